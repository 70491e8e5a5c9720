/*
 * Grants organization resources to roles and checks whether a user may use one. assignResList
 * deletes the existing RES_ORG links for the given roles and resources, inserts one link per role
 * and resource pair, then runs withdrawRes for the RES_ORG type. isResInAuth queries unless the
 * user id lets it answer directly.
 */
package com.valvoza.mybi.pim.org.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_resOrgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_resOrgServiceImpl extends BaseServiceImpl<Pim_sysRoleSysResMap> implements Pim_resOrgService {

	@Override
	public List<Pim_org> findResList(Map<String, Object> map) {
		List<Pim_org> orgList = find("com.valvoza.mybi.pim.sysauth.domain.ResOrg.findResOrgList",map);
		return orgList;
	}

	@Override
	public void assignResList(List<Pim_sysRole> roleList,List<Pim_sysRes> objList) throws SQLException {
		Map<String, Object> map= new HashMap<String, Object>();
		map.put("restypCode", "RES_ORG");
		map.put("roleList", roleList);
		map.put("resList", objList); 
		update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj", map);
		Pim_sysRoleSysResMap roleRes = null;
		// Two roles and three resources give six inserted links. An empty role or resource list
		// inserts none after the delete.
		for (Pim_sysRole role : roleList) {
			for (Pim_sysRes obj : objList) {
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode("RES_ORG");
				update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj", roleRes);
			}
		}
		update("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.withdrawRes","RES_ORG");
	}

	@Override
	public int isResInAuth(Map<String, Object> map) {
		if(map != null){
			// An authUserId of "0" or "1" counts as authorized without a query. The map must carry
			// authUserId, and the statement's result is unboxed to int, so it must be a non-null
			// Integer.
			if(map.get("authUserId").equals("0") || map.get("authUserId").equals("1")){
				return 1;
			}
		}
		return (Integer) findForObject("com.valvoza.mybi.pim.sysauth.domain.ResOrg.isResInAuth",map);
	}
		
}
