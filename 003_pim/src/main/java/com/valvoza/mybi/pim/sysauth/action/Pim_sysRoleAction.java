/*
 * Serves the role administration screens. Paged lists, a name uniqueness check, create, update and
 * batch delete run as AJAX calls that write JSON or plain text and return "none"; other methods
 * forward to the input, update and resource-assignment JSPs. Role reads and writes use
 * pim_sysRoleService from SysBaseAction, while resource types for assignment come from the
 * injected Pim_sysRestypService. Paging and deletion pass the logged-in user's id and role from
 * the session along to the service.
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRestyp;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRestypService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath(value="/WEB-INF/mybi")
@Action(results={
		@Result(name="manage",location="pim/sysauth/pim_sys-role-manage.jsp"),
		@Result(name="input",location="pim/sysauth/pim_sys-role-input.jsp"),
		@Result(name="update",location="pim/sysauth/pim_sys-role-update.jsp"),
		@Result(name="resassign",location="pim/sysauth/pim_sys-role-resassign.jsp")
})
public class Pim_sysRoleAction extends SysBaseAction{
	private static final long serialVersionUID = -6552486533454831298L;
	// Bound from the request: the paging filter, the lookup key (only its id is read), or the role
	// to save or update.
	private Pim_sysRole obj;
	private String id;
	private String nam;
	// Comma-separated role ids for batch delete.
	private String ids_role;
	
	@Autowired
	private Pim_sysRestypService sysRestypService;

	public String toManage(){
		return "manage";
	}
	
	public String findSysRolePager() {
		// obj must be bound before the session identity is added to it; the page size comes from
		// system parameter PAGESIZE, which must parse as an integer.
		obj.setAuth_userid(((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
		obj.setAuth_roleid((String)session.getAttribute("authRoleId"));
		Pager<Pim_sysRole> p=pim_sysRoleService.findSysRolePager(obj, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}

	public String findSysRoleObjById(){
		//根据前端传递过来的id对应的角色对象id，查找对应的角色对象
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", obj.getId());
		// obj is replaced by the stored role, so the JSON holds the full record rather than just
		// the bound id.
		obj=pim_sysRoleService.findSysRoleObj(map);
		JSONObject jsonObj=new JSONObject();
		jsonObj.put("obj", obj);
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	public String isSysRoleNamUnique() throws UnsupportedEncodingException {
		if(null==nam||nam.trim().equals("")){
		//nam未填数据，返回false
			Struts2Utils.renderText("false");
		}else{
			String nam_tmp=request.getParameter("nam_tmp");
			// This is the same test as the menu id check: with nam non-blank it reduces to nam_tmp
			// being non-blank and equal to nam. Example: nam=Admin with nam_tmp=Admin answers
			// true; nam=Audit with nam_tmp=Admin, or no nam_tmp when adding, looks the name up.
			if(((null!=nam_tmp&&!nam_tmp.trim().equals(""))||(null==nam||nam.trim().equals("")))
					&&(null==nam||null==nam_tmp||nam.equals("")||nam_tmp.equals("")||nam.equals(nam_tmp))){
				//nam_tmp只有在修改时才会有值，修改时填写的nam与nam_tmp相同，表示保持nam不变，此时直接返回true
				Struts2Utils.renderText("true");
			}else{
				Map<String, String> map=new HashMap<String, String>();
				map.put("nam", nam);
				Pim_sysRole tmpObj=pim_sysRoleService.findSysRoleObj(map);
				if(tmpObj!=null){
					//与数据库中的nam有冲突，返回false
					Struts2Utils.renderText("false");
				}else{
					//与数据库中的nam无冲突，返回true
					Struts2Utils.renderText("true");
				}
			}
		}
		return "none";
	}
	
	//跳转至sysRoleObj添加页面
	public String toSysRoleObjInput(){
		return "input";
	}
	
	public String saveSysRoleObj(){
		String id=UUID.randomUUID().toString().replace("-", "");
		obj.setId(id);
		// These steps run before the try, so a failure in them escapes instead of producing a fail
		// reply; the creator id comes from session attribute authUserId, not from loginUserObj.
		obj.setOrgidt(getSessionUser().getOrgidt());
		obj.setAuth_userid(session.getAttribute("authUserId").toString());
		JSONObject jsonObj=new JSONObject();
		try {
			pim_sysRoleService.saveSysRoleObj(obj);
			jsonObj.put("result","succ");
			// callbackCondition returns the new id so the client can locate the created role.
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	public String toSysRoleObjUpdate(){
		//根据前端传递过来的id对应的角色对象id，查找对应的角色对象
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", id);
		// A local obj shadows the bound field; only id is read from the request.
		Pim_sysRole obj=pim_sysRoleService.findSysRoleObj(map);
		request.setAttribute("obj", obj);
		return "update";
	}
	
	public String updateSysRoleObj(){
		JSONObject jsonObj=new JSONObject();
		try {
			// The organisation is reset from the session user on every update, so any value sent
			// by the client is replaced.
			obj.setOrgidt(getSessionUser().getOrgidt());
			pim_sysRoleService.updateSysRoleObj(obj);
			jsonObj.put("result","succ");
			jsonObj.put("callbackCondition", obj.getId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String toResAssign(){
		List<Pim_sysRestyp> sysRestypList=sysRestypService.findSysRestypListForSysRoleResAssign();
		request.setAttribute("sysRestypList", sysRestypList);
		return "resassign";
	}
	
	public String deleteSysRoleList() {
		List<Pim_sysRole> objList=new ArrayList<Pim_sysRole>();
		if(null!=ids_role&&!ids_role.trim().equals("")){
			for (String id : ids_role.split(",")) {
				// Only ids are set on these objects; a blank or missing ids_role gives an empty
				// list.
				objList.add(new Pim_sysRole(id));//通过id，构造和封装需要删除的sysRole对象
			}
		}
		JSONObject jsonObj=new JSONObject();
		try {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("roleList", objList);
			// The caller's user and role travel in the same map as the roles to delete.
			map.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
			map.put("authRoleId", (String)session.getAttribute("authRoleId"));
			pim_sysRoleService.deleteSysRoleList(map);
			jsonObj.put("result","succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
 
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNam() {
		return nam;
	}
	public void setNam(String nam) {
		this.nam = nam;
	}

	public String getIds_role() {
		return ids_role;
	}

	public void setIds_role(String ids_role) {
		this.ids_role = ids_role;
	}

	public Pim_sysRole getObj() {
		return obj;
	}

	public void setObj(Pim_sysRole obj) {
		this.obj = obj;
	}

	

}
