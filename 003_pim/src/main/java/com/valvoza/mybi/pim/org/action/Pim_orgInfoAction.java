/*
 * Serves the screens for maintaining organisations and for mapping source-system organisations
 * onto them. Struts binds request parameters into orgInfoObj, orgMapObj, orgSrcSysObj and orgidt
 * before an action method runs. Each method calls Pim_orgInfoService and then either forwards to a
 * JSP result or writes JSON or text with Struts2Utils.renderText and returns "none". The static
 * datalist caches the org list for in-memory fuzzy matching: it is loaded on the first toManage,
 * reloaded after each successful save, delete or update, and reloaded by clearDatalist.
 * toOrgMaintainManage puts the loaded org into the session under its code, and updOrgInfo later
 * reads that snapshot as the org's prior state.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgInfo;
import com.valvoza.mybi.pim.org.domain.Pim_orgMap;
import com.valvoza.mybi.pim.org.domain.Pim_orgSrcSys;
import com.valvoza.mybi.pim.org.service.Pim_orgInfoService;
import com.valvoza.mybi.pim.org.util.Pim_orgParseUtil;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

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
 * Prototype scope gives each request its own action, so the bound fields below belong to one
 * request, while the static datalist is shared by all of them.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi/pim")
@Action(results={
		@Result(name="manage",location="org/pim_org-manage.jsp"),
		@Result(name="org-input",location="org/pim_org-input.jsp"),
		@Result(name="org-info-manage",location="org/pim_org-info-manage.jsp"),
		@Result(name="org-map-manage",location="org/pim_org-map-manage.jsp")
})
public class Pim_orgInfoAction extends SysBaseAction {

	private static final long serialVersionUID = 1L;
	
	private Pim_orgInfo orgInfoObj;
	
	private Pim_orgMap orgMapObj;
	
	private Pim_orgSrcSys orgSrcSysObj;
	
	// Holds org codes or names separated by commas. refreshSrcOrgTree and fuzzySelSrcOrg drop one
	// trailing comma from it, and fuzzyMatchOrgByInput splits it.
	private String orgidt;
	
	//Org list for fuzzy matching, shared by all requests: replaced whole and never changed in place, so a match running meanwhile keeps its list
	private static volatile List<Map<String,Object>> datalist = new ArrayList<Map<String,Object>>();
	
	@Autowired
	private Pim_orgInfoService pim_orgInfoService;
	
	// To manage page
	public String toManage(){
		// This loads the cache only while it is empty, so the first visit after startup runs the
		// query and later visits reuse the list.
		refreshMemOrgList();
		return "manage";
	}
	
	// To add orgidt page
	public String toaddOrgPage() throws InstantiationException, IllegalAccessException{
		//Org level list
		List<Map<String,String>> orglvllist = pim_orgInfoService.findOrglvlList(super.getClass());
		// Passes the parent code through so the input page can prefill it.
		request.setAttribute("up_orgidt",request.getParameter("up_orgidt"));
		request.setAttribute("orglvllist", JSONArray.fromObject(orglvllist));
		return "org-input";
	}
	
	//Save orgidt data
	public String saveOrgidt(){
		JSONObject jsn = new JSONObject();
		try {
			// Reads the login user from the session; if it is missing, the NullPointerException
			// lands in the catch and the client gets "fail".
			Pim_sysUser user = (Pim_sysUser) session.getAttribute("loginUserObj");
			orgInfoObj.setAdduid(user.getId());
			orgInfoObj.setUsernam(user.getNam());
			pim_orgInfoService.saveOrgidt(orgInfoObj);
			// Reloads the shared cache only after the save has succeeded, so fuzzy matches include
			// the new org; if the save fails, the old list stays.
			datalist = pim_orgInfoService.getOrgidtByInputOridt();
			jsn.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsn.put("result", "fail");
		}
		Struts2Utils.renderText(jsn.toString());
		// Returns "none" because the reply has already been written; no JSP is rendered.
		return "none";
	}
	
	//Del orgidt
	public String delOrgInfoObj(){
		JSONObject jsn = new JSONObject();
		try {
			Pim_sysUser user = (Pim_sysUser) session.getAttribute("loginUserObj");
			orgInfoObj.setAdduid(user.getId());
			orgInfoObj.setUsernam(user.getNam());
			pim_orgInfoService.delOrgInfoObj(orgInfoObj);
			// This reload keeps the cache from offering the deleted org.
			datalist = pim_orgInfoService.getOrgidtByInputOridt();
			jsn.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsn.put("result", "fail");
		}
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	//To org info manage
	public String toOrgMaintainManage(){
		try {
			// Replaces the bound object, which only carries the key from the request, with the
			// full stored record.
			orgInfoObj  = pim_orgInfoService.selOneOrgidtInfo(orgInfoObj);
			//Org level list
			List<Map<String,String>> orglvllist = pim_orgInfoService.findOrglvlList(super.getClass());
			//Extend col
			List<Map<String,String>> collist = pim_orgInfoService.findExtendCols(super.getClass());
			// The session key is the org code itself, so maintaining two orgs in one session keeps
			// two separate snapshots for updOrgInfo.
			session.setAttribute(orgInfoObj.getOrgidt(),orgInfoObj);
			request.setAttribute("obj", orgInfoObj);
			request.setAttribute("collist", collist);
			request.setAttribute("orglvllist", JSONArray.fromObject(orglvllist));
			request.setAttribute("orgidt",orgInfoObj.getOrgidt());
			request.setAttribute("authMenuId", request.getParameter("authMenuId"));
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return "org-info-manage";
	}
	
	//Find orgidt ext colums
	public String findExtendCols(){
		// This lookup runs outside the try. If the column lookup below throws, neither key is put
		// and the reply is "{}".
		orgInfoObj  = pim_orgInfoService.selOneOrgidtInfo(orgInfoObj);
		JSONObject jsn = new JSONObject();
		try {
			List<Map<String,String>> collist = pim_orgInfoService.findExtendCols(super.getClass());
			jsn.put("extcol", collist);
			jsn.put("obj", orgInfoObj);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	//Update orgidt info
	public String updOrgInfo(){
		JSONObject jsn = new JSONObject();
		try {
			Pim_sysUser user = (Pim_sysUser) session.getAttribute("loginUserObj");
			orgInfoObj.setModuid(user.getId());
			orgInfoObj.setUsernam(user.getNam());
			// The second argument is the snapshot stored by toOrgMaintainManage under the same
			// code; it is null if that page was not opened for this org in this session.
			pim_orgInfoService.updOrgInfo(orgInfoObj,(Pim_orgInfo)session.getAttribute(orgInfoObj.getOrgidt()));
			datalist = pim_orgInfoService.getOrgidtByInputOridt();
			jsn.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsn.put("result", "fail");
		}
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	//To org mapping manage page
	public String toOrgMapManage(){
		//Source system list
		List<Map<String,String>> srcsysList = new ArrayList<Map<String,String>>();
		// Only the service's list is used; the empty list created above is discarded.
		srcsysList = pim_orgInfoService.findSrcsysList();
		
		JSONArray jsn = JSONArray.fromObject(srcsysList);
		request.setAttribute("srcsysList", jsn.toString());
		request.setAttribute("authMenuId", request.getParameter("authMenuId"));
		return "org-map-manage";
	}
	
	//Check orgidt exists
	public String checkOrgRepeat(){
		// Replies "true" when no org with this code exists and "false" when one does.
		orgInfoObj = pim_orgInfoService.findOneOrgidt(orgInfoObj);
		if(orgInfoObj == null){
			Struts2Utils.renderText("true");
		} else {
			Struts2Utils.renderText("false");
		}
		return "none";
	}
	
	//Get org tree, the first node opened
	public String getOrgidtTree(){
		// Each row's ORGIDT, ORGNAM and UP_ORGIDT become the node's id, name and pId. For example,
		// code A01 with name Head Office gets the name 【A01】Head Office.
		List<Map<String,String>> orgList = pim_orgInfoService.getOrgidtTree(orgInfoObj);
		List<Map<String,Object>> treelist = new ArrayList<Map<String,Object>>();
		
		if(orgList!=null&&orgList.size()>0){
			int i =0;
			for(Map<String,String> map : orgList){
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("id", map.get("ORGIDT"));
				map2.put("name", "【"+map.get("ORGIDT")+"】"+map.get("ORGNAM"));
				map2.put("pId", map.get("UP_ORGIDT"));
				map2.put("manauto",map.get("MANAUTO"));
				// MANAUTO "1" selects the orgchild icon; any other value, or null, selects orgson.
				if(map.get("MANAUTO")!=null && map.get("MANAUTO").equals("1")){
					map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgchild.png");
				}
				else {
					map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgson.png");
				}
				// Only the first row, in the order the service returns, starts expanded.
				if(i==0){
					map2.put("open", true);
				}	else {
					map2.put("open", false);
				}
				treelist.add(map2);
				i++;
			}
		}
		JSONArray jsonArray = JSONArray.fromObject(treelist);
	 	Struts2Utils.renderText(jsonArray.toString());
		
		return "none";
	}
	
	//Get source system orgtree
	public String getSrcsysOrgTree(){
		//Get source system org tree
		List<Map<String,String>> orgList = pim_orgInfoService.getSrcsysOrgTree(orgSrcSysObj);
		List<Map<String,Object>> treelist = new ArrayList<Map<String,Object>>();
		
		if(orgList!=null&&orgList.size()>0){
			for(Map<String,String> map : orgList){
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("id", map.get("ORGIDT"));
				map2.put("name", "【"+map.get("ORGIDT")+"】"+map.get("ORGNAM"));
				map2.put("pId", map.get("UP_ORGIDT"));
				map2.put("open", false);
				map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgson.png");
				treelist.add(map2);
			}
		}
		JSONArray jsonArray = JSONArray.fromObject(treelist);
		
		//Get already mapped org tree
		List<Map<String,String>> maporgList = pim_orgInfoService.getMapOrgTree(orgSrcSysObj);
		List<Map<String,Object>> treelist2 = new ArrayList<Map<String,Object>>();
		
		if(maporgList!=null&&maporgList.size()>0){
			for(Map<String,String> map : maporgList){
				// Mapped nodes get no pId, so they form a flat list and are all shown open.
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("id", map.get("ORGIDT"));
				map2.put("name", "【"+map.get("ORGIDT")+"】"+map.get("ORGNAM"));
				if(map.get("MANAUTO")!=null && map.get("MANAUTO").equals("1")){
					map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgchild.png");
				}
				else {
					map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgson.png");
				}
				
				map2.put("open", true);
				treelist2.add(map2);
			}
		}
		JSONArray jsonArray2 = JSONArray.fromObject(treelist2);
		
		JSONObject jsn = new JSONObject();
		jsn.put("srcorgtree", jsonArray.toString());
		jsn.put("maporgtree", jsonArray2.toString());
		Struts2Utils.renderText(jsn.toString());
		
	 	return "none";
	}
	
	//Refresh source system org tree
	public String refreshSrcOrgTree(){
		//Extend condition sql
		orgSrcSysObj.setOrgidt(orgidt != null && !orgidt.equals("") 
				? Pim_orgParseUtil.getOrgSqlClause(orgSrcSysObj.getTabname(), orgidt.replaceAll(",$","")) : "");
		
		//Get source system org tree of input conditions
		List<Map<String,String>> orgList = pim_orgInfoService.refreshSrcOrgTree(orgSrcSysObj);
		List<Map<String,Object>> treelist = new ArrayList<Map<String,Object>>();
		
		if(orgList!=null&&orgList.size()>0){
			for(Map<String,String> map : orgList){
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("id", map.get("ORGIDT"));
				map2.put("name", "【"+map.get("ORGIDT")+"】"+map.get("ORGNAM"));
				map2.put("pId", map.get("UP_ORGIDT"));
				map2.put("open", false);
				map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgson.png");
				treelist.add(map2);
			}
		}
		JSONArray jsonArray = JSONArray.fromObject(treelist);
		
		Struts2Utils.renderText(jsonArray.toString());
		
		return "none";
	}
	
	//Fuzzy select source system org
	public String fuzzySelSrcOrg(){
		//Extend condition sql
		orgSrcSysObj.setOrgidt(orgidt != null && !orgidt.equals("") 
				? Pim_orgParseUtil.getOrgSqlClause(orgSrcSysObj.getTabname(), orgidt.replaceAll(",$","")) : "");
		// Unlike refreshSrcOrgTree, this also sets srcorg from the table name before running the
		// same query.
		orgSrcSysObj.setSrcorg(Pim_orgParseUtil.newInstance().parseOrg(orgSrcSysObj.getTabname()));
		//Get source system org tree of input conditions
		List<Map<String,String>> orgList = pim_orgInfoService.refreshSrcOrgTree(orgSrcSysObj);
		List<Map<String,Object>> treelist = new ArrayList<Map<String,Object>>();
		if(orgList!=null&&orgList.size()>0){
			for(Map<String,String> map : orgList){
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("id", map.get("ORGIDT"));
				map2.put("name", "【"+map.get("ORGIDT")+"】"+map.get("ORGNAM"));
				map2.put("pId", map.get("UP_ORGIDT"));
				map2.put("open", false);
				map2.put("icon", request.getContextPath()+"/mybi/pim/themes/default/images/orgmaintain/orgson.png");
				treelist.add(map2);
			}
		}
		JSONArray jsonArray = JSONArray.fromObject(treelist);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}
	
	//Save org map relation
	public String saveOrgMapRelation(){
		JSONObject jsn = new JSONObject();
		try {
			Pim_sysUser user = (Pim_sysUser) session.getAttribute("loginUserObj");
			// Mappings saved here get manauto "1", which picks the orgchild icon in the trees.
			orgMapObj.setManauto("1");
			orgMapObj.setAdduid(user.getId());
			orgMapObj.setUsernam(user.getNam());
			pim_orgInfoService.saveOrgMapRelation(orgMapObj);
			jsn.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsn.put("result", "fail");
		}
		Struts2Utils.renderText(jsn.toString());
		
		return "none";
	}
	
	//Fuzzy match org according to orgidt input
	public String fuzzyMatchOrgByInput(){
		// For example, orgidt "a01,bank" gives the tokens "a01" and "bank". A row matches if its
		// ORGIDT contains the token in upper case ("A01"), or its ORGNAM contains the token
		// exactly as typed. Empty tokens, as in "a,,b", are skipped.
		List<Map<String,Object>> orglist = new ArrayList<Map<String,Object>>();
		if(orgidt!=null && !orgidt.equals("")){
			//Org array
			String[] orgarr = orgidt.split(",");
			if(orgarr.length>0){
				for (String  org: orgarr) {
					// Each token's loop takes the list current at that moment, so a reload by
					// another request affects only the tokens still to be checked.
					for(Map<String,Object> map : datalist){
						if(org!=null && !org.equals("")){
							if((map.get("ORGIDT").toString().indexOf(org.toUpperCase())>=0 ||
									map.get("ORGNAM").toString().indexOf(org)>=0)){
								// Keeps each org once even when several tokens match it. Results
								// are ordered by token first and then by datalist order.
								if(!checkRepeat(orglist,map))
									orglist.add(map);
							}
						} 
					}
				}
			}
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("datalist", orglist);
		Struts2Utils.renderText(jsonObject.toString());
		
		return "none";
	}
	
	//Check repeat org data
	private boolean checkRepeat(List<Map<String,Object>> orglist,Map<String,Object> map){
		if(orglist.size()>0){
			String orgidt = map.get("ORGIDT").toString(); 
			for (Map<String, Object> curMap : orglist) {
				if(curMap.get("ORGIDT").toString().equalsIgnoreCase(orgidt)) return true;
			}
		} else {
			return false;
		}
		return false;
	}
	
	// The size check limits this to the initial load; later refreshes come from the write actions
	// and clearDatalist.
	private void refreshMemOrgList(){
		if(datalist.size()==0)
			if(pim_orgInfoService!=null)
				datalist = pim_orgInfoService.getOrgidtByInputOridt();
	}
	
	//Clear memory data
	public String clearDatalist(){
		// Reloads the list from the service instead of emptying it, so the next match sees current
		// data.
		datalist = pim_orgInfoService.getOrgidtByInputOridt();
		return "none";
	}
	
	//Save tmp data
	public String saveTmpData(){
		// Keeps the chosen source system in the session for later requests.
		session.setAttribute("srcsys", request.getParameter("srcsys"));
		return "none";
	}
	
	//Getter setter
	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public Pim_orgInfo getOrgInfoObj() {
		return orgInfoObj;
	}

	public void setOrgInfoObj(Pim_orgInfo orgInfoObj) {
		this.orgInfoObj = orgInfoObj;
	}

	public Pim_orgMap getOrgMapObj() {
		return orgMapObj;
	}

	public void setOrgMapObj(Pim_orgMap orgMapObj) {
		this.orgMapObj = orgMapObj;
	}

	public Pim_orgSrcSys getOrgSrcSysObj() {
		return orgSrcSysObj;
	}

	public void setOrgSrcSysObj(Pim_orgSrcSys orgSrcSysObj) {
		this.orgSrcSysObj = orgSrcSysObj;
	}

}
