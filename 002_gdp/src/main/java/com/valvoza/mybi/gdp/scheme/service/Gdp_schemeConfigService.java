/*
 * Declares the operations behind the visual configuration of dynamic-structure schemes. These list
 * configurable tables and their columns, and save and load a scheme's table settings and column
 * mappings. They also manage the worksheets attached to a scheme, look up configurations for a
 * given list of sheets and check whether a table exists.
 */
package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_sheet;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabcol;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;

import java.util.List;
import java.util.Map;

/**
 * 方案可视化配置
 * 
 */
public interface Gdp_schemeConfigService {
	
	//获取配置表列表
	public List<Gdp_tabres> findTabResList();
	
	//通过配置表名获取字段，列名，类型，长度
	public List<Gdp_tabcol> findTabColByTabName(String tabName);
	
	//保存动态结构方案配置
	public void saveSchemeConfig(Map<String, Object> params);
	
	//通过方案ID获取表配置信息
	public Gdp_vlconf findVarLengthConfigBySchemeId(String schemeId);
	
	//通过方案ID获取表列映射信息
	public List<Gdp_vlmap> findVarLengthMapBySchemeId(String schemeId);
	
	//保存方案的工作表
	public void saveSheetList(List<Gdp_sheet> sheetList, String schemeId);
	
	//通过SCHEME_ID获取工作表列表
	public List<Gdp_sheet> findSheetListBySchemeId(String schemeId);
	
	//通过方案ID删除工作表方案
	public void deleteSheetScheme(String schemeId);
	
	//通过ID获取工作表实体对象
	public Gdp_sheet findSheetObjById(String id);
	
	//根据工作表列表查询方案及配置表的关联信息
	public List<Gdp_vlconf> findConfListByIds(List<Gdp_sheet> sheetList);
	
	//验证表是否存在
	public boolean checkTableExist(String tableName);
	
	/**
	 * Takes a scheme id and returns Gdp_sheet records, the same signature as
	 * findSheetListBySchemeId; which rows each one returns is decided by its implementation.
	 */
	public List<Gdp_sheet> findSheetConfListBySchemeId(String schemeId);
}
