/*
 * Declares the resource operations: a paged search by example object, a lookup by id, a save, an
 * update, a bulk delete driven by a parameter map, and a separate save of the filter-condition
 * string.
 */
package com.valvoza.mybi.gdp.rdd.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo;

import java.util.Map;

public interface Rdd_resdownService {	
	
	public Pager<Rdd_resInfo> findResInfoPager(final Rdd_resInfo obj, int currentpage, int limitpage);//查询资源分页对象
	public void saveResInfoObj(final Rdd_resInfo obj);//保存或者新增资源对象
	public Rdd_resInfo findResInfoObjById(String id);//根据id查询单个资源对象
	public void updateResInfoObj(final Rdd_resInfo obj);//更新资源对象
	/**
	 * The map's keys are whatever the delete statement reads; this interface fixes none of them.
	 */
	public void deleteResInfoObjs(Map<String, Object> map);//删除资源对象
	public void saveResSttParams(final Rdd_resInfo obj);//保存资源统计分析过滤条件
}
