/*
 * Looks up sensitive-info records and grants the RES_SENSITIVEINFO resource type to roles or to
 * users. The lookups pass a map or a probe object to a named query and cast the resulting list,
 * and isSensitiveInfo turns a query result into a yes or no answer. Both assign methods follow one
 * shape: put the type, the owner list and the resource list into a map, delete the owners'
 * existing grants with it, then save one mapping row per owner and resource pair.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_sensitiveInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class Pim_sensitiveInfoServiceImpl extends BaseServiceImpl<Pim_sensitiveInfo> implements Pim_sensitiveInfoService {

	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sensitiveInfo> getAllList() {
		// Passes null as the query parameter, so this method supplies no filter.
		return (List<Pim_sensitiveInfo>) this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo.getAllList", null);
	}

	/**
	 * Builds a probe that carries only the record id and the user id. The method returns true when
	 * the query returns at least one row and false for an empty list.
	 */
	@Override
	public boolean isSensitiveInfo(String sid, String userid) {
		Pim_sensitiveInfo psi=new Pim_sensitiveInfo();
		psi.setId(sid);
		psi.setAuth_userid(userid);
		@SuppressWarnings("unchecked")
		List<Pim_sensitiveInfo> l=(List<Pim_sensitiveInfo>) this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo.getSensitiveInfoByUseridAndId", psi);
		if (l.size()>0)
			return true;
		return false;
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sensitiveInfo> findResSensitiveInfoList(Map<String, Object> map) {
		return (List<Pim_sensitiveInfo>) this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo.findSensitiveInfoResList", map);
	}
	/**
	 * The resource type is always RES_SENSITIVEINFO and there is a single delete. A null roleList
	 * or objList fails in the loop after that delete. For example, 3 roles and 2 resources give 6
	 * saves.
	 */
	@Override
	public void assignResList(List<Pim_sysRole> roleList,List<Pim_sysRes> objList) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SENSITIVEINFO");
		map.put("roleList", roleList);
		map.put("resList", objList);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj",map);
		Pim_sysRoleSysResMap roleRes = null;
		for(Pim_sysRole role:roleList){
			for(Pim_sysRes obj:objList){
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode("RES_SENSITIVEINFO");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj", roleRes);
			}
		}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sensitiveInfo> findSpResSensitiveInfoList(Map<String, Object> map) {
		return (List<Pim_sensitiveInfo>) this.find("com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo.findSensitiveInfoSpResList", map);
	}
	/**
	 * Mirrors assignResList for users and writes Pim_sysUserSysResMap rows. userList and objList
	 * must be non-null by the time the loop starts.
	 */
	@Override
	public void assignSpResList(List<Pim_sysUser> userList,List<Pim_sysRes> objList) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SENSITIVEINFO");
		map.put("userList", userList);
		map.put("resList", objList);
		//先删除用户之前已赋予了的此类别权限
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj",map);
		Pim_sysUserSysResMap userRes = null;
		//根据id重新赋值权限
		for(Pim_sysUser user:userList){
			for(Pim_sysRes obj:objList){
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode("RES_SENSITIVEINFO");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj", userRes);
			}
		}
	}

	

}
