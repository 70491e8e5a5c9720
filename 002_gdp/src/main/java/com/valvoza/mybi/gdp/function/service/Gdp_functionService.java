/*
 * Declares the operations on transformation function records: a paged listing and a full listing,
 * lookup of one record from a filled-in example object, save, update, a delete driven by a
 * parameter map, and a check of whether a function is still in use.
 */
package com.valvoza.mybi.gdp.function.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.function.domain.Gdp_transfunc;

import java.util.List;
import java.util.Map;

public interface Gdp_functionService {

	public Pager<Gdp_transfunc> findFuncPager(Gdp_transfunc gdp_transfuncObj,
			int currentpage, int limitpage);

	public List<Gdp_transfunc> findFuncList();

	public void saveFuncObj(Gdp_transfunc gdp_transfuncobj);

	public Gdp_transfunc findFuncObjById(Gdp_transfunc gdp_transfuncobj);

	public void updateFuncObj(Gdp_transfunc gdp_transfuncobj);

	public void deleteFuncObj(Map<String, Object> paramMap);

	public boolean checkFuncIsUsing(Map<String, Object> paramMap);

}
