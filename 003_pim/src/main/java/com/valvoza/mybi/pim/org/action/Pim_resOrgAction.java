/*
 * Serves an organization-resource assignment screen for roles. toAssign shows the assign page.
 * findResList loads the organizations visible to the logged-in user, with their checked state for
 * the given roles, and writes them as a JSON tree. assignResList saves the selected organizations
 * for those roles and writes a JSON result. Both data methods read the comma-separated ids_role on
 * the instance, expect the loginUserObj session attribute to be a Pim_sysUser, write the response
 * themselves and return NONE.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.framework.action.BaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.org.service.Pim_resOrgService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRes;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysRole;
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
 * Prototype scope makes Spring create a new instance on each lookup, so the id fields set on one
 * instance are not seen by another.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results={
	    @Result(name="assign", location="pim/org/pim_res-org-assign.jsp")
	    
	})
public class Pim_resOrgAction extends BaseAction {
	
	
	private static final long serialVersionUID = -8236915413979565912L;

	@Autowired
	private Pim_resOrgService pim_resOrgService;
	
	// Comma-separated role ids, read by both findResList and assignResList.
	private String ids_role;
	// Comma-separated organization ids to save for the roles; only assignResList reads it.
	private String ids_orgidt;
	

	public String toAssign() {
		
		
		// Resolves to pim_res-org-assign.jsp through the assign result declared on the class.
		return "assign";
	}
	
	
	
	/**
	 * 加载组织资源列表（树）
	 */
	public String findResList() {
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		// A null or blank ids_role leaves roleList empty. Blank entries are skipped, but kept ids
		// are not trimmed, so "r1, r2" yields "r1" and " r2".
		if(ids_role!=null && !"".equals(ids_role.trim())){
			Pim_sysRole role = null;
			for (String id : ids_role.split(",")) {
				if(id!=null&&!"".equals(id.trim())){
					role = new Pim_sysRole();
					role.setId(id);
					roleList.add(role);
				}
			}
		}
		
		
		Map<String, Object> map = new HashMap<String, Object>();
		// The map is the service's only input: a fixed resource type code, the roles, the
		// logged-in user's id and organization, and the session's authRoleId.
		map.put("restypCode", "RES_ORG");
		map.put("roleList", roleList);
		map.put("authUserId", ((Pim_sysUser) session
				.getAttribute("loginUserObj")).getId());
		map.put("authUserOrgidt", ((Pim_sysUser) session
				.getAttribute("loginUserObj")).getOrgidt());
		map.put("authRoleId", (String) session.getAttribute("authRoleId"));
		List<Pim_org> cdeorgList = this.pim_resOrgService.findResList(map);
		// Starts the tree at the logged-in user's organization with isCurrIn "Y", so that
		// organization becomes the root if it is in the list; if it is absent, the top level holds
		// its direct children.
		List<Map<String, Object>> cdeorgListTree = generateResCdeorgTree(cdeorgList,
				((Pim_sysUser) session.getAttribute("loginUserObj"))
						.getOrgidt(), "Y");
		
		JSONArray jsonArray = JSONArray.fromObject(cdeorgListTree);
		
		// The JSON array is written straight to the response, and NONE tells Struts to render no
		// result page.
		Struts2Utils.renderText(jsonArray.toString());
		return NONE;
		
		
	}
	

	// Builds nested maps with id, name, an optional checked flag, children and open for the tree.
	// Each call scans the whole list, so upOrgCde links must not loop or the recursion never ends.
	// Every org needs a non-null orgidt; an org without upOrgCde (a top-level org) is the child of
	// no other.
	public List<Map<String, Object>> generateResCdeorgTree(List<Pim_org> cdeorgList,
			String upCdeorg, String isCurrIn) {
		Map<String, Object> childrenmap = null;
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		if (cdeorgList != null && cdeorgList.size() > 0) {
			for (Pim_org obj : cdeorgList) {
				// Only the top call ("Y") can make the user's organization a root. Recursive calls
				// pass "N", so there it counts only as a child of its upOrgCde.
				if (obj.getOrgidt().equals(
						((Pim_sysUser) session
								.getAttribute("loginUserObj"))
								.getOrgidt())&&isCurrIn.equals("Y")) {
					childrenmap = new HashMap<String, Object>();
					childrenmap.put("id", obj.getOrgidt());
					childrenmap.put("name", "[" + obj.getOrgidt() + "]" + obj.getOrgnam());
					if (obj.getIsChecked() != null && obj.getIsChecked().equals("1")) {
						childrenmap.put("checked", true);
					}
					childrenmap.put("children",
							generateResCdeorgTree(cdeorgList, obj.getOrgidt(), "N"));
					
					 childrenmap.put("open",true);
					
					
					mapList.add(childrenmap);
					// Returns at once, so later entries are not scanned at this level. Nodes added
					// earlier because their upOrgCde equals the start organization stay ahead of
					// the root.
					return mapList;
				} else if (upCdeorg.equals(obj.getUpOrgCde())) {
					childrenmap = new HashMap<String, Object>();
					childrenmap.put("id", obj.getOrgidt());
					childrenmap.put("name", "[" + obj.getOrgidt() + "]" + obj.getOrgnam());
					if (obj.getIsChecked() != null && obj.getIsChecked().equals("1")) {
						childrenmap.put("checked", true);
					}
					List<Map<String, Object>> tmp=generateResCdeorgTree(cdeorgList, obj.getOrgidt(), "N");
					// A leaf such as C gets no children key and open true. A node with children
					// such as B is collapsed with open false.
					if(tmp!=null&&tmp.size()!=0){
						 childrenmap.put("children", tmp);
						 childrenmap.put("open",false);
					}else{
						 childrenmap.put("open",true);
					}
					
					
					mapList.add(childrenmap);
				}
			}
		}
		return mapList;
	}
	
	
	
	/**
	 * 保存
	 */
	public String assignResList() {
		List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
		// Parses ids_role the same way as findResList.
		if(ids_role!=null && !ids_role.trim().equals("")){
			Pim_sysRole role = null;
			for (String id : ids_role.split(",")) {
				if(id!=null&&!"".equals(id.trim())){
					role = new Pim_sysRole();
					role.setId(id);
					roleList.add(role);
				}
			}
		}
		
		List<Pim_sysRes> objList = new ArrayList<Pim_sysRes>();
		// Each organization id is wrapped as a Pim_sysRes id. As with roles, blank entries are
		// dropped and the others are kept untrimmed.
		if(ids_orgidt!=null && !ids_orgidt.trim().equals("")){
			Pim_sysRes obj = null;
			for (String id : ids_orgidt.split(",")) {
				if(id!=null&&!"".equals(id.trim())){
					obj = new Pim_sysRes();
					obj.setId(id);
					objList.add(obj);
				}
			}
		}
		JSONObject jsonObj = new JSONObject();
		try {
			// Only SQLException becomes "fail". Any other exception from the service is not caught
			// here, and the method ends without writing a result.
			this.pim_resOrgService.assignResList(roleList,objList);
			jsonObj.put("result", "succ");
		} catch (SQLException e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		// The client reads the result field, "succ" or "fail".
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	

	public Pim_resOrgService getPim_resOrgService() {
		return pim_resOrgService;
	}

	public void setPim_resOrgService(Pim_resOrgService pim_resOrgService) {
		this.pim_resOrgService = pim_resOrgService;
	}


	public String getIds_role() {
		return ids_role;
	}


	public void setIds_role(String ids_role) {
		this.ids_role = ids_role;
	}


	public String getIds_orgidt() {
		return ids_orgidt;
	}


	public void setIds_orgidt(String ids_orgidt) {
		this.ids_orgidt = ids_orgidt;
	}


	
}
