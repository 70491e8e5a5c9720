/*
 * Loads and saves the menu and action resources of roles. findResList asks the service for menus
 * of the given roles with restypCode RES_SYSMENU. It then fills each menu with its actions, found
 * by menu id with RES_SYSACTION, and returns the menus as JSON. assignResList sends the role ids,
 * menu resource ids and action resource ids to the service in one call. Both queries also pass the
 * session's login user id and authRoleId.
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_resSysMenuService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Only the "assign" result maps to a JSP. The JSON methods write their own response and return
 * "none".
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
		@Result(name = "assign", location = "pim/sysauth/pim_res-sys-menu-assign.jsp")})
public class Pim_resSysMenuAction extends BaseAction{
	private static final long serialVersionUID = -8236915413979565912L;
	@Autowired
	private Pim_resSysMenuService pim_resSysMenuService;
	// Comma-separated ids bound from request parameters of the same name; blank pieces are skipped
	// when they are split.
	private String ids_role;
	private String ids_menu;
	private String ids_action;
	
	public String toAssign() {
		return "assign";
	}
	
	public String findResList(){
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		// A blank ids_role leaves roleList empty, and the queries still run.
		if(ids_role==null || "".equals(ids_role.trim())){
			
		}
		else{
			Pim_sysRole role = null;
			for(String r:ids_role.split(",")){
				if(r!=null && !"".equals(r.trim())){
					role = new Pim_sysRole();
					role.setId(r);
					roleList.add(role);
				}
			}
		}
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SYSMENU");
		map.put("roleList", roleList);
		// Requires a loginUserObj in the session, because its id is read without a null check.
		map.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
		map.put("authRoleId", (String)session.getAttribute("authRoleId"));
		List<Pim_sysMenu> sysMenuList = pim_resSysMenuService.findResSysMenuList(map);

		// One map is reused for all action lookups and only menuId changes per menu. For example,
		// 3 menus mean one menu query plus 3 action queries.
		Map<String,Object> map2 = new HashMap<String,Object>();
		map2.put("restypCode", "RES_SYSACTION");
		map2.put("roleList", roleList);
		map2.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
		map2.put("authRoleId", (String)session.getAttribute("authRoleId"));
		for(Pim_sysMenu menu:sysMenuList){
			// Set before each call, because the shared map still holds the previous menu's id
			// until it is overwritten.
			map2.put("menuId", menu.getId());
			menu.setSysActionList(pim_resSysMenuService.findResSysActionList(map2));
		}
		JSONObject jsonObjs = new JSONObject();
		jsonObjs.put("objList", sysMenuList);
		Struts2Utils.renderText(jsonObjs.toString());
		return "none";
	}
	/**
	 * 为一个或多个角色分配一个或多个功能
	 * @return
	 */
	public String assignResList(){
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		if(ids_role==null || ids_role.trim().equals("")){
			;
		}
		else{
			Pim_sysRole role = null;
			for(String r:ids_role.split(",")){
				if(r!=null && !"".equals(r.trim())){
					role = new Pim_sysRole();
					role.setId(r);
					roleList.add(role);
				}
			}
		}
		
		// Menu and action ids both become Pim_sysRes objects, but they stay in separate lists so
		// the service receives them apart.
		List<Pim_sysRes> menuResList = new ArrayList<Pim_sysRes>();
		if(ids_menu==null || ids_menu.trim().equals("")){
			;
		}
		else{
			Pim_sysRes obj = null;
			for(String r:ids_menu.split(",")){
				if(r!=null && !"".equals(r.trim())){
					obj = new Pim_sysRes();
					obj.setId(r);
					menuResList.add(obj);
				}
			}
		}
		List<Pim_sysRes> actionResList = new ArrayList<Pim_sysRes>();	
		if( ids_action==null || ids_action.trim().equals("")){
			;
		}
		else{
			Pim_sysRes obj = null;
			for(String r:ids_action.split(",")){
				if(r!=null && !"".equals(r.trim())){				
					obj = new Pim_sysRes();
					obj.setId(r);
					actionResList.add(obj);
				}
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			// Blank parameters give empty lists and the service is still called; only SQLException
			// turns into "fail".
			pim_resSysMenuService.assignResList(roleList,menuResList,actionResList);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return "none";		
	}

	public String getIds_role() {
		return ids_role;
	}
	
	public void setIds_role(String ids_role) {
		this.ids_role = ids_role;
	}

	public String getIds_menu() {
		return ids_menu;
	}

	public void setIds_menu(String ids_menu) {
		this.ids_menu = ids_menu;
	}

	public String getIds_action() {
		return ids_action;
	}

	public void setIds_action(String ids_action) {
		this.ids_action = ids_action;
	}

	


	
}
