/*
 * Declares the same operations for individual users instead of roles: parameter-map queries that
 * return the authorized schemes and their classes, and a batch grant that links every given
 * resource to every given user and may throw SQLException.
 */
package com.valvoza.mybi.gdp.resassign.service;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Gdp_spresSchemeService {

	/**
	 * 查询经过授权的报表资源方案列表
	 * @param map
	 * @return
	 */
	List<Gdp_scheme> findSpresSchemeList(Map<String, Object> map);

	/**
	 * 查询经过授权的报表资源方案所属的分类列表
	 * @param map
	 * @return
	 */
	List<Gdp_class> findSpresSchemeClassList(Map<String, Object> map);

	/**
	 * 给特殊用户批量授权报表资源方案
	 * @param userList
	 * @param objList
	 */
	void assignSpresList(List<Pim_sysUser> userList, List<Pim_sysRes> objList) throws SQLException;

}
