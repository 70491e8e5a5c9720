/*
 * Implements Pim_hostService by delegating each call to BaseServiceImpl helpers with a statement
 * id in the com.valvoza.mybi.pim.host.domain.Pim_host namespace. Insert, update and delete all go
 * through update(), while reads use pagedQuery, find or findForObject.
 */
package com.valvoza.mybi.pim.host.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.host.domain.Pim_host;
import com.valvoza.mybi.pim.host.service.Pim_hostService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_hostServiceImpl extends BaseServiceImpl<Pim_host> implements Pim_hostService {

	@Override
	public Pager<Pim_host> findHostPager(Pim_host obj, int page, int pagesize){
		return pagedQuery("com.valvoza.mybi.pim.host.domain.Pim_host.findHostPager", obj, page, pagesize);
	}
	
	@Override
	public Pim_host findHostObjById(String hostId) {
		return (Pim_host)this.findForObject("com.valvoza.mybi.pim.host.domain.Pim_host.findHostObjById", hostId);
	}

	@Override
	public void saveHostObj(Pim_host pim_host) throws SQLException {
		this.update("com.valvoza.mybi.pim.host.domain.Pim_host.saveHostObj", pim_host);
	}

	@Override
	public void updateHostObj(Pim_host pim_host) throws SQLException {
		this.update("com.valvoza.mybi.pim.host.domain.Pim_host.updateHostObj", pim_host);
	}

	@Override
	public void deleteHostList(Map<String,Object> map) throws SQLException {
		this.update("com.valvoza.mybi.pim.host.domain.Pim_host.deleteHostList", map);
	}

	@Override
	public List<Pim_host> findHostList() {
		// findHostList and selHostSelect both run the findHostPager statement with a null
		// parameter object, so they return the same rows.
		return this.find("com.valvoza.mybi.pim.host.domain.Pim_host.findHostPager", null);
	}

	@Override
	public List<Pim_host> selHostSelect() {
		return this.find("com.valvoza.mybi.pim.host.domain.Pim_host.findHostPager", null);
	}

	@Override
	public int findHostObjCount(Pim_host pim_host) {
		// The cast unboxes the returned count, so a null result throws NullPointerException.
		return (Integer)this.findForObject("com.valvoza.mybi.pim.host.domain.Pim_host.findHostObjCount", pim_host);
	}

}
