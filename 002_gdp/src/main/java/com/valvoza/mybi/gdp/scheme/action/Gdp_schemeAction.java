/*
 * Struts 2 controller for scheme management. Prototype scope creates one instance per request, so
 * schemeObj, interconfObj and id, bound from request parameters through the setters, belong to a
 * single request. The page-entry methods load classes and selectable actions into request
 * attributes as JSON strings and return a JSP result. The AJAX methods write JSON or text directly
 * through Struts2Utils and return "none", so no JSP renders. Save and update reload the
 * application-wide "gdp_interconf" attribute from the service after writing, which keeps that
 * shared list in step with the stored configuration.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeClassService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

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
 * 方案管理 Controller
 * 
 */
@Scope(value = "prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(

results = {

    @Result(name = "manage",
    location = "gdp/scheme/gdp_scheme-manage.jsp"),
    @Result(name = "input",
        location = "gdp/scheme/gdp_scheme-input.jsp"),
    @Result(name = "update",
    location = "gdp/scheme/gdp_scheme-update.jsp") })

public class Gdp_schemeAction extends SysBaseAction {

    private static final long serialVersionUID = 8717610712963993166L;

    /** 业务bo */
    private Gdp_scheme schemeObj;
    
    /** 业务bo */
    private Gdp_interconf interconfObj;

    /** 主keyID【可逗号分隔】 */
    private String id;

    /** 业务service */
    @Autowired
    private Gdp_schemeService gdp_schemeService;
    
    @Autowired
	private Gdp_schemeClassService gdp_schemeClassService;

    /**
     * 进入方案管理主界面
     * 
     * @return
     */
    public String toManage() {
        // 获取所属分类
        List<Gdp_class> classList = gdp_schemeClassService.findSchemeClassList();
    	request.setAttribute("classList", JSONArray.fromObject(classList).toString());
        return "manage";
    }

    /**
     * 查询方案分页列表信息
     * 
     * @return
     */
    public String findSchemePager() {
        // 排序设置
    	schemeObj.setOrderBy("".equals(super.sort) ? null : super.sort,
                "".equals(super.order) ? null : super.order);
    	// Empty sort or order strings become null above; here the query is scoped to the session's
    	// authRoleId and the logged-in user's id, so loginUserObj must be present in the session.
    	schemeObj.setAuth_roleid((String)super.session.getAttribute("authRoleId"));
    	schemeObj.setAuth_userid(((Pim_sysUser)session.getAttribute("loginUserObj")).getId());
        // 查询分页数据
        Pager<Gdp_scheme> p = gdp_schemeService.findSchemePager(schemeObj,
        		super.page, Integer.parseInt(super.getSysParam("PAGESIZE").getPval()));
        // 封装分页数据为JSON，并响应给客户端
        Struts2Utils.renderText(getJson4Pager(p));
        // Returns "none" because the pager JSON is already in the response; the page size comes
        // from the PAGESIZE system parameter, which must parse as an integer.
        return "none";
    }

    /**
     * 进入添加方案界面
     * 
     * @return
     */
    public String toAddScheme() {
    	// 获取所属分类
        List<Gdp_class> classList = gdp_schemeClassService.findSchemeClassList();
        // 获取可选交易信息
        List<Map<String, Object>> actList = gdp_schemeService.findActListOfGdp();
        // Appends a fixed upload-import-success entry to the list the service returned, so that
        // list must accept add; toUpdateScheme adds the same entry.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ACTCDE", "ACTION_GDP_UPLOAD_IMPSUC");
        map.put("ACTNAM", "【数据上传】导数成功");
        actList.add(map);
        // 设置所属分类及可选交易下拉数据
    	request.setAttribute("classList", JSONArray.fromObject(classList).toString());
    	request.setAttribute("actList", JSONArray.fromObject(actList).toString());
        return "input";
    }

    /**
     * 保存方案信息
     * 
     * @return
     */
    public String saveSchemeObj() {
        // The result is filled in inside try/catch and written in finally, so on both paths the
        // client gets either result=succ with the new key or result=fail.
        JSONObject jsonObj = new JSONObject();
        try {
			// 数据入库
        	String id = UUID.randomUUID().toString().replaceAll("-", "");
			// The key is a random UUID with the hyphens removed, 32 hex characters; this local id
			// shadows the id field and is echoed back as callbackCondition.
			schemeObj.setSchemeId(id);
			// Saves with the logged-in user's id and the bound scheme and interface config; an
			// exception here skips the cache reload below and yields result=fail.
			gdp_schemeService.saveSchemeObj(((Pim_sysUser)session.getAttribute("loginUserObj")).getId(),schemeObj,interconfObj);
			// Reloads the application-scope gdp_interconf list after the write, so all sessions
			// share the updated configuration.
			application.setAttribute("gdp_interconf", gdp_schemeService.findInterconfList());
			// 响应客户端ajax请求操作状态
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
        return "none";
    }

    /**
	 * 查询方案详情：用于回显到通用编辑界面
	 * 
	 * @return
	 */
	public String findSchemeObjById() {
		// Looks up the scheme by the key bound into schemeObj from the request and writes the
		// result as a JSON object.
		Gdp_scheme obj = gdp_schemeService.findSchemeObjById(schemeObj);
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return "none";
	}
	
	/**
     * 进入修改方案界面
     * 
     * @return
     */
    public String toUpdateScheme() {
    	// Replaces any bound schemeObj with a new object keyed only by the id parameter.
    	schemeObj = new Gdp_scheme();
    	schemeObj.setSchemeId(id);
		Gdp_scheme obj = gdp_schemeService.findSchemeObjById(schemeObj);
		interconfObj = new Gdp_interconf();
		interconfObj.setSchemeId(this.id);
		List<Gdp_interconf> confList = gdp_schemeService.findInterConfListBySchemeId(interconfObj);
		if(null != confList && confList.size()>0){
			String actcdes = "";
			// Joins all action codes with commas and leaves no trailing comma, e.g. codes A, B, C
			// give "A,B,C"; fqName is taken from the first config only.
			for(int i=0;i<confList.size();i++){
				if(i==confList.size()-1){
					actcdes+=confList.get(i).getActcde();
				}else{
					actcdes+=confList.get(i).getActcde()+",";
				}
			}
			interconfObj.setActcde(actcdes);
			interconfObj.setFqName(confList.get(0).getFqName());
			// interconfObj is set as a request attribute only when at least one config exists;
			// otherwise the attribute is left unset.
			request.setAttribute("interconfObj", interconfObj);
		}
        // 获取所属分类
        List<Gdp_class> classList = gdp_schemeClassService.findSchemeClassList();
        // 获取可选交易信息
        List<Map<String, Object>> actList = gdp_schemeService.findActListOfGdp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ACTCDE", "ACTION_GDP_UPLOAD_IMPSUC");
        map.put("ACTNAM", "【数据上传】导数成功");
        actList.add(map);
        // 设置所属分类及可选交易下拉数据
    	request.setAttribute("classList", JSONArray.fromObject(classList).toString());
    	request.setAttribute("actList", JSONArray.fromObject(actList).toString());
        request.setAttribute("schemeObj", obj);
        return "update";
    }
	
	/**
	 * 方案信息编辑响应
	 * 
	 * @return
	 */
	public String updateSchemeObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// schemeObj must carry its key from the request, because that key is echoed back as
			// callbackCondition on success.
			gdp_schemeService.updateSchemeObj(schemeObj, interconfObj);
			application.setAttribute("gdp_interconf", gdp_schemeService.findInterconfList());
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", schemeObj.getSchemeId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
    
    /**
	 * 删除方案信息：批量设置方案信息不可用状态
	 * 
	 * @return
	 */
	public String setInvalid() {
		JSONObject jsonObj = new JSONObject();
		// 获取操作对象的所有key
		String[] ids = id.split(",");
		// 参数准备
		Map<String,Object> paramMap = new HashMap<String,Object>();
		// The keys come from splitting the comma-separated id, e.g. "a,b,c" gives three keys;
		// setValid builds the same map shape with isValid "1".
		paramMap.put("idArr", ids);
		paramMap.put("isValid", "0");
		// 批量设置方案信息不可用状态
		try {
			gdp_schemeService.setEnableStatus(paramMap);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
	/**
	 * 还原方案信息：批量设置方案信息有效状态
	 * 
	 * @return
	 */
	public String setValid() {
		JSONObject jsonObj = new JSONObject();
		// 获取操作对象的所有key
		String[] ids = id.split(",");
		// 参数准备
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", ids);
		// "1" restores the schemes; apart from this flag, the method matches setInvalid.
		paramMap.put("isValid", "1");
		// 批量设置方案信息有效状态
		try {
			gdp_schemeService.setEnableStatus(paramMap);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
    
    
    
    
    //###########################以下为Getter/Setter##########################//

    public Gdp_scheme getSchemeObj() {
        return schemeObj;
    }

    public void setSchemeObj(Gdp_scheme schemeObj) {
        this.schemeObj = schemeObj;
    }

    public Gdp_schemeService getGdp_schemeService() {
		return gdp_schemeService;
	}

	public void setGdp_schemeService(Gdp_schemeService gdp_schemeService) {
		this.gdp_schemeService = gdp_schemeService;
	}
    
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Gdp_interconf getInterconfObj() {
		return interconfObj;
	}

	public void setInterconfObj(Gdp_interconf interconfObj) {
		this.interconfObj = interconfObj;
	}

}
