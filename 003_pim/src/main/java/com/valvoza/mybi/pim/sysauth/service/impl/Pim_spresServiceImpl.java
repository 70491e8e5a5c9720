/*
 * Writes or deletes a single user-to-resource grant by filling a Pim_sysUserSysResMap and passing
 * it to an update statement.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_spresService;

import org.springframework.stereotype.Service;

/**
 *  单个系统资源赋给单个系统用户方法<br>
 */
@Service
public class Pim_spresServiceImpl extends BaseServiceImpl<Pim_sysUserSysResMap> implements Pim_spresService {

	/**
	 * Inserts one row for the user, resource type and resource id with no delete beforehand.
	 */
	@Override
	public void assignSpres(String userId, String restypCode, String resId) {
		Pim_sysUserSysResMap userRes = new Pim_sysUserSysResMap();
		userRes.setUserId(userId);
		userRes.setRestypCode(restypCode);
		userRes.setResId(resId);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj", userRes);
	}

	/**
	 * No user id is set, so the delete statement receives only restypCode and resId.
	 */
	@Override
	public void deleteSpres(String restypCode, String resId) {
		Pim_sysUserSysResMap userRes = new Pim_sysUserSysResMap();
		userRes.setRestypCode(restypCode);
		userRes.setResId(resId);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj2", userRes);
	}

}
