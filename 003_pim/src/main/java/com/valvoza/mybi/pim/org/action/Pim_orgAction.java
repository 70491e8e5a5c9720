/*
 * Struts action that answers organization lookups by writing plain text or JSON straight to the
 * response and returning NONE, so no view is rendered. Each method reads the orgidt request
 * parameter bound through setOrgidt and asks Pim_orgService for data. The validity check also asks
 * Pim_resOrgService whether the logged-in user may manage that organization.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_orgService;
import com.valvoza.mybi.pim.org.service.Pim_resOrgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * 组织机构Action
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = { })
public class Pim_orgAction extends SysBaseAction {

	private static final long serialVersionUID = -6552486533454831298L;

	private String orgidt;

	@Autowired
	private Pim_orgService pim_orgService;
	
	@Autowired
	private Pim_resOrgService pim_resOrgService;



	/**
	 * 根据组织机构代号查询组织机构
	 */
	public String findOrgObjByOrgidt() {
		Pim_org org = pim_orgService.findOrgObjByOrgidt(this.orgidt);
		JSONObject jsonObjs = new JSONObject();
		// The organization is wrapped under the key obj, so the client reads it as obj on the
		// returned JSON object.
		jsonObjs.put("obj", org);
		Struts2Utils.renderText(jsonObjs.toString());
		return NONE;
	}
	
	/**
	 * 判断组织机构是否有效，包括是否存在以及用户是否有权限管理
	 */
	public String isCdeorgOrgidtValid() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The permission check is scoped to the logged-in user taken from the session attribute
		// loginUserObj.
		map.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
		map.put("orgidt", this.orgidt);
		// Existence is checked before permission, so an unknown code yields noExist even when the
		// user has no rights. For an existing code, a count of zero or less from isResInAuth
		// yields noAuth, and any positive count yields ok.
		if(pim_orgService.findOrgObjByOrgidt(this.orgidt) == null){
			Struts2Utils.renderText("noExist");	
		} else {
			if(pim_resOrgService.isResInAuth(map) <= 0){
				Struts2Utils.renderText("noAuth");
			}	else {
				Struts2Utils.renderText("ok");
			}
		}
		return NONE;
	}
	
	/**
	 * 查询部门树，无权限
	 */
	public String findOrgListWithoutAuth() {
		// A null or empty orgidt falls back to the session user's own organization, and the field
		// is overwritten with that value.
		if(this.orgidt == null || this.orgidt.equals("")){
			this.orgidt = getSessionUser().getOrgidt();
		}
		List<Pim_org> org = pim_orgService.findOrgListWithoutAuth(this.orgidt);
		// The list is sent as a JSON array, so an empty result reaches the client as [].
		Struts2Utils.renderText(JSONArray.fromObject(org).toString());
		return NONE;
	}

	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

}
