/*
 * Handles web requests for trigger plans: listing, creating, editing, deleting and enabling plans,
 * and configuring which events and conditions belong to each plan. Struts fills planObj, id, cycle
 * and confStr from request parameters before an action method runs, and the prototype scope gives
 * each request its own instance. Data methods write a JSON or text reply directly and return NONE.
 * The to... methods put data on the request and return a result name that maps to a JSP.
 * Persistence goes to the plan service, while the scheme service supplies the schemes offered as
 * condition objects.
 */
package com.valvoza.mybi.gdp.plan.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.plan.domain.Gdp_plan;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planConf;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planEvent;
import com.valvoza.mybi.gdp.plan.service.Gdp_planService;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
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
@ResultPath("/WEB-INF/mybi")
@Action(results = {
	@Result(name = "manage", location = "gdp/plan/gdp_plan-manage.jsp"),
	@Result(name = "input", location = "gdp/plan/gdp_plan-input.jsp"),
	@Result(name = "update", location = "gdp/plan/gdp_plan-update.jsp"),
	@Result(name = "configPlan", location = "gdp/plan/gdp_plan-config.jsp"),
	@Result(name = "selCdtObj", location = "gdp/plan/gdp_plan-selcdtobj.jsp"),
	@Result(name = "cycleConf", location = "gdp/plan/gdp_plan-cycleConf.jsp")
})
public class Gdp_planAction extends SysBaseAction {

	private static final long serialVersionUID = 461513537168573669L;
	
	private Gdp_plan planObj;
	private Gdp_scheme schemeObj;
	private String id;
	private String cycle;
	private String confStr;
	
	// Maps cycle codes to message keys, which toCycleConfInput then resolves through getText.
	private ResourceBundle resource = ResourceBundle.getBundle("gdp_cycle_map");
	
	@Autowired
	private Gdp_planService gdp_planService;
	@Autowired
	private Gdp_schemeService gdp_schemeService;

	public String findPlanPager() {
		// An empty sort or order string is passed on as null. The page size comes from the
		// PAGESIZE system parameter and must parse as an integer, or a NumberFormatException
		// escapes.
		planObj.setOrderBy("".equals(sort) ? null : sort,"".equals(order) ? null : order);
		Pager<Gdp_plan> p = gdp_planService.findPlanPager(planObj, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(super.getJson4Pager(p));
		return NONE;
	}
	
	public String findPlanObjById() {
		Gdp_plan obj = gdp_planService.findPlanObjById(planObj.getPlanId());
		Struts2Utils.renderText(JSONObject.fromObject(obj).toString());
		return NONE;
	}
	
	public String toAddPlan(){
		return "input";
	}
	
	public String savePlanObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The new id is a random UUID with its hyphens removed, giving 32 hex characters, and
			// it is returned as callbackCondition. Any failure, including no logged-in user in the
			// session, produces result fail instead of an exception.
			planObj.setPlanId(UUID.randomUUID().toString().replaceAll("-", ""));
			planObj.setModuid(((Pim_sysUser)super.session.getAttribute("loginUserObj")).getId());
			gdp_planService.savePlanObj(planObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", planObj.getPlanId());
		} catch(Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	public String toUpdatePlan() {
		planObj = gdp_planService.findPlanObjById(id);
		super.request.setAttribute("planObj", planObj);
		return "update";
	}
	
	public String updatePlanObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Only the modifier id is set here; planId and every other field come from the
			// submitted planObj.
			planObj.setModuid(((Pim_sysUser)super.session.getAttribute("loginUserObj")).getId());
			gdp_planService.updatePlanObj(planObj);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", planObj.getPlanId());
		} catch(Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	public String deletePlanObjs() {
		JSONObject jsonObj = new JSONObject();
		// id is a comma-separated list, so "a,b" becomes idArr ["a","b"], and several plans and
		// their configuration are deleted in one call. A null id throws before the try block and
		// produces no fail reply.
		String[] ids = id.split(",");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("idArr", ids);
		try {
			gdp_planService.deletePlanAndConf(paramMap);
			jsonObj.put("result", "succ");
		}catch(Exception e) {
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	public String switchOpenFlag() {
		String result = null;
		try {
			// Unlike the other write methods, this one replies with the bare text succ or fail,
			// not JSON.
			gdp_planService.updatePlanOpenFlag(planObj);
			result = "succ";
		}catch(Exception e) {
			e.printStackTrace();
			result = "fail";
		}
		Struts2Utils.renderText(result);
		return NONE;
	}
	
	public String checkPlanConfStatus() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("hasConf", gdp_planService.checkPlanConfStatus(id));
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	public String toConfigPlan() {
		// Records a location entry with both labels and this action's URL for the same plan id.
		super.appendLocation("触发任务配置", "Plan Configuration", "gdp_plan!toConfigPlan.action?id=" + id);
		// Only events of type IMP are offered for configuration.
		List<Gdp_planEvent> impEventList = gdp_planService.findEventsByType("IMP");
		List<Map<String,Object>> etlTaskList = gdp_planService.findEtlTaskList();
		super.request.setAttribute("impEventList", JSONArray.fromObject(impEventList));
		super.request.setAttribute("etlTaskList", JSONArray.fromObject(etlTaskList));
		super.request.setAttribute("planId", id);
		planObj = gdp_planService.findPlanObjById(id);
		super.request.setAttribute("planObj", planObj);
		List<Gdp_planConf> planConfList = gdp_planService.findPlanConfListById(id);
		// planConfList is always a JSON array and hasConf always a boolean. Without saved
		// configuration, an empty array and false are set, so both attributes are present either
		// way.
		if(planConfList != null && planConfList.size()>0) {
			super.request.setAttribute("planConfList", JSONArray.fromObject(planConfList));
			super.request.setAttribute("hasConf", true);
		}else {
			super.request.setAttribute("planConfList", JSONArray.fromObject(new ArrayList<Gdp_planConf>()));
			super.request.setAttribute("hasConf", false);
		}
		return "configPlan";
	}
	
	public String toSelCdtObj() {
		schemeObj = new Gdp_scheme();
		// The schemes offered are filtered by the session's role id and the logged-in user's id.
		schemeObj.setAuth_roleid((String)super.session.getAttribute("authRoleId"));
		schemeObj.setAuth_userid(((Pim_sysUser)super.session.getAttribute("loginUserObj")).getId());
		List<Gdp_scheme> schemeList = gdp_schemeService.findSchemeList(schemeObj);
		List<Map<String,Object>> nodeList = new ArrayList<Map<String,Object>>();
		Map<String,Object> node = null;
		if (schemeList != null && schemeList.size() > 0) {
			for (Gdp_scheme sch : schemeList) {
				// Each scheme becomes a tree node with an empty pId, which places every scheme at
				// the same top level with a fixed page icon under the context path.
				node = new HashMap<String,Object>();
				node.put("id", sch.getSchemeId());
				node.put("name", sch.getSchemeName());
				node.put("desc", sch.getSchemeDesc());
				node.put("pId", "");
				node.put("icon", super.request.getContextPath() + "/mybi/gdp/themes/default/images/page.png");
				nodeList.add(node);
			}
		}
		super.request.setAttribute("cdtTreeNodes", JSONArray.fromObject(nodeList).toString());
		// The incoming id is passed on to the page as eventId.
		super.request.setAttribute("eventId", id);
		return "selCdtObj";
	}
	
	public String toCycleConfInput(){
		StringBuffer buffer = new StringBuffer();
		// A null or empty cycle yields an empty string. Otherwise each code is looked up in the
		// gdp_cycle_map bundle and the key found there is localised through getText. An unknown
		// code makes getString throw MissingResourceException.
		if(cycle!=null && !cycle.equals("")){
			// Codes are joined by "|", so "A|B" produces two table rows, each with a delete icon.
			// A single code goes through the else branch and produces one row.
			if(cycle.indexOf("|")>-1){
				String[] cycle_arr = cycle.split("\\|");
				for(String s:cycle_arr){
					//通过下面国际化方式取间隔时间，需要读properties的步骤
					buffer.append("<tr><td value="+s+" style='width:92%'>"+super.getText(resource.getString(s))+"</td>")
						.append("<td><img class='cycle_del' src='").append(super.request.getContextPath()).append("/mybi/gdp/themes/default/images/delete.png' onclick='delCurRow(this);'/></td></tr>");
				}
			}else{
				buffer.append("<tr><td value="+cycle+" style='width:92%'>"+super.getText(resource.getString(cycle))+"</td>")
					.append("<td><img class='cycle_del' src='").append(super.request.getContextPath()).append("/mybi/gdp/themes/default/images/delete.png' onclick='delCurRow(this);'/></td></tr>");
			}
		}
		// The rows reach the JSP as ready-made HTML markup.
		super.request.setAttribute("cycle", buffer.toString());
		return "cycleConf";
	}
	
	public String savePlanConfig() {
		JSONObject jsonObj = new JSONObject();
		try {
			List<Gdp_planConf> planConfList = new ArrayList<Gdp_planConf>();
			// confStr must be a JSON array of objects, each holding eventId, cdtKey and cdtName. A
			// missing key makes getString throw, which ends in result fail.
			JSONArray confArr = JSONArray.fromObject(confStr);
			Gdp_planConf confObj = null;
			JSONObject json = null;
			for(int i=0;i<confArr.size();i++) {
				json = JSONObject.fromObject(confArr.get(i));
				confObj = new Gdp_planConf();
				// Every row is tied to the submitted plan's id.
				confObj.setPlanId(planObj.getPlanId());
				confObj.setEventId(json.getString("eventId"));
				confObj.setCdtKey(json.getString("cdtKey"));
				confObj.setCdtName(json.getString("cdtName"));
				planConfList.add(confObj);
			}
			// The list and planObj go to the service together in one map, under the keys
			// planConfList and planObj. An empty array sends an empty list.
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("planConfList", planConfList);
			paramMap.put("planObj", planObj);
			gdp_planService.savePlanConfig(paramMap);
			jsonObj.put("result", "succ");
		}catch(Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}

	public Gdp_plan getPlanObj() {
		return planObj;
	}
	public void setPlanObj(Gdp_plan planObj) {
		this.planObj = planObj;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public Gdp_scheme getSchemeObj() {
		return schemeObj;
	}
	public void setSchemeObj(Gdp_scheme schemeObj) {
		this.schemeObj = schemeObj;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getConfStr() {
		return confStr;
	}

	public void setConfStr(String confStr) {
		this.confStr = confStr;
	}

}
