/*
 * Defines the contract for maintaining dimension types. Each method takes a Gdp_dimtyp as the
 * filter or row, except deletion, which takes a parameter map.
 */
package com.valvoza.mybi.gdp.fix.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;

import java.util.Map;

public interface Gdp_fixDimtypService {

	public Pager<Gdp_dimtyp> findDimtypPager(Gdp_dimtyp obj, int currentpage, int limitpage);

	public Gdp_dimtyp findDimtypById(Gdp_dimtyp obj);

	public void saveDimtypObj(Gdp_dimtyp obj);

	public void updateDimtypObj(Gdp_dimtyp obj);
	
	public void deleteDimtypObj(Map<String, Object> map);
}
