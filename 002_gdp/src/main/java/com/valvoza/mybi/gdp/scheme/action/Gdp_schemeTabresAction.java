/*
 * Maintains table resource records through Gdp_schemeTabresService. toManage, toAddTabres and
 * toUpdateTabres return named results that map to JSPs under /WEB-INF/mybi, and the other action
 * methods render text or JSON with Struts2Utils and return "none". Request data binds into
 * tabresObj or tabName, and prototype scope gives each lookup of the bean its own instance for
 * those fields.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_tabres;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeTabresService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.util.HashMap;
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

@Scope("prototype")
@Controller
@Namespace(value = "/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = { @Result(name = "manage", location = "gdp/scheme/gdp_tabres-manage.jsp"),
		@Result(name = "input", location = "gdp/scheme/gdp_tabres-input.jsp"),
		@Result(name = "update", location = "gdp/scheme/gdp_tabres-update.jsp") })
public class Gdp_schemeTabresAction extends SysBaseAction {
	private static final long serialVersionUID = -1001468465869481128L;

	private Gdp_tabres tabresObj;
	
	private String tabName;

	@Autowired
	private Gdp_schemeTabresService gdp_schemeTabresService;

	public String toManage() {
		return "manage";
	}

	// sort, order and page come from SysBaseAction, and an empty sort or order is passed on as
	// null. The page size is the PAGESIZE system parameter parsed as an int, so a non-numeric
	// value throws NumberFormatException.
	public String findTabresPager() {
		tabresObj.setOrderBy("".equals(sort) ? null : sort,
				"".equals(order) ? null : order);
		Pager<Gdp_tabres> p = gdp_schemeTabresService.findTabresPager(tabresObj, page, Integer
				.parseInt(getSysParam("PAGESIZE")
						.getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}

	public String toAddTabres() {
		return "input";
	}
	
	// Returning inside try still runs finally, so the JSON is rendered exactly once for either
	// outcome; callbackCondition echoes the saved table name back to the client.
	public String saveTabresObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			gdp_schemeTabresService.saveTabresObj(tabresObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", tabresObj.getTabName());
			return "none";
		} catch(Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			return "none";
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		
	}
	
	// The bound tabresObj serves as the lookup key, and the record found is rendered as a JSON
	// object.
	public String findTabresObjByName() {
		Gdp_tabres obj = gdp_schemeTabresService.findTabresObjByName(tabresObj);
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return "none";
	}
	
	// Replaces the bound tabresObj with a probe that holds only tabName, then hands the stored
	// record to the update JSP as the request attribute tabresObj.
	public String toUpdateTabres() {
		tabresObj = new Gdp_tabres();
		tabresObj.setTabName(tabName);
		Gdp_tabres obj = gdp_schemeTabresService.findTabresObjByName(tabresObj);
		request.setAttribute("tabresObj", obj);
		return "update";
	}
	
	public String updateTabresObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Same try/finally pattern as saveTabresObj, so one JSON reply is rendered whether the
			// update succeeds or throws.
			gdp_schemeTabresService.updateTabresObj(tabresObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", tabresObj.getTabName());
			return "none";
		} catch(Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
			return "none";
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
		
	}
	//验证表名称是否可用
	public String validateTableName() {
		// The name is trimmed and upper-cased before the check, so ' abc ' is tested as 'ABC'; the
		// service's flag string is rendered unchanged.
		String flag = gdp_schemeTabresService.validateTableName(tabName.trim().toUpperCase());
		Struts2Utils.renderText(flag);
		return "none";
	}
	//设置失效
	public String setInvalidByNames() {
		JSONObject jsonObj = new JSONObject();
		// tabName holds a comma-separated list, so 'T1,T2' becomes {'T1','T2'} under the key
		// idArr. Unlike save and update, a failure here is not printed and is only reported as
		// 'fail'.
		String[] names = tabName.split(",");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", names);
		try {
			gdp_schemeTabresService.setInvalidByNames(paramMap);
			jsonObj.put("result", "succ");
			return "none";
		} catch(Exception e) {
			jsonObj.put("result", "fail");
			return "none";
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
	}
	//设置有效
	public String setValidByNames() {
		JSONObject jsonObj = new JSONObject();
		// Same comma split and idArr key as setInvalidByNames, but calls setValidByNames.
		String[] names = tabName.split(",");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", names);
		try {
			gdp_schemeTabresService.setValidByNames(paramMap);
			jsonObj.put("result", "succ");
			return "none";
		} catch(Exception e) {
			jsonObj.put("result", "fail");
			return "none";
		} finally {
			Struts2Utils.renderText(jsonObj.toString());
		}
	}
	
	public Gdp_tabres getTabresObj() {
		return tabresObj;
	}

	public void setTabresObj(Gdp_tabres tabresObj) {
		this.tabresObj = tabresObj;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
}
