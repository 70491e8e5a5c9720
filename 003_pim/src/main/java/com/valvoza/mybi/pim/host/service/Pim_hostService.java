/*
 * Declares the host persistence operations: paged and full listing, lookup by id, insert, update,
 * bulk delete through an objList map, and the count used for the name check.
 */
package com.valvoza.mybi.pim.host.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.host.domain.Pim_host;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Pim_hostService {

	Pager<Pim_host> findHostPager(Pim_host obj, int page, int pagesize);

	Pim_host findHostObjById(String hostId);

	void saveHostObj(Pim_host pim_host) throws SQLException;

	void updateHostObj(Pim_host pim_host) throws SQLException;

	void deleteHostList(Map<String,Object> map) throws SQLException;

	List<Pim_host> findHostList();

	List<Pim_host> selHostSelect();

	int findHostObjCount(Pim_host pim_host);

}
