/*
 * Struts 2 controller for scheme classes. It is created per request, so classObj and id, bound
 * from request parameters, belong to one request. toManage, toAddSchemeClass and
 * toUpdateSchemeClass return JSP results, and the last of these loads the class by id into a
 * request attribute. The other methods answer AJAX calls by writing JSON or text through
 * Struts2Utils and returning "none". Deletion passes the comma-split keys to the service as idArr.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_class;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeClassService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.util.HashMap;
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

/**
 * 方案分类管理 Controller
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
    location = "gdp/scheme/gdp_class-manage.jsp"),
    @Result(name = "input",
        location = "gdp/scheme/gdp_class-input.jsp"),
    @Result(name = "update",
    location = "gdp/scheme/gdp_class-update.jsp") })

public class Gdp_schemeClassAction extends SysBaseAction {

    private static final long serialVersionUID = 1866321943852702661L;

    /** 业务bo */
    private Gdp_class classObj;

    /** 主keyID【可逗号分隔】 */
    private String id;

    /** 业务service */
    @Autowired
    private Gdp_schemeClassService gdp_schemeClassService;

    /**
     * 进入方案分类管理主界面
     * 
     * @return
     */
    public String toManage() {
        return "manage";
    }

    /**
     * 查询方案分类分页列表信息
     * 
     * @return
     */
    public String findSchemeClassPager() {
        // 查询分页数据
        Pager<Gdp_class> p = gdp_schemeClassService.findSchemeClassPager(classObj,
        		super.page, Integer.parseInt(super.getSysParam("PAGESIZE").getPval()));
        // 封装分页数据为JSON，并响应给客户端
        Struts2Utils.renderText(getJson4Pager(p));
        // The page size comes from the PAGESIZE system parameter, which must parse as an integer;
        // "none" follows because the pager JSON is already in the response.
        return "none";
    }

    /**
     * 进入添加方案分类界面
     * 
     * @return
     */
    public String toAddSchemeClass() {
        return "input";
    }

    /**
     * 保存方案分类信息
     * 
     * @return
     */
    public String saveSchemeClassObj() {
        JSONObject jsonObj = new JSONObject();
        try {
			// 数据入库
        	String id = UUID.randomUUID().toString().replaceAll("-", "");
			// The new key is a random UUID without hyphens, 32 hex characters; this local id
			// shadows the field and returns to the client as callbackCondition.
			classObj.setClassId(id);
			gdp_schemeClassService.saveSchemeClassObj(classObj);
			// 响应客户端ajax请求操作状态
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			// Written in finally, so on both paths the client receives either result=succ or
			// result=fail.
			Struts2Utils.renderText(jsonObj.toString());
		}
        return "none";
    }

    /**
	 * 查询方案分类详情：用于回显到通用编辑界面
	 * 
	 * @return
	 */
	public String findSchemeClassObjById() {
		// classObj must carry the key from the request; the class found is returned as a JSON
		// object.
		Gdp_class obj = gdp_schemeClassService.findSchemeClassObjById(classObj);
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return "none";
	}
	
	/**
     * 进入修改方案分类界面
     * 
     * @return
     */
    public String toUpdateSchemeClass() {
    	// Replaces any bound classObj with one keyed only by the id parameter before the lookup.
    	classObj = new Gdp_class();
    	classObj.setClassId(id);
		Gdp_class obj = gdp_schemeClassService.findSchemeClassObjById(classObj);
        request.setAttribute("classObj", obj);
        return "update";
    }
	
	/**
	 * 方案分类信息编辑响应
	 * 
	 * @return
	 */
	public String updateSchemeClassObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			gdp_schemeClassService.updateSchemeClassObj(classObj);
			jsonObj.put("result", "succ");
			// Echoes the bound class key, so the update request must include it.
			jsonObj.put("callbackCondition", classObj.getClassId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
    
    /**
	 * 删除方案分类信息：批量删除方案分类信息
	 * 
	 * @return
	 */
	public String deleteSchemeClassObjs() {
		JSONObject jsonObj = new JSONObject();
		// 获取操作对象的所有key
		String[] ids = id.split(",");
		// 参数准备
		Map<String,Object> paramMap = new HashMap<String,Object>();
		// The comma-separated id becomes the key array, e.g. "a,b" deletes two classes in one
		// service call; a failure is reported only as result=fail.
		paramMap.put("idArr", ids);
		// 批量删除方案分类信息
		try {
			gdp_schemeClassService.deleteSchemeClassObj(paramMap);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
	
    
    
    //###########################以下为Getter/Setter##########################//

	public Gdp_class getClassObj() {
		return classObj;
	}

	public void setClassObj(Gdp_class classObj) {
		this.classObj = classObj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
