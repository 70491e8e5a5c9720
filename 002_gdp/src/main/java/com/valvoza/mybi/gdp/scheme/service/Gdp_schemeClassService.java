/*
 * Declares paging, create, read, update and delete operations for Gdp_class records, plus a full
 * list. Lookup and update take the entity itself, while delete takes a parameter map.
 */
package com.valvoza.mybi.gdp.scheme.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;

import java.util.List;
import java.util.Map;

/**
 * Gdp_schemeClassService.java
 * 
 */
public interface Gdp_schemeClassService {
	
	/**
	 * pageNumber and pageSize select the page, and the matching rows come back wrapped in a Pager.
	 */
	public Pager<Gdp_class> findSchemeClassPager(Gdp_class entity, int pageNumber, int pageSize);
	
	public void saveSchemeClassObj(Gdp_class entity);
	
	public Gdp_class findSchemeClassObjById(Gdp_class entity);
	
	public void updateSchemeClassObj(Gdp_class entity);
	
	public void deleteSchemeClassObj(Map<String, Object> params);
	
	public List<Gdp_class> findSchemeClassList();

}
