/*
 * Implements the dimension-type service by mapping each call onto a MyBatis statement in the
 * Gdp_dimtyp namespace through BaseServiceImpl helpers. Paging passes on the caller's page number
 * and page size. Inserts, updates and deletes all use the inherited update call and differ only by
 * statement id.
 */
package com.valvoza.mybi.gdp.fix.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixDimtypService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_fixDimtypServiceImpl extends BaseServiceImpl<Gdp_dimtyp> implements Gdp_fixDimtypService {

	@Override
	public Pager<Gdp_dimtyp> findDimtypPager(Gdp_dimtyp obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp.findDimtypPager", obj, currentpage, limitpage);
	}

	@Override
	public Gdp_dimtyp findDimtypById(Gdp_dimtyp obj) {
		// The cast assumes the statement maps its single row to Gdp_dimtyp.
		return (Gdp_dimtyp) findForObject("com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp.findDimtypById", obj);
	}

	@Override
	public void saveDimtypObj(Gdp_dimtyp obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp.saveDimtypObj", obj);
	}

	@Override
	public void updateDimtypObj(Gdp_dimtyp obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp.updateDimtypObj", obj);
	}

	@Override
	public void deleteDimtypObj(Map<String, Object> map) {
		// The map's keys must match the parameter names used in the delete statement.
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp.deleteDimtypObj",map);
	}
}
