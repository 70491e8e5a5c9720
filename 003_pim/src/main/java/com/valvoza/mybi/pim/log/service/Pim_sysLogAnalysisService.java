package com.valvoza.mybi.pim.log.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis;

import java.util.List;
import java.util.Map;

/**
 * 
 * 系统日志分析统计
 *
 */
public interface Pim_sysLogAnalysisService{

	/**
	 * 获取一级菜单列表
	 */
	public List<Pim_sysLogAnalysis> findFirstLevelList();
	
	/**
	 * 查询系统日志分析
	 */
	public Pager<Pim_sysLogAnalysis> findSysLogAlsPager(Pim_sysLogAnalysis pim_sysLogAnalysis, int page, int rows);
	
	/**
	 *系统日志分析子页面查询
	 */
	public Pager<Pim_sysLogAnalysis> findSysLogAlsSubmenuPager(Pim_sysLogAnalysis pim_sysLogAnalysis, int page, int rows);
	
	/**
	 * 查询当前选择的菜单，日指标，时间点分布统计及对比查询
	 */
	public Map<String, String> findMenuNowDayTimePointList(Pim_sysLogAnalysis pim_sysLogAnalysis);
	
	/**
	 * 查询可比对比时间选择的菜单，日指标，时间点分布统计及对比查询
	 */
	public Map<String, String> findMenuAvgDayTimePointList(Pim_sysLogAnalysis pim_sysLogAnalysis);
	
	/**
	 *  获取当前选择的菜单，月指标，浏览量
	 */
	public Map<String, String> findMenuNowMonViewList(Pim_sysLogAnalysis pim_sysLogAnalysis);
	
	/**
	 * 获取可比比较时间选择的菜单，月指标，浏览量
	 */
	public Map<String, String> findMenuAvgMonViewList(Pim_sysLogAnalysis pim_sysLogAnalysis);
	
	/**
	 * 获取当前选择的菜单，三个月的浏览量以及访客数等信息
	 */
	public List<Pim_sysLogAnalysis> findMenuEveryMonsList(Pim_sysLogAnalysis pim_sysLogAnalysis);
	
	
	/**
	 * 查询菜单日志
	 */
	public Pager<Pim_sysLogAnalysis> findMenuSysLogPager(Pim_sysLogAnalysis pim_sysLogAnalysis, int page, int rows);
	
}
