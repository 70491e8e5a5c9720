/*
 * Writes and reads the mapping rows that grant one resource type to roles or to users, all through
 * named statements of the inherited find, update and pagedQuery helpers. Each assign method puts
 * its inputs into one parameter map, runs the delete statements, and then inserts one mapping row
 * for each selected owner and resource pair. The map is filled in steps, so each statement sees
 * only the keys added before it is called, and authOrgidt is present only for the deletes of
 * unselected grants. The find methods pass their map straight to a query and cast the untyped
 * result.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_res2roleuserService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 系统资源分配给系统角色和用户的功能代码<br>
 */
@Service
public class Pim_res2roleuserServiceImpl extends BaseServiceImpl implements
		Pim_res2roleuserService {

	/**
	 * Returns roles from the Res2roleuser findSysRoleListForAssign query. map is passed through
	 * unchanged as the query parameter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysRole> findSysRoleListForAssign(Map<String, Object> map) {
		return (List<Pim_sysRole>) this.find("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.findSysRoleListForAssign",map);
	}

	/**
	 * Picks one of two paths based on roleList. When roleList is null or empty, only the
	 * unselected-role delete runs, scoped by the login user's org, and nothing is inserted.
	 * Otherwise the selected-role delete, the unselected-role delete and then the inserts run in
	 * that order.
	 */
	@Override
	public void assignSysRes2SysRole(String restypCode,List<Pim_sysRes> resList, List<Pim_sysRole> roleList,Pim_sysUser loginUserObj) throws SQLException {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", restypCode);
		map.put("roleList", roleList);
		map.put("resList", resList);
		//如果未选角色,则只删除未选角色资源
		if(roleList==null||roleList.size()<=0){
			// Both paths read loginUserObj for its org, so the login user must be non-null.
			map.put("authOrgidt", loginUserObj.getOrgidt());
			this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysRoleSysResMapObj_unsel", map);
			return;
		}
		// Runs before authOrgidt is put in the map, so this statement sees only restypCode,
		// roleList and resList.
		this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysRoleSysResMapObj",map);
		//删除未选角色资源
		map.put("authOrgidt", loginUserObj.getOrgidt());
		this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysRoleSysResMapObj_unsel", map);
		Pim_sysRoleSysResMap roleRes = null;
		// Makes one save per role and resource pair, each tagged with restypCode, so 2 roles and 3
		// resources give 6 saves. A null resList fails here, after both deletes have run.
		for(Pim_sysRole role:roleList){
			for(Pim_sysRes obj:resList){
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode(restypCode);
				this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.saveSysRoleSysResMapObj", roleRes);
			}
		}

	}

	/**
	 * Hands the map and the page number and size to the paged query unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pager<Pim_sysUser> findSysUserPagerForAssign(Map<String,Object> map, int pageNum, int pageSize) {
		return this.pagedQuery("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.findSysUserPagerForAssign", map,pageNum,pageSize);
	}

	/**
	 * Follows the same flow as assignSysRes2SysRole, with userList choosing the path.
	 * unSel_userList goes into the map under userList_unsel for the delete statements and is never
	 * iterated here.
	 */
	@Override
	public void assignSysRes2SysUser(String restypCode,List<Pim_sysRes> resList, List<Pim_sysUser> userList,List<Pim_sysUser> unSel_userList,Pim_sysUser loginUserObj) throws SQLException {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", restypCode);
		map.put("userList", userList);
		map.put("userList_unsel", unSel_userList);
		map.put("resList", resList);
		//如果未选择用户,则只删除未选择用户资源
		if(userList==null||userList.size()<=0){
			map.put("authOrgidt", loginUserObj.getOrgidt());
			this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysUserSysResMapObj_unsel", map);
			return;
		}
		// This statement sees userList, userList_unsel, resList and restypCode, but not yet
		// authOrgidt.
		this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysUserSysResMapObj",map);
		//删除未选择用户资源
		map.put("authOrgidt", loginUserObj.getOrgidt());
		this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.deleteSysUserSysResMapObj_unsel", map);
		Pim_sysUserSysResMap userRes = null;
		// Makes one save per user and resource pair, so 3 users and 2 resources give 6 saves. A
		// null resList fails only after both deletes.
		for(Pim_sysUser user:userList){
			for(Pim_sysRes obj:resList){
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode(restypCode);
				this.update("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.saveSysUserSysResMapObj", userRes);
			}
		}

	}

	/**
	 * map holds only string values. Each result row comes back as a column map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> findResByUserId(Map<String, String> map) {
		return (List<Map<String, Object>>)this.find("com.valvoza.mybi.pim.sysauth.domain.Res2roleuser.findResByUserId",map);
	}

}
