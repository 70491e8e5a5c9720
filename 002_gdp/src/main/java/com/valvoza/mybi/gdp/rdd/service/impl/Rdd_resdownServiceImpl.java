/*
 * Implements the resource service by handing each call to the inherited BaseServiceImpl helpers.
 * Each call names a mapped statement under the Rdd_resInfo namespace and passes its argument
 * unchanged. Reads go through pagedQuery and findForObject. Every write, the delete included, goes
 * through update, so the named statement alone decides what SQL runs.
 */
package com.valvoza.mybi.gdp.rdd.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo;
import com.valvoza.mybi.gdp.rdd.service.Rdd_resdownService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Rdd_resdownServiceImpl extends BaseServiceImpl<Rdd_resInfo> implements Rdd_resdownService{

	@Override
	public Pager<Rdd_resInfo> findResInfoPager(Rdd_resInfo obj, int currentpage, int limitpage) {
		// The page number and page size pass through untouched; obj filters the results only
		// through the fields the statement reads.
		return this.pagedQuery("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.findResInfoPager", obj, currentpage, limitpage);
	}

	@Override
	public void saveResInfoObj(Rdd_resInfo obj) {
		// Save uses update as well, so whether it inserts a row depends entirely on the
		// saveResInfoObj statement.
		this.update("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.saveResInfoObj", obj);

	}

	@Override
	public Rdd_resInfo findResInfoObjById(String id) {
		// findForObject's result is cast, so a statement mapped to another result type fails here
		// with ClassCastException.
		return (Rdd_resInfo)this.findForObject("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.findResInfoObjById", id);
	}

	@Override
	public void updateResInfoObj(Rdd_resInfo obj) {
		this.update("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.updateResInfoObj", obj);
		
	}
	
	@Override
	public void deleteResInfoObjs(Map<String, Object> map) {
		// The map itself becomes the statement parameter.
		this.update("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.deleteResInfoObjs", map);
	}
	
	 public void saveResSttParams(final Rdd_resInfo obj){
	   this.update("com.valvoza.mybi.gdp.rdd.domain.Rdd_resInfo.saveResSttParams", obj);
   }
}
