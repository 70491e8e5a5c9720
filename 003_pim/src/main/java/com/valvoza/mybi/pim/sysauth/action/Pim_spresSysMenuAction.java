/*
 * Backs the per-user menu and action permission screen. toAssign opens the JSP. findSpresList
 * returns the RES_SYSMENU menus visible for the selected users, each with its own list of
 * RES_SYSACTION actions attached, as {"objList":[...]}. assignSpresList parses the user, menu and
 * action id parameters and passes all three lists to the service in one call. Both answer the AJAX
 * request with JSON written straight to the response.
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_spresSysMenuService;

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
 * The prototype scope keeps the bound id fields separate between concurrent requests.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = { 
		@Result(name = "assign", location = "pim/sysauth/pim_spres-sys-menu-assign.jsp") })
public class Pim_spresSysMenuAction extends BaseAction {

	private static final long serialVersionUID = -8236915413979565912L;
	
	// These hold comma-separated user, menu and action ids that Struts binds from request
	// parameters before an action method runs.
	private String ids_user;
	private String ids_menu;
	private String ids_action;
	
	@Autowired
	private Pim_spresSysMenuService pim_spresSysMenuService;
	
	
	public String toAssign() {
		return "assign";
	}

	/**
	 * @Title: findSpresList
	 * @Description:查询特殊资源列表
	 */
	public String findSpresList(){
		// Blank segments are dropped, so "u1,,u2" gives two users, and a null or blank ids_user
		// gives an empty list.
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		if(ids_user != null && !"".equals(ids_user.trim())){
			Pim_sysUser user = null;
			for(String id:ids_user.split(",")){
				if(id!=null && !"".equals(id.trim())){
					user = new Pim_sysUser();
					user.setId(id);
					userList.add(user);
				}
			}
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SYSMENU");
		map.put("userList", userList);
		// This needs a logged-in user object in the session; a missing one would fail at getId.
		Pim_sysUser user = (Pim_sysUser) this.session.getAttribute("loginUserObj");
		map.put("authUserId", user.getId());
		map.put("authRoleId", (String)this.session.getAttribute("authRoleId"));

		List<Pim_sysMenu> sysMenuList = pim_spresSysMenuService.findSpresSysMenuList(map);
		
		// The action query reuses the same users and auth ids as the menu query, with only the
		// resource type changed; the same user object is simply read from the session again.
		Map<String,Object> map2 = new HashMap<String,Object>();
		map2.put("restypCode", "RES_SYSACTION");
		map2.put("userList", userList);
		user = (Pim_sysUser) this.session.getAttribute("loginUserObj");
		map2.put("authUserId", user.getId());
		map2.put("authRoleId", (String)this.session.getAttribute("authRoleId"));

		// One service call is made per menu, and map2's "menuId" is overwritten on each pass, so
		// each call sees only the current menu's id. With three menus this makes three action
		// queries.
		for(Pim_sysMenu menu:sysMenuList){
			map2.put("menuId", menu.getId());
			menu.setSysActionList(pim_spresSysMenuService.findSpresSysActionList(map2));
		}
		
		JSONObject jsonObjs = new JSONObject();
		// The menus are serialized along with their attached action lists, so the page gets menus
		// and actions from a single response.
		jsonObjs.put("objList", sysMenuList);
		Struts2Utils.renderText(jsonObjs.toString());
		return "none";
	}
	
	/**
	 * @Title: assignSpresList
	 * @Description:执行特殊资源的分配操作-用户资源分配
	 */
	public String assignSpresList(){
		
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		if(ids_user != null && !"".equals(ids_user.trim())){
			Pim_sysUser user = null;
			for(String id:ids_user.split(",")){
				if(id != null && !"".equals(id.trim())){
					user = new Pim_sysUser();
					user.setId(id);
					userList.add(user);
				}
			}
		}
		
		List<Pim_sysRes> menuResList = new ArrayList<Pim_sysRes>();
		if(ids_menu != null && !ids_menu.trim().equals("")){
			Pim_sysRes obj = null;
			for(String id:ids_menu.split(",")){
				if(id != null && !"".equals(id.trim())){
					obj = new Pim_sysRes();
					obj.setId(id);
					menuResList.add(obj);
				}
			}
		}
		
		// Action ids are parsed like the menu ids and kept in their own list, so the service
		// receives menu and action grants separately.
		List<Pim_sysRes> actionResList = new ArrayList<Pim_sysRes>();
		if(ids_action != null && !ids_action.trim().equals("")){
			Pim_sysRes obj = null;
			for(String id:ids_action.split(",")){
				if(id != null && !"".equals(id.trim())){
					obj = new Pim_sysRes();
					obj.setId(id);
					actionResList.add(obj);
				}
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			pim_spresSysMenuService.assignSpresList(userList, menuResList, actionResList);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		
		// The JSON result is written directly to the response, and "none" stops Struts from
		// rendering a JSP.
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	public String getIds_user() {
		return ids_user;
	}

	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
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
