/*
 * Declares the role-side operations for report resource schemes: two queries that take a parameter
 * map and return the authorized schemes or their classes, and a batch grant that links every given
 * resource to every given role and may throw SQLException.
 */
package com.valvoza.mybi.gdp.resassign.service;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Gdp_resSchemeService {

	/**
	 * 查询经过授权的报表资源方案列表
	 * @param map
	 * @return
	 */
	List<Gdp_scheme> findResSchemeList(Map<String, Object> map);

	/**
	 * 查询经过授权的报表资源方案所属的分类列表
	 * @param map
	 * @return
	 */
	List<Gdp_class> findResSchemeClassList(Map<String, Object> map);

	/**
	 * 给角色批量授权报表资源方案
	 * @param roleList
	 * @param objList
	 */
	void assignResList(List<Pim_sysRole> roleList, List<Pim_sysRes> objList) throws SQLException;

}
