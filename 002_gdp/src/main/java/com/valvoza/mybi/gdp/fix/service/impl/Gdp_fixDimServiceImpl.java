/*
 * Implements the dimension service by forwarding each call to a MyBatis statement in the Gdp_dim
 * namespace, using helpers inherited from BaseServiceImpl. Inserts and deletes go through the same
 * update helper as updates, so the statement id alone selects the SQL. Each id must therefore
 * match a statement defined in the mapper.
 */
package com.valvoza.mybi.gdp.fix.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dim;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;
import com.valvoza.mybi.gdp.fix.service.Gdp_fixDimService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_fixDimServiceImpl extends BaseServiceImpl<Gdp_dim> implements Gdp_fixDimService {

	@Override
	public Pager<Gdp_dim> findDimPager(Gdp_dim obj, int currentpage, int limitpage) {
		return pagedQuery("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.findDimPager", obj, currentpage, limitpage);
	}

	@Override
	public Gdp_dim findDimById(Gdp_dim obj) {
		return (Gdp_dim) findForObject("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.findDimById", obj);
	}

	@Override
	public void saveDimObj(Gdp_dim obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.saveDimObj", obj);
	}

	@Override
	public void updateDimObj(Gdp_dim obj) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.updateDimObj", obj);
	}

	@Override
	public void deleteDimObj(Map<String, Object> map) {
		this.update("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.deleteDimObj",map);
	}

	@Override
	public List<Gdp_dimtyp> findDimtypComboData() {
		// Null is passed because the statement takes no filter. Although the statement sits in the
		// Gdp_dim namespace, its rows are returned as Gdp_dimtyp objects.
		return this.find("com.valvoza.mybi.gdp.fix.domain.Gdp_dim.findDimtypComboData", null);
	}
	
}
