/*
 * Struts2 actions behind the system-parameter management pages, backed by Pim_sysParamService.
 * Request data is bound into obj and pkey. The page methods put data into request attributes and
 * return the manage or update JSP result, while the query and update methods write JSON straight
 * to the response and return NONE. updateSysParamObj writes to the database first and then
 * refreshes the application-scope copy of the parameter. Prototype scope gives each request its
 * own instance, so these fields hold per-request state.
 */
package com.valvoza.mybi.pim.para.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.domain.Pim_sysParamtyp;
import com.valvoza.mybi.pim.para.service.Pim_sysParamService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.util.List;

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
@ResultPath("/WEB-INF/mybi")
@Action(results = {
		@Result(name = "manage", location = "pim/para/pim_sys-param-manage.jsp"),
		@Result(name = "update", location = "pim/para/pim_sys-param-update.jsp") })
public class Pim_sysParamAction extends SysBaseAction {
	private static final long serialVersionUID = -6552486533454831298L;

	private Pim_sysParam obj;
	private String id;
	private String pkey;

	@Autowired
	private Pim_sysParamService pim_sysParamService;

	/**
	 * 功能描述：进入系统参数管理页面
	 * 
	 * @return 返回系统参数管理的查询页面
	 */
	public String toManage() {
		// 参数大类呈现成下拉框
		List<Pim_sysParamtyp> paramtypList = pim_sysParamService.findSysParamtypList();
		// The parameter types are turned into a JSON string to fill the page's dropdown.
		JSONArray jsonArr = JSONArray.fromObject(paramtypList);
		request.setAttribute("paramtypList", jsonArr.toString());
		return "manage";
	}

	/**
	 * 功能描述：分页查询系统参数
	 * 
	 * @return 参数查询主方法
	 */
	public String findSysParamPager() {
		// 从session中，拿出登陆用户对象
		Pim_sysUser loginUserObj = (Pim_sysUser) session.getAttribute("loginUserObj");
		// Needs a logged-in user under "loginUserObj" and a bound obj; the user id travels inside
		// obj to the paged query.
		obj.setAuthUserId(loginUserObj.getId());

		// The page size comes from the PAGESIZE system parameter, whose pval must parse as an
		// integer.
		Pager<Pim_sysParam> p = pim_sysParamService.findSysParamPager(obj, page,Integer.parseInt((getSysParam("PAGESIZE").getPval())));
		Struts2Utils.renderText(getJson4Pager(p));
		return NONE;
	}

	/**
	 * 功能描述：根据pkey查参数信息
	 * 
	 * @return none
	 */
	public String findSysParamObjByPkey() {
		// Replaces the bound obj, of which only the key is read, with the stored record; the reply
		// has the form {"obj": ...}.
		obj = pim_sysParamService.findSysParamObjByPkey(obj.getPkey());
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("obj", obj);
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**
	 * 功能描述：参数更新初始化方法
	 * 
	 * @return 参数更新的jsp页面
	 */
	public String toSysParamObjUpdate() {
		// Looks up by the pkey field; this local obj shadows the field, so the record reaches the
		// JSP only through the request attribute.
		Pim_sysParam obj = pim_sysParamService.findSysParamObjByPkey(pkey);
		request.setAttribute("obj", obj);
		
		// 参数大类呈现成下拉框
		List<Pim_sysParamtyp> paramtypList = pim_sysParamService.findSysParamtypList();
		JSONArray jsonArr = JSONArray.fromObject(paramtypList);
		request.setAttribute("paramtypList", jsonArr.toString());
		
		return "update";
	}

	/**
	 * 功能描述：参数更新方法（含application内部更新）
	 * 
	 * @return none
	 */
	public String updateSysParamObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The database goes first: if the update throws, the cached copy is untouched and
			// "fail" is sent; if only the cache refresh throws, the reply is "fail" even though
			// the row has already changed.
			pim_sysParamService.updateSysParamObj(obj);
			//同步更新最新数据到Application作用域里
			updateSysParamInApplication(obj);
			jsonObj.put("result", "succ");
			// The saved key is sent back to the page as callbackCondition.
			jsonObj.put("callbackCondition", obj.getPkey());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	/**=============================此处getter/setter方法=============================*/
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getPkey() {
		return pkey;
	}
	public void setPkey(String pkey) {
		this.pkey = pkey;
	}
	public Pim_sysParam getObj() {
		return obj;
	}
	public void setObj(Pim_sysParam obj) {
		this.obj = obj;
	}
	/**======================================================================*/

}
