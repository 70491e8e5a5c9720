/*
 * Serves the sensitive-information permission screens: two actions open the role-assignment and
 * user-assignment JSPs, and the rest answer AJAX calls with JSON written straight to the response.
 * Struts fills ids_role, ids_user and ids_sensitive from comma-separated request parameters before
 * an action method runs. Each action splits them into lists of objects that carry only an id. The
 * find actions pass these lists to the service with the logged-in user and role from the session,
 * then build zTree nodes through generateResTree. The assign actions hand the lists to the service
 * and report "succ" or "fail".
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sensitiveInfo;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_sensitiveInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * The prototype scope gives each request its own instance, so the id fields hold only the current
 * request's parameters.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/")
@Action(results = { 
		@Result(name = "assign", location = "WEB-INF/mybi/pim/sysauth/pim_res-sensitive-assign.jsp"),
		@Result(name = "spAssign", location = "WEB-INF/mybi/pim/sysauth/pim_spres-sensitive-assign.jsp")})
public class Pim_sensitiveInfoAction extends BaseAction {

	private static final long serialVersionUID = -8236915413979565912L;
	
	@Autowired
	private Pim_sensitiveInfoService pim_sensitiveInfoService;
	
	// These hold comma-separated id lists bound through the setters below; each may be null or
	// blank when the parameter is absent.
	private String ids_role;
	private String ids_user;
	private String ids_sensitive;
	
	public String toAssign() {
		return "assign";
	}
	
	public String toSpAssign() {
		return "spAssign";
	}

	/**
	 * @Title: findResList
	 * @Description:查询资源列表
	 */
	public String findResList(){
		// Blank segments are skipped, so "r1,,r2" gives two roles; a null or blank ids_role leaves
		// the list empty rather than failing.
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		if(ids_role != null && !"".equals(ids_role.trim())){
			Pim_sysRole role = null;
			for(String id:ids_role.split(",")){
				if(id != null && !"".equals(id.trim())){
					role = new Pim_sysRole();
					role.setId(id);
					roleList.add(role);
				}
			}
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restypCode", "RES_SENSITIVEINFO");
		map.put("roleList", roleList);
		// A logged-in user object must be in the session, because getId is called on it without a
		// null check.
		Pim_sysUser user = (Pim_sysUser) this.session.getAttribute("loginUserObj");
		map.put("authUserId", user.getId());
		map.put("authRoleId", (String)this.session.getAttribute("authRoleId"));
		List<Pim_sensitiveInfo> objList = pim_sensitiveInfoService.findResSensitiveInfoList(map);
		
		//将list转为ztree中需要的数据格式
		List<Map<String,Object>> objListTree = generateResTree(objList);
		JSONArray jsonArray = JSONArray.fromObject(objListTree);
		Struts2Utils.renderText(jsonArray.toString());
		// Returning "none" renders no view, since the JSON has already been written to the
		// response.
		return "none";
	}
	
	/**
	 * @Title: generateResTree
	 * @Description: 根据资源列表转化为树表
	 */
	public List<Map<String,Object>> generateResTree(List<Pim_sensitiveInfo> objList){
		// Produces a flat list where every node has pId "-1", so zTree shows all items as roots; a
		// null or empty input gives an empty list, which renders as "[]".
		Map<String,Object> childrenmap = null;
		List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
		if(objList != null && objList.size() > 0){
			for(Pim_sensitiveInfo obj:objList){
				childrenmap = new HashMap<String,Object>();
				childrenmap.put("id", obj.getId());
				childrenmap.put("pId", "-1");
				childrenmap.put("name", obj.getName());
				//对于已有的授权，设置ztree中的复选框状态
				if(obj.getFiller1() != null && obj.getFiller1().equals("1")){
					childrenmap.put("checked", true);
				}
				childrenmap.put("open",true);
				mapList.add(childrenmap);
			}
			return mapList;
		}
		
		return mapList;
	}
	
	/**
	 * @Title: assignResList
	 * @Description:执行资源的分配操作-角色资源分配
	 */
	public String assignResList(){
		
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		if(ids_role != null && !ids_role.trim().equals("")){
			Pim_sysRole role = null;
			for(String id:ids_role.split(",")){
				if(id != null && !"".equals(id.trim())){
					role = new Pim_sysRole();
					role.setId(id);
					roleList.add(role);
				}
			}
		}
		
		List<Pim_sysRes> objList = new ArrayList<Pim_sysRes>();
		// The ids become Pim_sysRes objects, not Pim_sensitiveInfo, because the service's
		// assignResList takes resource objects.
		if(ids_sensitive != null && !ids_sensitive.trim().equals("")){
			Pim_sysRes obj = null;
			for(String id:ids_sensitive.split(",")){
				if(id!=null && !"".equals(id.trim())){
					obj = new Pim_sysRes();
					obj.setId(id);
					objList.add(obj);
				}
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			// Empty role or resource lists are still passed to the service; any exception it
			// throws is caught and shows up only as "fail".
			pim_sensitiveInfoService.assignResList(roleList, objList);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	/**
	 * @Title: findSpresList
	 * @Description:查询特殊资源列表
	 */
	public String findSpresList(){
		// This parses user ids instead of role ids, so the lookup is keyed by "userList" in place
		// of "roleList".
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
		map.put("restypCode", "RES_SENSITIVEINFO");
		map.put("userList", userList);
		Pim_sysUser user = (Pim_sysUser) this.session.getAttribute("loginUserObj");
		map.put("authUserId", user.getId());
		map.put("authRoleId", (String)this.session.getAttribute("authRoleId"));

		List<Pim_sensitiveInfo> objList = pim_sensitiveInfoService.findSpResSensitiveInfoList(map);
		
		//将list转为ztree中需要的数据格式
		List<Map<String,Object>> objListTree = generateResTree(objList);
		JSONArray jsonArray = JSONArray.fromObject(objListTree);
		Struts2Utils.renderText(jsonArray.toString());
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
		
		List<Pim_sysRes> objList = new ArrayList<Pim_sysRes>();
		if(ids_sensitive != null && !ids_sensitive.trim().equals("")){
			Pim_sysRes obj = null;
			for(String id:ids_sensitive.split(",")){
				if(id != null && !"".equals(id.trim())){
					obj = new Pim_sysRes();
					obj.setId(id);
					objList.add(obj);
				}
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			// This mirrors assignResList but grants to users; as there, every exception becomes
			// {"result":"fail"}.
			pim_sensitiveInfoService.assignSpResList(userList, objList);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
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

	public String getIds_sensitive() {
		return ids_sensitive;
	}

	public void setIds_sensitive(String ids_sensitive) {
		this.ids_sensitive = ids_sensitive;
	}

	public String getIds_user() {
		return ids_user;
	}

	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
	}
}
