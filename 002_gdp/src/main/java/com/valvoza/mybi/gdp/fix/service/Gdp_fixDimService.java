/*
 * Defines the contract for maintaining dimension records. Callers pass a Gdp_dim as the filter or
 * row, or a parameter map for deletes, and can also fetch the dimension types a dimension may
 * belong to.
 */
package com.valvoza.mybi.gdp.fix.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dim;
import com.valvoza.mybi.gdp.fix.domain.Gdp_dimtyp;

import java.util.List;
import java.util.Map;

public interface Gdp_fixDimService {
	public Pager<Gdp_dim> findDimPager(Gdp_dim obj, int currentpage, int limitpage);
	public Gdp_dim findDimById(Gdp_dim obj);
	public void saveDimObj(Gdp_dim obj);
	public void updateDimObj(Gdp_dim obj);
	public void deleteDimObj(Map<String, Object> map);
	public List<Gdp_dimtyp> findDimtypComboData();
}
