/*
 * Serves the management pages for transformation functions as a Struts2 action, with each public
 * method reached as an action call. Request parameters fill funcObj and id before a method runs.
 * Navigation methods return a result name that selects a JSP, while data methods write JSON
 * straight to the response and return none. Saves, updates, deletes and usage checks catch any
 * exception and report result as succ or fail. Prototype scope gives each request its own
 * instance, so these request-bound fields are not shared.
 */
package com.valvoza.mybi.gdp.function.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.function.domain.Gdp_transfunc;
import com.valvoza.mybi.gdp.function.service.Gdp_functionService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.util.HashMap;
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

@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath(value = "/WEB-INF/mybi")
@Action(
		results = { 
				@Result(name = "manage", location = "gdp/function/gdp_function-manage.jsp"), 
				@Result(name = "input", location = "gdp/function/gdp_function-input.jsp"),
				@Result(name = "update", location = "gdp/function/gdp_function-update.jsp")
		})
public class Gdp_functionAction extends SysBaseAction {
	private static final long serialVersionUID = 2065387352353855458L;
	// Initialised so that findFuncPager and the other calls have a non-null object even when no
	// funcObj parameters arrive.
	private Gdp_transfunc funcObj = new Gdp_transfunc();
	// Holds a single function id for toUpdateFunc, or a comma-separated list for deleteFuncObjs
	// and checkFuncIsUsing.
	private String id;
	@Autowired
	private Gdp_functionService gdp_functionService;
	
	
	public String toManage() {
		return "manage";
	}
	
	public String findFuncPager() {
		funcObj.setOrderBy("".equals(sort)?null:sort, "".equals(order)?null:order);
		// The page size comes from the PAGESIZE system parameter; parseInt throws
		// NumberFormatException if that value is not an integer, and nothing here catches it.
		Pager<Gdp_transfunc> p = gdp_functionService.findFuncPager(funcObj, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}
	
	public String findFuncList() {
		Struts2Utils.renderText(JSONArray.fromObject(gdp_functionService.findFuncList()).toString());
		return "none";
	}
	
	public String toAddFunc() {
		return "input";
	}
	
	public String saveFuncObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Removing the four dashes from a 36-character UUID leaves a 32-character hex key,
			// which is also returned to the client as callbackCondition.
			String id = UUID.randomUUID().toString();
			id = id.replaceAll("-", "");
			funcObj.setFuncId(id);
			gdp_functionService.saveFuncObj(funcObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			// Rendering in finally means the client gets a JSON reply on both success and failure.
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
	public String findFuncObjById(){
		// Looks up by the key bound into funcObj from the request, whereas toUpdateFunc copies the
		// key in from id.
		Gdp_transfunc obj = gdp_functionService.findFuncObjById(funcObj);
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return "none";
	}
	
	public String toUpdateFunc() {
		funcObj.setFuncId(id);
		Gdp_transfunc obj = gdp_functionService.findFuncObjById(funcObj);
		// The loaded object is placed on the request as funcObj for the update JSP to render.
		this.request.setAttribute("funcObj", obj);
		return "update";
	}
	
	public String updateFuncObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			gdp_functionService.updateFuncObj(funcObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", funcObj.getFuncId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
	public String deleteFuncObjs(){
		JSONObject jsonObj = new JSONObject();
		// Splitting on commas turns a value such as a1,b2 into two ids, which reach the statement
		// under the key idArr.
		String[] ids = this.id.split(",");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", ids);
		try {
			gdp_functionService.deleteFuncObj(paramMap);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}
	
	public String checkFuncIsUsing(){
		JSONObject jsonObj = new JSONObject();
		String[] ids = this.id.split(",");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", ids);
		try {
			// isUsing is included only when the check succeeds; a failure reply carries result
			// fail alone.
			boolean isUsing = gdp_functionService.checkFuncIsUsing(paramMap);
			jsonObj.put("result", "succ");
			jsonObj.put("isUsing", isUsing);
		} catch (Exception e) {
			jsonObj.put("result", "fail");
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		return "none";
	}

	public Gdp_transfunc getFuncObj() {
		return funcObj;
	}

	public void setFuncObj(Gdp_transfunc funcObj) {
		this.funcObj = funcObj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Gdp_functionService getGdp_functionService() {
		return gdp_functionService;
	}

	public void setGdp_functionService(Gdp_functionService gdp_functionService) {
		this.gdp_functionService = gdp_functionService;
	}
}
