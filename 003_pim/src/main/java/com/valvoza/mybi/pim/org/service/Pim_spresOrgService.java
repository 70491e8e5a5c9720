/*
 * Mirrors Pim_resOrgService for users instead of roles: findSpresList loads the organization list
 * for a tree from a parameter map, and assignSpresList assigns resources to a list of users and
 * may throw SQLException.
 */
package com.valvoza.mybi.pim.org.service;

import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Pim_spresOrgService {

	/**
	 * <p>描述:初始化机构树<p>
	 * @param params
	 * @return
	 */
	public List<Pim_org> findSpresList(Map<String, Object> params);

	/**
	 * <p>描述:给用户分配机构<p>
	 * @param userList
	 * @param resList
	 * @throws SQLException
	 */
	public void assignSpresList(List<Pim_sysUser> userList,
			List<Pim_sysRes> resList) throws SQLException;

}
