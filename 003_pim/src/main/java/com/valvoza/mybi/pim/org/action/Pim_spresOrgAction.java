/*
 * Serves a special organization-resource assignment screen for individual users. toAssign shows
 * the assign page. findSpresList loads the organizations visible to the logged-in user, with their
 * checked state for the given users, and writes them as a JSON tree. assignSpresList saves the
 * selected organizations for those users and writes a JSON result. Both data methods read the
 * comma-separated ids_user on the instance, expect the loginUserObj session attribute to be a
 * Pim_sysUser, and return NONE after writing the response themselves.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_spresOrgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.sql.SQLException;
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
 * Prototype scope makes Spring create a new instance on each lookup, so ids_user and ids_orgidt
 * set on one instance are not seen by another.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = { @Result(name = "assign", location = "pim/org/pim_spres-org-assign.jsp") })
public class Pim_spresOrgAction extends BaseAction {

	private static final long serialVersionUID = -8236915413979565912L;

	@Autowired
	private Pim_spresOrgService pim_spresOrgService;

	// Comma-separated user ids, read by both findSpresList and assignSpresList.
	private String ids_user;
	// Comma-separated organization ids to save for the users; only assignSpresList reads it.
	private String ids_orgidt;

	public String toAssign() {

		// Resolves to pim_spres-org-assign.jsp through the assign result declared on the class.
		return "assign";
	}

	/**
	 * 加载组织特殊资源列表（树）
	 */
	public String findSpresList() {
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		// A null or blank ids_user leaves userList empty. Blank entries are skipped, but kept ids
		// are not trimmed, so "u1, u2" yields "u1" and " u2".
		if (ids_user != null && !"".equals(ids_user.trim())) {
			Pim_sysUser obj = null;
			for (String id : ids_user.split(",")) {
				if (id != null && !"".equals(id.trim())) {
					obj = new Pim_sysUser();
					obj.setId(id);
					userList.add(obj);
				}
			}
		}

		Map<String, Object> map = new HashMap<String, Object>();
		// The service gets the users instead of roles, plus the same resource type code and the
		// logged-in user's id, organization and authRoleId.
		map.put("restypCode", "RES_ORG");
		map.put("userList", userList);
		map.put("authUserId", ((Pim_sysUser) session
				.getAttribute("loginUserObj")).getId());
		map.put("authUserOrgidt", ((Pim_sysUser) session
				.getAttribute("loginUserObj")).getOrgidt());
		map.put("authRoleId",
				(String) session.getAttribute("authRoleId"));
		List<Pim_org> cdeorgList = this.pim_spresOrgService
				.findSpresList(map);
		// The tree is rooted at the logged-in user's organization when it is in the list;
		// otherwise the top level holds that organization's direct children.
		List<Map<String, Object>> cdeorgListTree = generateResCdeorgTree(
				cdeorgList,
				((Pim_sysUser) session
						.getAttribute("loginUserObj")).getOrgidt(),
				"Y");

		JSONArray jsonArray = JSONArray.fromObject(cdeorgListTree);

		// Writes the JSON array as the response body; NONE keeps Struts from rendering a page.
		Struts2Utils.renderText(jsonArray.toString());
		return NONE;

	}

	// Builds nested maps with id, name, an optional checked flag, children and open for the tree.
	// Each call scans the whole list, so upOrgCde links must not loop or the recursion never ends.
	// Every org needs a non-null orgidt; an org without upOrgCde (a top-level org) is the child of
	// no other.
	public List<Map<String, Object>> generateResCdeorgTree(
			List<Pim_org> cdeorgList, String upCdeorg, String isCurrIn) {
		Map<String, Object> childrenmap = null;
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		if (cdeorgList != null && cdeorgList.size() > 0) {
			for (Pim_org obj : cdeorgList) {
				// The "Y" flag lets only the top call turn the user's organization into a root.
				// Deeper calls pass "N", where it is matched only by its upOrgCde.
				if (obj.getOrgidt().equals(
						((Pim_sysUser) session
								.getAttribute("loginUserObj"))
								.getOrgidt())
						&& isCurrIn.equals("Y")) {
					childrenmap = new HashMap<String, Object>();
					childrenmap.put("id", obj.getOrgidt());
					childrenmap.put("name", "[" + obj.getOrgidt() + "]"
							+ obj.getOrgnam());
					if (obj.getIsChecked() != null
							&& obj.getIsChecked().equals("1")) {
						childrenmap.put("checked", true);
					}
					childrenmap.put(
							"children",
							generateResCdeorgTree(cdeorgList, obj.getOrgidt(),
									"N"));

					childrenmap.put("open", true);

					mapList.add(childrenmap);
					// Stops scanning this level once the root is built. Entries met earlier whose
					// upOrgCde is the start organization remain in front of it.
					return mapList;
				} else if (upCdeorg.equals(obj.getUpOrgCde())) {
					childrenmap = new HashMap<String, Object>();
					childrenmap.put("id", obj.getOrgidt());
					childrenmap.put("name", "[" + obj.getOrgidt() + "]"
							+ obj.getOrgnam());
					if (obj.getIsChecked() != null
							&& obj.getIsChecked().equals("1")) {
						childrenmap.put("checked", true);
					}
					childrenmap.put(
							"children",
							generateResCdeorgTree(cdeorgList, obj.getOrgidt(),
									"N"));

					// Unlike Pim_resOrgAction, every non-root node gets a children list, empty for
					// a leaf such as C, and open false.
					childrenmap.put("open", false);

					mapList.add(childrenmap);
				}
			}
		}
		return mapList;
	}

	/**
	 * 保存
	 */
	public String assignSpresList() {
		List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
		// Parses ids_user the same way as findSpresList.
		if (ids_user != null && !"".equals(ids_user.trim())) {
			Pim_sysUser obj = null;
			for (String id : ids_user.split(",")) {
				if (id != null && !"".equals(id.trim())) {
					obj = new Pim_sysUser();
					obj.setId(id);
					userList.add(obj);
				}
			}
		}

		List<Pim_sysRes> objList = new ArrayList<Pim_sysRes>();
		// Organization ids become Pim_sysRes ids. Blank entries are dropped and the others are
		// kept untrimmed.
		if (ids_orgidt != null && !ids_orgidt.trim().equals("")) {
			Pim_sysRes obj = null;
			for (String id : ids_orgidt.split(",")) {
				if (id != null && !"".equals(id.trim())) {
					obj = new Pim_sysRes();
					obj.setId(id);
					objList.add(obj);
				}
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			// Only SQLException is turned into "fail". Other exceptions from the service leave the
			// method before any result is written.
			this.pim_spresOrgService.assignSpresList(userList, objList);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		// The client reads the result field, "succ" or "fail".
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	public String getIds_user() {
		return ids_user;
	}

	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
	}

	public String getIds_orgidt() {
		return ids_orgidt;
	}

	public void setIds_orgidt(String ids_orgidt) {
		this.ids_orgidt = ids_orgidt;
	}

	public Pim_spresOrgService getPim_spresOrgService() {
		return pim_spresOrgService;
	}

	public void setPim_spresOrgService(Pim_spresOrgService pim_spresOrgService) {
		this.pim_spresOrgService = pim_spresOrgService;
	}

}
