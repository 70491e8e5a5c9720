package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;

import java.util.List;
import java.util.Map;

/**
 * Gdp_schemeService.java
 * 
 */
public interface Gdp_schemeService {
	
	public Pager<Gdp_scheme> findSchemePager(Gdp_scheme entity, int pageNumber, int pageSize);
	
	/**
	 * Save and update both take a Gdp_interconf, so the interface configuration travels with the
	 * scheme; userId is a plain String.
	 */
	public void saveSchemeObj(String userId, Gdp_scheme entity, Gdp_interconf interconf);
	
	public Gdp_scheme findSchemeObjById(Gdp_scheme entity);
	
	public void updateSchemeObj(Gdp_scheme entity, Gdp_interconf interconf);
	
	public void deleteSchemeObj(Map<String, Object> params);
	
	/**
	 * Status change goes through a parameter map whose keys the implementation fixes.
	 */
	public void setEnableStatus(Map<String, Object> params);
	
	/**
	 * Gdp_schemeErmsService.updateSchemeMdlpath takes the same Gdp_scheme argument.
	 */
	public void updateSchemeModelPath(Gdp_scheme entity);
	
	public List<Gdp_scheme> findSchemeList(Gdp_scheme entity);
	
	//加载所有接口
	public List<Map<String, Object>> findActListOfGdp();
	
	//通过方案加载内容信息
	public List<Gdp_interconf> findInterConfListBySchemeId(Gdp_interconf entity);
	
	//得到所有接口调用信息
	public List<Gdp_interconf> findInterconfList();
	
	//查询导入成功后的需要调用的后续方案
	public Gdp_interconf findAfterImpSucInter(Gdp_interconf entity);
	
}
