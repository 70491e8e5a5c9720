/*
 * Declares paging, save, lookup by name, update, bulk enable and bulk disable for Gdp_tabres table
 * records, plus a check on a table name.
 */
package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;

import java.util.Map;

/**
 * Gdp_schemeTabresService.java
 * 
 */
public interface Gdp_schemeTabresService {
	
	//用于分页显示的列表
	public Pager<Gdp_tabres> findTabresPager(Gdp_tabres entity, int pageNumber, int pageSize);
	
	//保存表实体对象
	public void saveTabresObj(Gdp_tabres entity);
	
	//根据名称获取表实体对象
	public Gdp_tabres findTabresObjByName(Gdp_tabres entity);
	
	//更新表实体对象
	public void updateTabresObj(Gdp_tabres entity);
	
	//启用表
	public void setValidByNames(Map<String, Object> params);
	
	//停用表
	public void setInvalidByNames(Map<String, Object> params);
	
	/**
	 * Returns a String rather than a boolean; what the returned value means is set by the
	 * implementation.
	 */
	public String validateTableName(String tableName);

}
