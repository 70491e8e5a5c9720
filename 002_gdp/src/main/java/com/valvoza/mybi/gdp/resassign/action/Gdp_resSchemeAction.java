/*
 * Serves the page for granting schemes to roles. toAssign shows the page, findResList returns a
 * tree of scheme classes and schemes as JSON, and assignResList saves the chosen roles and
 * schemes. Both data methods read comma-separated ids from fields that Struts fills from request
 * parameters before the method runs. Tree building adds the logged-in user, the user's
 * organization code and the selected role from the session. It then merges the class and scheme
 * lists into one flat node list whose pId links each scheme to its class.
 */
package com.valvoza.mybi.gdp.resassign.action;

import com.valvoza.mybi.gdp.resassign.service.Gdp_resSchemeService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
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
 * Prototype scope gives each request its own action, so ids bound for one request are not seen by
 * another.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results={@Result(name="assign", location="gdp/resassign/gdp_res-scheme-assign.jsp")})
public class Gdp_resSchemeAction extends SysBaseAction{

	private static final long serialVersionUID = -7774719772543236711L;
	@Autowired
    private Gdp_resSchemeService gdp_resSchemeService;
   
    private String ids_role;
    private String ids_scheme;
    
    // The name maps to the assign JSP declared on the class.
    public String toAssign(){
    	return "assign";
    }
    
    /**
     * 资源列表树
     * @return
     */
    public String findResList(){
    	List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
    	// A null or blank ids_role leaves roleList empty, and the empty list is still sent to the
    	// queries.
    	if(ids_role!=null&&!"".equals(ids_role.trim())){
    		Pim_sysRole role = null;
    		for(String id : ids_role.split(",")){
    			// Empty pieces are skipped, so "r1,,r2," yields two roles; kept ids are not
    			// trimmed, so " r2" keeps its space.
    			if(id==null||"".equals(id.trim())){
    				continue;
    			}else{
    				role = new Pim_sysRole();
    				role.setId(id);
    				roleList.add(role);
    			}
    		}
    	}
    	
    	// The same map feeds both queries below; its keys are the names the mapped statements
    	// read.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("restypCode", "RES_GDP");//资源类型编码
    	map.put("roleList", roleList);//角色ID集合
    	// Requires loginUserObj in the session; without it the cast yields null and getId throws
    	// NullPointerException.
    	map.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());//登陆用户ID
    	map.put("authUserOrgidt", ((Pim_sysUser)session.getAttribute("loginUserObj")).getOrgidt());//登陆用户组织结构编码
    	map.put("authRoleId", ((String)session.getAttribute("authRoleId")));//登陆用户选中的角色
    	
    	List<Gdp_scheme> schemeList = gdp_resSchemeService.findResSchemeList(map);
	    List<Gdp_class> classList = gdp_resSchemeService.findResSchemeClassList(map);
	    List<Map<String,Object>> nodeList = new ArrayList<Map<String,Object>>();
    	Map<String,Object> node = null;
    	// Classes become root folder nodes, added before any scheme, each expanded and marked
    	// isScheme false.
    	if(classList!=null&&classList.size()>0){
    		for(Gdp_class cls : classList){
    			node = new HashMap<String,Object>();
    			node.put("id", cls.getClassId());
    			node.put("name", cls.getClassName());
    			node.put("desc", cls.getClassDesc());
    			node.put("pId", "");
    			node.put("open", true);
    			node.put("isScheme", false);
    			node.put("icon", request.getContextPath()+"/mybi/gdp/themes/default/images/folder.png");
    			nodeList.add(node);
    		}
    	}
    	if(schemeList!=null&&schemeList.size()>0){
    		for(Gdp_scheme sch : schemeList){
    			node = new HashMap<String,Object>();
    			node.put("id", sch.getSchemeId());
    			node.put("name", sch.getSchemeName());
    			node.put("desc", sch.getSchemeDesc());
    			// A scheme with no class gets an empty pId and so sits at the root beside the
    			// folders.
    			if(sch.getClassId()==null||"".equals(sch.getClassId())){
    				node.put("pId", "");
    			}else{
    				node.put("pId", sch.getClassId());
    			}
    			node.put("isScheme", true);
    			// Only the string "1" marks a scheme as checked; null or any other value leaves it
    			// unchecked.
    			if("1".equals(sch.getIsChecked())){
    				node.put("checked", true);
    			}else{
    				node.put("checked", false);
    			}
    			node.put("icon", request.getContextPath()+"/mybi/gdp/themes/default/images/page.png");
    			nodeList.add(node);
    		}
    	}
    	
    	// The JSON goes straight to the response, and returning "none" keeps Struts from rendering
    	// a result page.
    	Struts2Utils.renderText(JSONArray.fromObject(nodeList).toString());
    	return "none";
    }
    
    
    /**
     * 授权角色资源
     * @return
     */
    public String assignResList(){
    	// Parsed the same way as in findResList.
    	List<Pim_sysRole> roleList = new ArrayList<Pim_sysRole>();
    	if(ids_role!=null&&!ids_role.trim().equals("")){
    		Pim_sysRole role = null;
    		for(String id : ids_role.split(",")){
    			if(id==null||"".equals(id.trim())){
    				continue;
    			}else{
    				role = new Pim_sysRole();
    				role.setId(id);
    				roleList.add(role);
    			}
    		}
    	}
    	
    	// Scheme ids are wrapped as Pim_sysRes objects, the resource type the service takes.
    	List<Pim_sysRes> objList = new ArrayList<Pim_sysRes>();
    	if(ids_scheme!=null&&!ids_scheme.trim().equals("")){
    		Pim_sysRes obj = null;
    		for(String id : ids_scheme.split(",")){
    			if(id==null||"".equals(id.trim())){
    				continue;
    			}else{
    				obj = new Pim_sysRes();
    				obj.setId(id);
    				objList.add(obj);
    			}
    		}
    	}
    	
    	JSONObject jsonObj = new JSONObject();
    	// Only SQLException becomes {"result":"fail"}; any other exception leaves the method
    	// before a reply is written.
    	try{
    		this.gdp_resSchemeService.assignResList(roleList, objList);
    	    jsonObj.put("result", "succ");
    	}catch(SQLException e){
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

	public String getIds_scheme() {
		return ids_scheme;
	}

	public void setIds_scheme(String ids_scheme) {
		this.ids_scheme = ids_scheme;
	}
}
