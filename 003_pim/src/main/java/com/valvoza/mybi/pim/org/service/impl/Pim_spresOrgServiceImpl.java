/*
 * Grants organization resources directly to users rather than roles, using the same replace
 * pattern as the role grants. The RES_ORG links for the given users and resources are deleted,
 * then one link is inserted per user and resource pair. findSpresList lists organizations for the
 * given parameters.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_spresOrgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_spresOrgServiceImpl extends BaseServiceImpl<Pim_sysRoleSysResMap> implements Pim_spresOrgService {

	@Override
	public List<Pim_org> findSpresList(Map<String, Object> map) {
		List<Pim_org> orgList = find("com.valvoza.mybi.pim.sysauth.domain.SpresCdeorg.findSpresOrgList",map);
		return orgList;
	}

	@Override
	public void assignSpresList(List<Pim_sysUser> userList,List<Pim_sysRes> objList) throws SQLException {
		Map<String, Object> map= new HashMap<String, Object>();
		map.put("restypCode", "RES_ORG");
		map.put("userList", userList);
		map.put("resList", objList); 
		update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj",map);
		Pim_sysUserSysResMap userRes = null;
		// For example, two users and two resources give four links. Unlike assignResList for
		// roles, no withdrawRes step follows.
		for (Pim_sysUser user : userList) {
			for (Pim_sysRes obj : objList) {
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode("RES_ORG");
				update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj",userRes);
			}
		}
		
	}
}
