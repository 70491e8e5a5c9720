/*
 * Reads menus and actions for role assignment and rewrites role grants for both the RES_SYSMENU
 * and RES_SYSACTION resource types in one call. assignResList reuses one parameter map for two
 * deletes, switching restypCode and resList between them. It then saves each role's menu grants
 * and each role's action grants, and calls withdrawRes after each insert pass with the type code
 * as the only parameter. The remaining update methods each pass a caller-supplied map to one role
 * or user mapping statement keyed by resource id.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_resSysMenuService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 系统资源分配及编辑系统菜单功能代码<br>
 */
@Service
public class Pim_resSysMenuServiceImpl extends BaseServiceImpl<Pim_sysRoleSysResMap> implements Pim_resSysMenuService {

	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysMenu> findResSysMenuList(Map<String, Object> map) {
		return (List<Pim_sysMenu>) this.find("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.findResSysMenuList", map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysAction> findResSysActionList(Map<String, Object> map) {
		return (List<Pim_sysAction>) this.find("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.findResSysActionList", map);
	}

	/**
	 * roleList is shared by both types, so 2 roles, 4 menus and 1 action give 8 menu saves and 2
	 * action saves.
	 */
	@Override
	public void assignResList(List<Pim_sysRole> roleList, List<Pim_sysRes> menuResList, List<Pim_sysRes> actionResList) throws SQLException {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SYSMENU");
		map.put("roleList", roleList);
		map.put("resList", menuResList);
		// Both deletes run before any insert. A null roleList or menuResList therefore fails only
		// after the deletes, in the first loop.
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj",map);
		//再删除角色的"系统功能按钮"类资源
		map.put("restypCode", "RES_SYSACTION");
		// Overwrites the menu entries in the same map, so the second delete sees RES_SYSACTION and
		// actionResList together with the unchanged roleList.
		map.put("resList", actionResList);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapObj",map);
		
		Pim_sysRoleSysResMap roleRes = null;
		for(Pim_sysRole role:roleList){
			for(Pim_sysRes obj:menuResList){
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode("RES_SYSMENU");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj", roleRes);
			}
		}
		//收回系统菜单资源
		this.update("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.withdrawRes", "RES_SYSMENU");
		
		// The RES_SYSMENU withdrawRes call runs between the two insert passes, before any action
		// row is saved.
		for(Pim_sysRole role:roleList){
			for(Pim_sysRes obj:actionResList){
				roleRes = new Pim_sysRoleSysResMap();
				roleRes.setRoleId(role.getId());
				roleRes.setResId(obj.getId());
				roleRes.setRestypCode("RES_SYSACTION");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.saveSysRoleSysResMapObj", roleRes);
			}
		}
		//收回系统功能按钮资源
		this.update("com.valvoza.mybi.pim.sysauth.domain.ResSysMenu.withdrawRes", "RES_SYSACTION");
		
	}
	
	/**
	 * Sends a map of string values to the role mapping's updateResId statement; updateUserResId
	 * does the same for the user mapping.
	 */
	@Override
	public void updateRoleResId(Map<String, String> map) {
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.updateResId", map);
	}
    /**
     * Unlike updateRoleResId, this takes a map of object values and removes the role mappings
     * matched by resource id.
     */
    @Override
    public void deleteSysRoleSysResMapByResId(Map<String, Object> map) {
        this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysRoleSysResMap.deleteSysRoleSysResMapByResId", map);
    }

	@Override
	public void updateUserResId(Map<String, String> map) {
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.updateResId", map);
	}
    @Override
    public void deleteSysUserSysResMapByResId(Map<String, Object> map) {
        this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapByResId", map);
    }

}
