/*
 * Implements the function service by handing each call to a named mapped statement through the
 * inherited base-service helpers. The caller's object or map is passed straight through as the
 * statement parameter. No state is held, so each method is a single query or update, and only the
 * usage check adds logic of its own.
 */
package com.valvoza.mybi.gdp.function.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.function.domain.Gdp_transfunc;
import com.valvoza.mybi.gdp.function.service.Gdp_functionService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_functionServiceImpl extends BaseServiceImpl<Gdp_transfunc> implements Gdp_functionService {

	@Override
	public Pager<Gdp_transfunc> findFuncPager(Gdp_transfunc gdp_transfuncObj,
			int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.findFuncPager", gdp_transfuncObj, currentpage, limitpage);
	}

	@Override
	public void saveFuncObj(Gdp_transfunc gdp_transfuncobj) {
		update("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.saveFuncObj", gdp_transfuncobj);
	}

	@Override
	public Gdp_transfunc findFuncObjById(Gdp_transfunc gdp_transfuncobj) {
		return (Gdp_transfunc) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.findFuncObjById", gdp_transfuncobj);
	}

	@Override
	public void updateFuncObj(Gdp_transfunc gdp_transfuncobj) {
		update("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.updateFuncObj", gdp_transfuncobj);
	}

	@Override
	public void deleteFuncObj(Map<String, Object> paramMap) {
		// Deletion goes through the same update helper as saving and editing; which rows are
		// removed depends only on the keys the caller puts in paramMap.
		update("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.deleteFuncObj", paramMap);
	}

	@Override
	public List<Gdp_transfunc> findFuncList() {
		// A null parameter is passed, so no filter values reach the statement.
		return find("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.findFuncList", null);
	}

	@Override
	public boolean checkFuncIsUsing(Map<String, Object> paramMap) {
		// The statement must return an integer count: any count above zero, such as 1 or 3, yields
		// true, and 0 yields false.
		int count = (Integer) findForObject("com.valvoza.mybi.gdp.scheme.domain.Gdp_transfunc.checkFuncIsUsing", paramMap);
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
}
