/*
 * Writes or deletes a single role-to-resource grant by filling a Pim_sysRoleSysResMap and passing
 * it to an update statement.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_resService;

import org.springframework.stereotype.Service;

/**
 * 系统资源分配到角色功能代码<br>
 */
@Service
public class Pim_resServiceImpl extends BaseServiceImpl<Pim_sysRoleSysResMap> implements Pim_resService {

	/**
	 * Inserts one row for the role, resource type and resource id with no delete first, so calling
	 * it twice sends the same row twice.
	 */
	@Override
	public void assignSpres(String roleId, String restypCode, String resId) {
		Pim_sysRoleSysResMap roleRes = new Pim_sysRoleSysResMap();
		roleRes.setRoleId(roleId);
		roleRes.setRestypCode(restypCode);
		roleRes.setResId(resId);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj", roleRes);
	}

	/**
	 * No role id is set, so the statement receives only restypCode and resId.
	 */
	@Override
	public void deleteSpres(String restypCode, String resId) {
		Pim_sysRoleSysResMap roleRes = new Pim_sysRoleSysResMap();
		roleRes.setRestypCode(restypCode);
		roleRes.setResId(resId);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj2", roleRes);
	}

}
