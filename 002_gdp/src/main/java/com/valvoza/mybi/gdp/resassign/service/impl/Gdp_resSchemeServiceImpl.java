/*
 * Implements the role-side service by passing statement names and parameters to BaseServiceImpl's
 * find and update helpers. The two queries forward the caller's map unchanged. The grant runs
 * three steps in order: it deletes the existing RES_GDP role–resource links for the given roles
 * and resources, inserts one link per role and resource pair, then runs the withdraw statement for
 * RES_GDP.
 */
package com.valvoza.mybi.gdp.resassign.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.gdp.resassign.service.Gdp_resSchemeService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Gdp_resSchemeServiceImpl extends BaseServiceImpl implements Gdp_resSchemeService {

	@Override
	public List<Gdp_scheme> findResSchemeList(Map<String, Object> map) {
		// The map goes through as given, so its keys must match what the named statement reads.
		return find("com.valvoza.mybi.gdp.resassign.domain.ResGdp.findResSchemeList", map);
	}

	@Override
	public List<Gdp_class> findResSchemeClassList(Map<String, Object> map) {
		return find("com.valvoza.mybi.gdp.resassign.domain.ResGdp.findResSchemeClassList", map);
	}

	@Override
	public void assignResList(List<Pim_sysRole> roleList, List<Pim_sysRes> objList) throws SQLException {
		// 删除既有的角色报表资源方案授权信息
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("restypCode", "RES_GDP");
		map.put("roleList", roleList);
		map.put("resList", objList);
		// The existing links are removed before any insert, so the pairs written below follow the
		// removal.
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj", map);

		// 批量保存角色报表资源方案授权信息
		Pim_sysRoleSysResMap roleRes = null;
		// Nested loops write roles × resources links, e.g. 2 roles and 3 resources give 6 inserts;
		// an empty list on either side writes none.
		for (Pim_sysRole role : roleList) {
			for (Pim_sysRes obj : objList) {
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode("RES_GDP");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj",
						roleRes);
			}
		}

		// 按资源类型 RES_GDP 执行资源回收处理
		this.update("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.withdrawRes", "RES_GDP");
	}

}
