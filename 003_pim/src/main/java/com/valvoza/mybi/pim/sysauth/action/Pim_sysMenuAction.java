/*
 * Serves the menu and menu-action administration screens. It forwards to JSP pages for input and
 * editing, and answers AJAX calls with JSON or plain text written straight to the response,
 * returning "none" so that no page is rendered. Menus arrive as a flat list with parent ids, and
 * the recursive generateMenuTreeByPid turns them into nested maps that JSONArray serializes. Every
 * write goes through Pim_sysMenuService and is followed by a reload of the session lists
 * sysMenuListWithAuth and/or sysActionListWithAuth, and for actions the application-wide
 * sysActionList, so later tree and permission reads see the change. Request input reaches the
 * methods through the bound fields id, pid, menuId, code, menuObj and actionObj.
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysMenuService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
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
 * Prototype scope gives each request a fresh instance, so the bound fields below never carry
 * values from one request to the next.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath(value="/WEB-INF/mybi")
@Action(results={
		@Result(name="manage",location="pim/sysauth/pim_sys-menu-manage.jsp"),
		@Result(name="menuinput",location="pim/sysauth/pim_sys-menu-menuinput.jsp"),
		@Result(name="actioninput",location="pim/sysauth/pim_sys-menu-actioninput.jsp"),
		@Result(name="actionupdate",location="pim/sysauth/pim_sys-menu-actionupdate.jsp"),
		@Result(name="developing",location="/mybi/common/developing.jsp")
})
public class Pim_sysMenuAction extends SysBaseAction{
	private static final long serialVersionUID = -8236915413979565912L;
	// Bound from request parameters for menu save and update; on save its id is overwritten with a
	// fresh UUID.
	private Pim_sysMenu menuObj;
	// Bound for action save and update; the update form reads only its id.
	private Pim_sysAction actionObj;
	// Menu id of the node to show, delete or check for uniqueness.
	private String id;
	private String menuId;
	// Parent menu id: the root of the subtree for findSysMenuTreeWithAuth, and the parent looked
	// up by toSysMenuObjInput.
	private String pid;
	// Action code tested by isSysActionCodeUnique.
	private String code;
	@Autowired
	private Pim_sysMenuService pim_sysMenuService;

	public String toManage(){
		return "manage";
	}
	
	@SuppressWarnings("unchecked")
	public String findSysMenuTreeWithAuth() {
		//加载页面时调用
		/*sysMenuListWithAuth结构样式：[
										{'id':'1','name':'功能1',open:true,children: [{...},{...},{...}]}，
										{'id':'2','name':'功能2',open:true,children: [{...},{...},{...}]}，
										{'id':'3','name':'功能3',open:true,children: [{...},{...},{...}]}
									  ]*/
		List<Pim_sysMenu> sysMenuList=(List<Pim_sysMenu>)session.getAttribute("sysMenuListWithAuth");
		// Builds the tree only from the menus cached in the session for this user, which the write
		// methods below reload; if that list is absent, the reply is an empty array, [].
		List<Map<String, Object>> sysMenuListWithAuth=generateMenuTreeByPid(sysMenuList,pid);
		JSONArray jsonArray=JSONArray.fromObject(sysMenuListWithAuth);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}
	
	public String findSysMenuTreeWithoutAuth() {
		/*选择功能所属功能节点时调用
		tmpMenu结构样式：{'id':'-1','name':'所有功能',open:true,children: [{'id':'1','name':'功能1',open:true,children: [{...},{...},{...}]}，
											{'id':'2','name':'功能2',open:true,children: [{...},{...},{...}]}，
											{'id':'3','name':'功能3',open:true,children: [{...},{...},{...}]}
											]}*/
		List<Pim_sysMenu> sysMenuList=pim_sysMenuService.findSysMenuList();
		//按pid为-1
		List<Map<String, Object>> sysMenuListWithAuth=generateMenuTreeByPid(sysMenuList,"-1");
		//封装成最高节点对象数据
		Map<String, Object> tmpMenu=new HashMap<String, Object>();
		// The artificial root uses id -1, the same value that top-level menus carry as pid, so the
		// picker shows one node above all real menus.
		tmpMenu.put("id","-1");
		// Session attribute i18nDefault must be set; "en" selects the English label and any other
		// value the Chinese one.
		if(((String)session.getAttribute("i18nDefault")).equals("en")){
			tmpMenu.put("name","AllMenus");
		}else{
			tmpMenu.put("name","所有功能");
		}
		tmpMenu.put("children", sysMenuListWithAuth);
		tmpMenu.put("open",true);
		List<Map<String, Object>> allList=new ArrayList<Map<String, Object>>();
		allList.add(0, tmpMenu);
		JSONArray jsonArray=JSONArray.fromObject(allList);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}
	
	// Gives the same tree as the picker, built from all menus regardless of permission, but
	// without the artificial -1 root.
	public String findSysMenuObj() {
		List<Pim_sysMenu> sysMenuList=pim_sysMenuService.findSysMenuList();
		List<Map<String, Object>> sysMenuListWithAuth=generateMenuTreeByPid(sysMenuList,"-1");
		JSONArray jsonArray=JSONArray.fromObject(sysMenuListWithAuth);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}

	// Recursive: each call scans the whole list for menus whose pid equals the given pid, and for
	// each match recurses with that menu's id to fill its children. Example with the list above
	// and pid -1: menus 1 and 2 match; the call for 1 finds 11 and 12, the call for 11 finds 111
	// and 121, and a leaf such as 111 gets an empty children list, never null. Sibling order
	// follows the input list, and recursion depth equals tree depth.
	public List<Map<String,Object>> generateMenuTreeByPid(List<Pim_sysMenu> sysMenuList,String pid){
		/*sysMenuList数据结构：[
		                     {id:1,pid:-1,deep:1,nam:"一级菜单1"},
		                     {id:11,pid:1,deep:2,nam:"二级菜单1"},
		                     {id:111,pid:11,deep:3,nam:"三级菜单1"},
		                     {id:12,pid:1,deep:2,nam:"二级菜单2"},
		                     {id:121,pid:11,deep:3,nam:"三级菜单1"},
		                     {id:2,pid:-1,deep:1,nam:"一级菜单1"},
		                     {id:21,pid:2,deep:2,nam:"二级菜单1"},
		                     {id:211,pid:21,deep:3,nam:"三级菜单1"}
		                     {id:212,pid:21,deep:3,nam:"三级菜单2"}
		                     ]*/
		Map<String,Object> childrenmap=null;
		List<Map<String,Object>> mapList=new ArrayList<Map<String,Object>>();
		if(null!=sysMenuList&&sysMenuList.size()>0){
			for(Pim_sysMenu menu:sysMenuList){
				// Each menu's pid is compared with equals, so it must be non-null; ids and pids
				// match only as exact strings.
				if(menu.getPid().equals(pid)){
					childrenmap=new HashMap<String, Object>();
					childrenmap.put("id", menu.getId());
					if(((String)session.getAttribute("i18nDefault")).equals("en")){
						childrenmap.put("name", menu.getNamEg());
					}else{
						childrenmap.put("name", menu.getNam());
					}
					childrenmap.put("children", generateMenuTreeByPid(sysMenuList,menu.getId()));
					childrenmap.put("open", true);
					mapList.add(childrenmap);
				}
			}
			return mapList;
		}else{
			return mapList;
		}
	}
	@SuppressWarnings("unchecked")
	public String findDataBySysMenuId() {
		//根据前端传递过来的id对应的菜单节点id，查找对应的菜单对象及相关的操作对象
		Pim_sysMenu sysMenu=pim_sysMenuService.findSysMenuObjById(id);
		// Actions are fetched with the same id, the menu's own id, so the reply pairs the node
		// with its actions under two keys.
		List<Pim_sysAction> sysActionList=pim_sysMenuService.findSysActionListBySysMenuId(id);
		JSONObject jsonObjs=new JSONObject();
		jsonObjs.put("sysMenuObj", sysMenu);
		jsonObjs.put("sysActionList", sysActionList);
		Struts2Utils.renderText(jsonObjs.toString());
		return "none";
	}
	//跳转至sysMenuObj添加页面
	public String toSysMenuObjInput(){
		// pid names the parent shown on the input page; the new menu's own id is assigned only at
		// save.
		Pim_sysMenu obj=pim_sysMenuService.findSysMenuObjById(pid);
		request.setAttribute("pSysMenu",obj);
		return "menuinput";
	}
	//判断SysMenuId是否符合唯一性约束
	public String isSysMenuIdUnique(){
		// Replies with the plain text true or false; a blank or missing id is always false.
		if(null==id||id.trim().equals("")){
		//id未填数据，返回false
			Struts2Utils.renderText("false");
		}else{
			String id_tmp=request.getParameter("id_tmp");	
			// Because id is non-blank here, the condition reduces to: id_tmp is non-blank and
			// equals id. Example: editing menu m01 with id=m01 and id_tmp=m01 answers true with no
			// query; id=m02 with id_tmp=m01, or no id_tmp as when adding, goes to the database. An
			// id_tmp of only spaces counts as blank.
			if(((null!=id_tmp&&!id_tmp.trim().equals(""))||(null==id||id.trim().equals("")))
					&&(null==id||null==id_tmp||id.equals("")||id_tmp.equals("")||id.equals(id_tmp))){
				//id_tmp只有在修改时才会有值，修改时填写的id与id_tmp相同，表示保持id不变，此时直接返回true
				Struts2Utils.renderText("true");
			}else{
				// A stored menu with this id means the id is taken.
				Pim_sysMenu tmpObj=pim_sysMenuService.findSysMenuObjById(id);
				if(tmpObj!=null){
					//与数据库中的id有冲突，返回false
					Struts2Utils.renderText("false");
				}else{
					//与数据库中的id无冲突，返回true
					Struts2Utils.renderText("true");
				}
			}
		}
		return "none";
	}
	
	@SuppressWarnings("unchecked")
	public String saveSysMenuObj(){
		JSONObject jsonObj=new JSONObject();
		try {
			// A random UUID without hyphens gives a 32-character hex id, replacing any id bound
			// from the form.
			String id=UUID.randomUUID().toString().replace("-", "");
			menuObj.setId(id);
			pim_sysMenuService.saveSysMenuObj(menuObj);
			jsonObj.put("result","succ");
			//更新sysMenuListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			// Needs a logged-in user in loginUserObj; because the reload runs inside the try, an
			// exception here replaces succ with fail after the save has already run.
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysMenu> sysMenuListWithAuth=pim_sysMenuService.findSysMenuListWithAuth(m);
			// Replacing the session list is what lets findSysMenuTreeWithAuth show the change on
			// its next call.
			session.setAttribute("sysMenuListWithAuth", sysMenuListWithAuth);
			//更新sysMenuListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	@SuppressWarnings("unchecked")
	public String updateSysMenuObj(){
		JSONObject jsonObj=new JSONObject();
		try {
			// menuObj must carry the id of an existing menu; unlike save, no id is generated here.
			pim_sysMenuService.updateSysMenuObj(menuObj);
			jsonObj.put("result","succ");
			//更新sysMenuListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysMenu> sysMenuListWithAuth=pim_sysMenuService.findSysMenuListWithAuth(m);
			session.setAttribute("sysMenuListWithAuth", sysMenuListWithAuth);
			//更新sysMenuListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	@SuppressWarnings("unchecked")
	public String deleteSysMenuObj(){
		JSONObject jsonObj=new JSONObject();
		try {
			// Afterwards both session lists and the application-wide action list are reloaded,
			// whereas menu save and update reload only the menu list.
			pim_sysMenuService.deleteSysMenuObjBySysMenuId(id);
			jsonObj.put("result","succ");
			//更新sysMenuListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysMenu> sysMenuListWithAuth=pim_sysMenuService.findSysMenuListWithAuth(m);
			session.setAttribute("sysMenuListWithAuth", sysMenuListWithAuth);
			//更新sysMenuListWithAuth session对象  end
			//更新sysActionListWithAuth session对象  start...
			List<Pim_sysAction> sysActionListWithAuth=pim_sysMenuService.findSysActionListWithAuth(m);
			session.setAttribute("sysActionListWithAuth", sysActionListWithAuth);
			// Application scope is shared by all sessions, so every user sees the new action list;
			// other users' session lists are not reloaded here.
			application.setAttribute("sysActionList", pim_sysMenuService.findSysActionList());
			//更新sysActionListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	/**
	 * 准备添加 sysAction，跳转至pim_sys-menu-actioninput.jsp，根据menuId找出所属sysMenu对象，并传到request范围中
	 */
	public String toSysActionObjInput(){
		// menuId, not id or pid, names the menu that the new action will belong to.
		Pim_sysMenu obj=pim_sysMenuService.findSysMenuObjById(menuId);
		request.setAttribute("sysMenu", obj);
		return "actioninput";
	}
	/**
	 * 判断sysActionCode是否符合唯一性约束
	 */
	public String isSysActionCodeUnique(){
		if(null==code||code.trim().equals("")){
		//code未填数据，返回false
			Struts2Utils.renderText("false");
		}else{
			String code_tmp=request.getParameter("code_tmp");	
			// As in isSysMenuIdUnique, this reduces to code_tmp non-blank and equal to code; only
			// then is the database skipped, and here the lookup is by code rather than by id.
			if(((null!=code_tmp&&!code_tmp.trim().equals(""))||(null==code||code.trim().equals("")))
					&&(null==code||null==code_tmp||code.equals("")||code_tmp.equals("")||code.equals(code_tmp))){
				//code_tmp只有在修改时才会有值，修改时填写的code与code_tmp相同，表示保持code不变，此时直接返回true
				Struts2Utils.renderText("true");
			}else{
				Pim_sysAction tmpObj=pim_sysMenuService.findSysActionObjByCode(code);
				if(tmpObj!=null){
					//与数据库中的code有冲突，返回false
					Struts2Utils.renderText("false");
				}else{
					//与数据库中的code无冲突，返回true
					Struts2Utils.renderText("true");
				}
			}
		}
		return "none";
	}	
	/**
	 * 增加SysAction对象
	 */
	@SuppressWarnings("unchecked")
	public String saveSysActionObj(){
		// The id is set before the try, so a null actionObj ends the request with an exception
		// instead of a fail reply.
		String id=UUID.randomUUID().toString().replace("-", "");
		actionObj.setId(id);
		JSONObject jsonObj=new JSONObject();
		try {
			pim_sysMenuService.saveSysActionObj(actionObj);
			jsonObj.put("result","succ");
			//更新sysActionListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysAction> sysActionListWithAuth=pim_sysMenuService.findSysActionListWithAuth(m);
			session.setAttribute("sysActionListWithAuth", sysActionListWithAuth);
			// Action writes reload only the action lists; the session menu list stays as it was.
			application.setAttribute("sysActionList", pim_sysMenuService.findSysActionList());
			//更新sysActionListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	/**
	 * 准备更新SysAction对象，跳转至pim_sys-menu-actionupdate.jsp，根据sysActionId找出pim_sysAction对象，并传到request范围中
	 */
	public String toSysActionObjUpdate(){
		// actionObj must be bound with at least its id. The owning menu is then looked up through
		// the stored action's menuId; an action no longer stored has neither.
		Pim_sysAction obj=pim_sysMenuService.findSysActionObjById(actionObj.getId());
		request.setAttribute("obj", obj);
		Pim_sysMenu sysMenu=obj==null?null:pim_sysMenuService.findSysMenuObjById(obj.getMenuId());
		request.setAttribute("sysMenu", sysMenu);
		return "actionupdate";
	}
	
	/**
	 * 更新SysAction对象
	 */
	@SuppressWarnings("unchecked")
	public String updateSysActionObj(){
		JSONObject jsonObj=new JSONObject();
		try {
			// The whole bound actionObj, including its id, is passed to the service.
			pim_sysMenuService.updateSysActionObj(actionObj);
			jsonObj.put("result","succ");
			//更新sysActionListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysAction> sysActionListWithAuth=pim_sysMenuService.findSysActionListWithAuth(m);
			session.setAttribute("sysActionListWithAuth", sysActionListWithAuth);
			application.setAttribute("sysActionList", pim_sysMenuService.findSysActionList());
			//更新sysActionListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	/**
	 * 根据前端传过来的sysAction对象id列表，批量删除SysAction
	 */
	@SuppressWarnings("unchecked")
	public String deleteSysActionList() {
		String ids_action = request.getParameter("ids_action");
		List<String> idList = new ArrayList<String>();
		// ids_action is a comma-separated id list; a blank or missing value yields an empty list,
		// which is still passed to the service. Pieces are not trimmed, so "a, b" gives "a" and "
		// b".
		if(null!=ids_action&&!ids_action.trim().equals("")){
			for (String id : ids_action.split(",")) {
				idList.add(id);
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("idList", idList);
			pim_sysMenuService.deleteSysActionList(map);
			jsonObj.put("result", "succ");
			//更新sysActionListWithAuth session对象  start...
			Map<String,String> m=new HashMap<String,String>();
			m.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			m.put("authRoleId", (String)session.getAttribute("authRoleId"));
			List<Pim_sysAction> sysActionListWithAuth=pim_sysMenuService.findSysActionListWithAuth(m);
			session.setAttribute("sysActionListWithAuth", sysActionListWithAuth);
			application.setAttribute("sysActionList", pim_sysMenuService.findSysActionList());
			//更新sysActionListWithAuth session对象  end
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	
	public String todeveloping(){
		// authMenuId and getLocationDesc come from SysBaseAction; the description goes to the
		// placeholder page.
		request.setAttribute("locationDesc",getLocationDesc(authMenuId));
		return "developing";
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Pim_sysMenu getMenuObj() {
		return menuObj;
	}
	public void setMenuObj(Pim_sysMenu menuObj) {
		this.menuObj = menuObj;
	}
	public Pim_sysAction getActionObj() {
		return actionObj;
	}
	public void setActionObj(Pim_sysAction actionObj) {
		this.actionObj = actionObj;
	}
}
