/*
 * Declares the read and save operations for fixed-format import schemes. Saving takes a scheme's
 * text-import settings and worksheets from a parameter map. Loading covers file-name keywords,
 * sheet lists, a table's dimension columns, text-file settings, field settings and indicator-code
 * settings. Indicator codes are read by scheme id in the non-table case and by partition in the
 * table case.
 */
package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixdim;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixitem;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_fixsheet;

import java.util.List;
import java.util.Map;

/**
 * Each lookup is keyed by a scheme id or table name, except the two partition-based ones, which
 * take a Gdp_fixitem or Gdp_fixdim as the query.
 */
public interface Gdp_schemeFixService {
	
	//保存固定格式方案文本方式的导入属性以及工作表信息
	public void saveFixSchemeSheetInfo(Map<String, Object> params);
	
	//查找文件名关键字
	public String findFixSchemeFileNameKey(String schemeId);
	
	//通过方案ID获取工作表信息列表
	public List<Gdp_fixsheet> findFixSchemeSheetInfoList(String schemeId);
	
	//通过表名获取字段以及扩展信息
	public List<Map<String, Object>> findDimColumnByTabName(String tabName);
	
	//通过方案ID获取文本文件的属性配置
	public Gdp_fixconf findFixLengthConfigBySchemeId(String schemeId);
	
	//通过方案ID获取文本文件的字段配置
	public List<Gdp_fixdim> findFixDimBySchemeId(String schemeId);
	
	//通过方案ID获取指标代码配置 -- 非TABLE方式
	public List<Gdp_fixitem> findFixItemBySchemeId(String schemeId);
	
	//获取指标代码配置 -- TABLE方式
	public List<Gdp_fixitem> findFixItemByPartitionId(Gdp_fixitem entity);
	
	//通过多维数据集ID获取字段值返回
	public List<Gdp_fixdim> findFixDimByPartitionId(Gdp_fixdim dim);
	
}
