/*
 * Serves the page for granting schemes to individual users rather than roles. findSpresList builds
 * a JSON tree of scheme classes and schemes, with each scheme's checked flag taken from the query.
 * assignSpresList saves the chosen users and schemes and answers succ or fail. ids_user and
 * ids_scheme are comma-separated id strings bound from request parameters before either method
 * runs. The tree query also uses the logged-in user id and the selected role from the session.
 */
package com.valvoza.mybi.gdp.resassign.action;

import com.valvoza.mybi.gdp.resassign.service.Gdp_spresSchemeService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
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
 * Prototype scope keeps each request's bound ids in its own action instance.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results={@Result(name="assign",location="gdp/resassign/gdp_spres-scheme-assign.jsp")})
public class Gdp_spresSchemeAction extends SysBaseAction {
	private static final long serialVersionUID = -259734303183811206L;
	private String ids_user;
    private String ids_scheme;
    @Autowired
    private Gdp_spresSchemeService gdp_spresSchemeService;
	
    public String toAssign(){
    	return "assign";
    }
    
    /**
     * 查询用户个性化资源（方案）列表树
     * @return
     */
    public String findSpresList(){
    	List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
    	// A null or blank ids_user gives an empty userList, which is still passed to both queries.
    	if(ids_user!=null&&!"".equals(ids_user.trim())){
    		Pim_sysUser user = null;
    		for(String id : ids_user.split(",")){
    			// Empty pieces are dropped, so "u1,,u2" yields two users; kept ids are used as
    			// split, without trimming.
    			if(id==null||"".equals(id.trim())){
    				continue;
    			}else{
    				user = new Pim_sysUser();
    				user.setId(id);
    				userList.add(user);
    			}
    		}
    	}
    	
    	// Unlike the role page, no organization code goes into the map; only the resource type,
    	// the user list, the user id and the selected role reach the queries.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("restypCode", "RES_GDP");//资源类型编码
    	map.put("userList", userList);//用户ID集合
    	// Requires loginUserObj in the session; if it is missing, getId throws
    	// NullPointerException.
    	map.put("authUserId", ((Pim_sysUser)session.getAttribute("loginUserObj")).getId());//登陆用户ID
    	map.put("authRoleId", ((String)session.getAttribute("authRoleId")));//登陆用户选中的角色
    	
    	List<Gdp_scheme> schemeList = gdp_spresSchemeService.findSpresSchemeList(map);
	    List<Gdp_class> classList = gdp_spresSchemeService.findSpresSchemeClassList(map);
	    List<Map<String,Object>> nodeList = new ArrayList<Map<String,Object>>();
    	Map<String,Object> node = null;
    	// Class nodes come first as expanded root folders, so a scheme's pId can point at them.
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
    			// Schemes without a class get an empty pId and appear at the root.
    			if(sch.getClassId()==null||"".equals(sch.getClassId())){
    				node.put("pId", "");
    			}else{
    				node.put("pId", sch.getClassId());
    			}
    			node.put("isScheme", true);
    			// A scheme is checked only when isChecked equals "1".
    			if("1".equals(sch.getIsChecked())){
    				node.put("checked", true);
    			}else{
    				node.put("checked", false);
    			}
    			node.put("icon", request.getContextPath()+"/mybi/gdp/themes/default/images/page.png");
    			nodeList.add(node);
    		}
    	}
    	
    	// The node list is written as a JSON array; "none" means no page follows.
    	Struts2Utils.renderText(JSONArray.fromObject(nodeList).toString());
    	return "none";
    }
    
    
    /**
     * 用户个性化资源（方案）授权
     * @return
     */
    public String assignSpresList(){
    	List<Pim_sysUser> userList = new ArrayList<Pim_sysUser>();
    	// Same parsing rules as in findSpresList.
    	if(ids_user!=null&&!"".equals(ids_user.trim())){
    		Pim_sysUser user = null;
    		for(String id : ids_user.split(",")){
    			if(id==null||"".equals(id.trim())){
    				continue;
    			}else{
    				user = new Pim_sysUser();
    				user.setId(id);
    				userList.add(user);
    			}
    		}
    	}
    	
    	// Each scheme id becomes a Pim_sysRes carrying only that id.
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
    	// Only SQLException is caught and reported as fail; other exceptions propagate and no JSON
    	// is written.
    	try{
    		this.gdp_spresSchemeService.assignSpresList(userList, objList);
    	    jsonObj.put("result", "succ");
    	}catch(SQLException e){
    		e.printStackTrace();
    		jsonObj.put("result", "fail");
    	}
    	
    	Struts2Utils.renderText(jsonObj.toString());
    	return "none";
    }


	public String getIds_user() {
		return ids_user;
	}


	public void setIds_user(String ids_user) {
		this.ids_user = ids_user;
	}


	public String getIds_scheme() {
		return ids_scheme;
	}


	public void setIds_scheme(String ids_scheme) {
		this.ids_scheme = ids_scheme;
	}

    
}
