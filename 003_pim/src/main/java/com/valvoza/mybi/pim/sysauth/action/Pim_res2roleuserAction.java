/*
 * Assigns resources of one type, given by restypCode, to roles and to users. Its pages receive
 * restypCode as a request attribute. The find methods return candidate roles, or a page of
 * candidate users, as JSON. The assign methods send the chosen roles or users with the resources
 * to the service and answer {"result":"succ"} or "fail". Each id parameter is a comma-separated
 * string turned into a list of objects holding only an id, with blank pieces skipped. Each service
 * call also carries data of the logged-in user from the session attribute "loginUserObj".
 */
package com.valvoza.mybi.pim.sysauth.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.sysauth.service.Pim_res2roleuserService;
import com.valvoza.mybi.pim.util.PagerUtil;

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
 * Named results resolve to JSPs under /WEB-INF/mybi. The JSON methods return "none" after writing
 * the response themselves.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
		@Result(name = "manage", location = "pim/sysauth/pim_res2roleuser-manage.jsp"),
		@Result(name = "rolelist", location = "pim/sysauth/pim_res2roleuser-rolelist.jsp"),
		@Result(name = "userlist", location = "pim/sysauth/pim_res2roleuser-userlist.jsp")})
public class Pim_res2roleuserAction extends SysBaseAction {
	private static final long serialVersionUID = -8236915413979565912L;
	@Autowired
	private Pim_res2roleuserService pim_res2roleuserService;
	// The ids_ fields are comma-separated id lists. restypCode and the two OrNam strings go into
	// the service maps. Struts binds all of them from same-named request parameters.
	private String ids_user;
	// Passed to the service as a second, separate user list next to ids_user.
	private String ids_user_unsel;
	private String ids_role;
	private String ids_res;
	private String restypCode;
	private String logidOrNam;
	private String orgidtOrOrgnam;
	
	public String toManage() {
		request.setAttribute("restypCode", restypCode);
		return "manage";
	}
	
	public String toSysRoleList() {
		request.setAttribute("restypCode", restypCode);
		return "rolelist";
	}
	
	/**
	 * 查询给对应资源分配的角色列表
	 * @return
	 */
	public String findSysRoleListForAssign() {
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		List<Pim_sysRole> objList = new ArrayList<Pim_sysRole>();
		// A blank ids_res skips the service and returns {"datalist":[]}. Otherwise, for example,
		// "7,,9" becomes two resources, 7 and 9, because empty pieces are dropped. The kept pieces
		// are not trimmed.
		if(ids_res!=null && !"".equals(ids_res.trim())){
			String[] id_Arr = ids_res.split(",");
			Pim_sysRes sysres = null;
			List<Pim_sysRes> tmpList = new ArrayList<Pim_sysRes>();
			for(String tmp:id_Arr){
				if(tmp!=null&&!"".equals(tmp.trim())){
					sysres = new Pim_sysRes();
					sysres.setId(tmp);
					tmpList.add(sysres);
				}
			}
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("authOrgidt", loginUserObj.getOrgidt());
			map.put("resList", tmpList);
			map.put("restypCode", restypCode);
			objList = pim_res2roleuserService.findSysRoleListForAssign(map);
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("datalist", objList);
		
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	/**
	 * 为多个资源分配角色
	 * @return
	 */
	public String assignSysRes2SysRole(){
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		// A blank ids_role or ids_res still calls the service, with an empty list, instead of
		// returning early.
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
		
		List<Pim_sysRes> resList = new ArrayList<Pim_sysRes>();
		if( ids_res==null || ids_res.trim().equals("")){
			;
		}
		else{
			Pim_sysRes res = null;
			for(String r:ids_res.split(",")){
				if(r!=null && !"".equals(r.trim())){				
					res = new Pim_sysRes();
					res.setId(r);
					resList.add(res);
				}
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			pim_res2roleuserService.assignSysRes2SysRole(restypCode, resList, roleList, loginUserObj);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String toSysUserList() {
		request.setAttribute("restypCode", restypCode);
		return "userlist";
	}
	
	public String findSysUserPagerForAssign(){
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		// Requires a non-null ids_res, because it is split here without the blank check used
		// elsewhere.
		String[] id_Arr = ids_res.split(",");
		Pim_sysRes sysres = null;
		List<Pim_sysRes> tmpList = new ArrayList<Pim_sysRes>();
		for(String tmp:id_Arr){
			if(tmp!=null&&!"".equals(tmp.trim())){
				sysres = new Pim_sysRes();
				sysres.setId(tmp);
				tmpList.add(sysres);
			}
		}
		Map<String,Object> map = new HashMap<String,Object>();
		// The user id is put under both auth_userid and authUserId, and the session's authRoleId
		// under auth_roleid, so the query can use either key name.
		map.put("auth_userid",loginUserObj.getId());
		map.put("authUserId",loginUserObj.getId());
		map.put("auth_roleid",(String)session.getAttribute("authRoleId"));
		map.put("resList", tmpList);
		map.put("restypCode", restypCode);
		map.put("logidOrNam", logidOrNam);
		map.put("orgidtOrOrgnam", orgidtOrOrgnam);
		// The page size comes from the PAGESIZE system parameter and must parse as an int, or a
		// NumberFormatException is thrown. The page field gives the requested page.
		Pager<Pim_sysUser> p = pim_res2roleuserService.findSysUserPagerForAssign(map,page,Integer.parseInt(this.getSysParam("PAGESIZE").getPval()));
		int totalpage = p.getTotalPage();
		int rowNum = p.getTotalRecord();
		int currentpage = p.getCurrentPage();
		// The pager totals feed PagerUtil. Its HTML goes out as datapage, beside the page's rows
		// as datalist.
		PagerUtil pu = PagerUtil.getInstance(rowNum, currentpage, totalpage, false,false);
		String datapage = pu.getPageHTML();
		List<Pim_sysUser> datalist = p.getPagedata();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("datapage", datapage);
		jsonObj.put("datalist", datalist);
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	/**
	 * 为多个资源分配用户
	 * @return
	 */
	public String assignSysRes2SysUser(){
		Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		if(ids_user==null || ids_user.trim().equals("")){
			;
		}
		else{
			
			Pim_sysUser user = null;
			for(String r:ids_user.split(",")){
				if(r!=null && !"".equals(r.trim())){
					user = new Pim_sysUser();
					user.setId(r);
					userList.add(user);
				}
			}
		}
		
		// Built the same way as userList and handed over separately, so the service gets both
		// lists; either may be empty.
		List<Pim_sysUser> userList_unsel = new ArrayList<Pim_sysUser>();
		if(ids_user_unsel==null || ids_user_unsel.trim().equals("")){
			;
		}
		else{
			
			Pim_sysUser user = null;
			for(String r:ids_user_unsel.split(",")){
				if(r!=null && !"".equals(r.trim())){
					user = new Pim_sysUser();
					user.setId(r);
					userList_unsel.add(user);
				}
			}
		}
		
		List<Pim_sysRes> resList = new ArrayList<Pim_sysRes>();
		if( ids_res==null || ids_res.trim().equals("")){
			;
		}
		else{
			Pim_sysRes res = null;
			for(String r:ids_res.split(",")){
				if(r!=null && !"".equals(r.trim())){				
					res = new Pim_sysRes();
					res.setId(r);
					resList.add(res);
				}
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			// As in the role assignment, only SQLException is reported as "fail".
			pim_res2roleuserService.assignSysRes2SysUser(restypCode, resList, userList,userList_unsel, loginUserObj);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	// Struts fills these fields from request parameters through the setters. The service setter
	// also lets the autowired service be replaced.
	public String getIds_role() {
		return ids_role;
	}
	
	public void setIds_role(String ids_role) {
		this.ids_role = ids_role;
	}
	
	public String getIds_res() {
		return ids_res;
	}
	
	public void setIds_res(String ids_res) {
		this.ids_res = ids_res;
	}
	
	public String getRestypCode() {
		return restypCode;
	}
	
	public void setRestypCode(String restypCode) {
		this.restypCode = restypCode;
	}
	

	public Pim_res2roleuserService getPim_res2roleuserService() {
		return pim_res2roleuserService;
	}

	public void setPim_res2roleuserService(
			Pim_res2roleuserService pim_res2roleuserService) {
		this.pim_res2roleuserService = pim_res2roleuserService;
	}

	public String getIds_user() {
		return ids_user;
	}

	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
	}

	public String getIds_user_unsel() {
		return ids_user_unsel;
	}

	public void setIds_user_unsel(String ids_user_unsel) {
		this.ids_user_unsel = ids_user_unsel;
	}

	public String getLogidOrNam() {
		return logidOrNam;
	}

	public void setLogidOrNam(String logidOrNam) {
		this.logidOrNam = logidOrNam;
	}

	public String getOrgidtOrOrgnam() {
		return orgidtOrOrgnam;
	}

	public void setOrgidtOrOrgnam(String orgidtOrOrgnam) {
		this.orgidtOrOrgnam = orgidtOrOrgnam;
	}
	
}
