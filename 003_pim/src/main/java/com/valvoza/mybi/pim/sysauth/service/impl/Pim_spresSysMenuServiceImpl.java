/*
 * Reads menus and actions for user assignment and rewrites a set of users' grants for the
 * RES_SYSMENU and RES_SYSACTION types in one call. assignSpresList reuses one map across two
 * deletes, switching restypCode and resList, then saves one row per user and menu and one per user
 * and action. Unlike the role version in Pim_resSysMenuServiceImpl, no withdrawRes step follows
 * the inserts.
 */
package com.valvoza.mybi.pim.sysauth.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap;
import com.valvoza.mybi.pim.sysauth.service.Pim_spresSysMenuService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 系统资源分配给系统用户功能代码<br>
 */
@Service
public class Pim_spresSysMenuServiceImpl extends BaseServiceImpl<Pim_sysUserSysResMap> implements Pim_spresSysMenuService {

	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysMenu> findSpresSysMenuList(Map<String, Object> map) {
		return (List<Pim_sysMenu>) this.find("com.valvoza.mybi.pim.sysauth.domain.SpresSysMenu.findSpresSysMenuList", map);
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<Pim_sysAction> findSpresSysActionList(Map<String, Object> map) {
		return (List<Pim_sysAction>) this.find("com.valvoza.mybi.pim.sysauth.domain.SpresSysMenu.findSpresSysActionList", map);
	}
	
	/**
	 * For example, 2 users, 3 menus and 1 action produce two delete calls, then 6 menu saves, then
	 * 2 action saves, in that order.
	 */
	@Override
	public void assignSpresList(List<Pim_sysUser> userList, List<Pim_sysRes> menuResList, List<Pim_sysRes> actionResList) throws SQLException {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SYSMENU");
		map.put("userList", userList);
		map.put("resList", menuResList);
		// This runs before the map switches to RES_SYSACTION, so it sees RES_SYSMENU with menuResList.
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj",map);
		//再删除用户的"系统功能按钮"类资源
		map.put("restypCode", "RES_SYSACTION");
		// Replacing resList here leaves userList in place, so the second delete targets the same
		// users for the action type.
		map.put("resList", actionResList);
		this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.deleteSysUserSysResMapObj",map);
		// userList, menuResList and actionResList must be non-null. An empty resource list skips only its
		// own inserts.
		Pim_sysUserSysResMap userRes = null;
		for(Pim_sysUser user:userList){
			for(Pim_sysRes obj:menuResList){
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode("RES_SYSMENU");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj", userRes);
			}
		}
		// 再将"系统功能按钮"设定到原先"系统菜单"所对应的用户上去
		for (Pim_sysUser user : userList) {
			for (Pim_sysRes obj : actionResList) {
				userRes = new Pim_sysUserSysResMap();
				userRes.setUserId(user.getId());
				userRes.setResId(obj.getId());
				userRes.setRestypCode("RES_SYSACTION");
				this.update("com.valvoza.mybi.pim.sysauth.domain.Pim_sysUserSysResMap.saveSysUserSysResMapObj",userRes);
			}
		}
	}
}
