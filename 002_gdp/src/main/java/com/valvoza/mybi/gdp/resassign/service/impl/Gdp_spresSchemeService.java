/*
 * Implements the user-side service through BaseServiceImpl's find and update helpers by passing
 * statement names and parameters. The queries forward the caller's map unchanged. The grant first
 * deletes the existing RES_GDP user–resource links for the given users and resources, then inserts
 * one link per user and resource pair. The class has the same simple name as the interface it
 * implements, so that interface is written with its full package name.
 */
package com.valvoza.mybi.gdp.resassign.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_spresSchemeService extends BaseServiceImpl implements
		com.valvoza.mybi.gdp.resassign.service.Gdp_spresSchemeService {

	@Override
	public List<Gdp_scheme> findSpresSchemeList(Map<String, Object> map) {
		return find("com.valvoza.mybi.gdp.resassign.domain.SpresGdp.findSpresSchemeList", map);
	}

	@Override
	public List<Gdp_class> findSpresSchemeClassList(Map<String, Object> map) {
		return find("com.valvoza.mybi.gdp.resassign.domain.SpresGdp.findSpresSchemeClassList", map);
	}

	@Override
	public void assignSpresList(List<Pim_sysUser> userList, List<Pim_sysRes> objList) throws SQLException {
		// 删除既有的特殊用户报表资源方案授权信息
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("restypCode", "RES_GDP");
		map.put("userList", userList);
		map.put("resList", objList);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj", map);

		// 批量保存特殊用户报表资源方案授权信息
		Pim_sysUserSysResMap userRes = null;
		// Writes users × resources links, e.g. 3 users and 2 resources give 6 inserts; if either
		// list is empty, nothing is inserted.
		for (Pim_sysUser user : userList) {
			for (Pim_sysRes obj : objList) {
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode("RES_GDP");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj",
						userRes);
			}
		}
	}

}
