/*
 * Backs an organisation selector window. toManage fills the checkbox or radio page with the org
 * level list, the user's own level and the extension columns. getOrgidtList returns the orgs
 * matching the table, root node, levels, code, parent, extension conditions and child flag as
 * JSON, with authorization applied only when withAuth is "true" and the login id is not "my". The
 * current selection lives in the session: init removes it, saveTmpData stores it and
 * getSelectedOrg reads it back.
 */
package com.valvoza.mybi.pim.org.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.org.domain.Pim_orgExtConf;
import com.valvoza.mybi.pim.org.service.Pim_orgSelectorService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
@ResultPath("/WEB-INF/mybi/components/org")
@Action(results={
		@Result(name="manage-checkbox",location="pim_org-selector-checkbox-manage.jsp"),
		@Result(name="manage-radio",location="pim_org-selector-radio-manage.jsp")
})
public class Pim_orgSelectorAction extends SysBaseAction{

	private static final long serialVersionUID = 1L;
	
	//Org levl
	private String orglvl;
	//Org id
	private String orgidt;
	//Up org
	private String uporg;
	//Table name
	private String tabname = "TP_PIM_ORG";
	//Window name
	private String winnam = "orgSelWin";
	//Root node
	private String rootnode;
	//Target id
	private String targetid;
	//Frame name
	private String framename;
	
	//With authorization
	private String withAuth = "false";
	//Use multiple select, default is true
	private String isMultiple = "true";
	//Extend colums
	private String extcols = "";
	//One extend condition: [AND] COL = 'value', a quote in the value doubled
	private static final Pattern EXTCOL = Pattern.compile("\\s*(?:(?i:and)\\s+)?(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*");
	//Select all child org
	private String allchildorg = "";
	
	@Autowired
	private Pim_orgSelectorService pim_orgSelectorService;
	
	//To manage page
	public String toManage(){
		request.setAttribute("tabname",tabname);
		request.setAttribute("winnam", winnam);
		request.setAttribute("orgidt",orgidt);
		request.setAttribute("targetid",targetid);
		request.setAttribute("framename",framename);
		//Load user info
		Pim_sysUser user = (Pim_sysUser)session.getAttribute("loginUserObj");
		Map<String,String> paraMap = new HashMap<String, String>();
		paraMap.put("tabname",tabname);
		paraMap.put("withAuth", withAuth);
		// Sends the login user's own org code, not the orgidt request parameter.
		paraMap.put("orgidt", user.getOrgidt());
		//Org level list
		try {
			List<Map<String,String>> orglvllist = pim_orgSelectorService.selOrglvlList(paraMap,super.getClass());
			request.setAttribute("orglvllist",orglvllist);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		String userorglvl = pim_orgSelectorService.selUserorglvl(user.getOrgidt());
		request.setAttribute("userorglvl", userorglvl);
		
		//Get org extend col list of org table
		List<Pim_orgExtConf> extlist = pim_orgSelectorService.selOrgExtConfList(paraMap);
		request.setAttribute("extlist", extlist);
		
		if(isMultiple.equals("true"))
			return "manage-checkbox";
		else 
			return "manage-radio";
	}
	
	//Get org list
	public String getOrgidtList(){
		try {
			Map<String,Object> paraMap = new HashMap<String,Object>();
			paraMap.put("tabname", tabname);
			paraMap.put("rootnode", rootnode);
			List<String> orglvlList;
			// For example, "1,2," becomes ["1","2"]; an empty or missing value puts null into the
			// map.
			if(orglvl != null && !orglvl.equals(""))
				orglvlList = Arrays.asList(orglvl.replaceAll(",$","").split(","));
			else
				orglvlList = null;
			paraMap.put("orglvl", orglvlList);
			paraMap.put("orgidt", orgidt);
			paraMap.put("uporg", uporg);
			//Extend conditions " AND COL = 'value'..." as the page writes them: column names and values, the values go to the query as parameters
			List<Map<String,String>> extlist = new ArrayList<Map<String,String>>();
			// Each lookingAt must match right at the region start, and the region then moves past
			// the match. Every match consumes at least a column and two quotes, so the loop ends.
			// An empty extcols adds nothing. Text such as "REGION = North", without quotes, throws
			// and is reported by the catch below.
			Matcher m = EXTCOL.matcher(extcols);
			while(m.regionStart() < extcols.length()){
				if(!m.lookingAt())
					throw new IllegalArgumentException("extcols: " + extcols);
				Map<String,String> col = new HashMap<String,String>();
				col.put("col", m.group(1));
				// Restores a doubled quote to a single one; O''Brien becomes O'Brien.
				col.put("val", m.group(2).replace("''", "'"));
				extlist.add(col);
				m.region(m.end(), extcols.length());
			}
			paraMap.put("extcols", extlist);
			paraMap.put("allchildorg", allchildorg);
			Pim_sysUser user = (Pim_sysUser)session.getAttribute("loginUserObj");
			// For the login id "my" the query always runs without authorization, whatever the page
			// sent.
			if(user.getLogid().equalsIgnoreCase("my"))
				withAuth = "false";
			paraMap.put("userid", user.getId());
			paraMap.put("withAuth", withAuth);
			
			List<Map<String,Object>> orgidtlist = pim_orgSelectorService.getOrgidtList(paraMap);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orgidtlist", orgidtlist);
			Struts2Utils.renderText(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A failure replies with the plain message of the cause, or of the exception itself,
			// instead of JSON.
			Struts2Utils.renderText(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
		}
		return "none";
	}
	
	//Save tmp data
	public String saveTmpData(){
		// Stores the names and codes chosen in the window so getSelectedOrg can return the codes
		// later.
		session.setAttribute("selectedorgnam",request.getParameter("selectedorgnam"));
		session.setAttribute("selectedorg",request.getParameter("selectedorg"));
		return "none";
	}
	
	//Get previous selected org
	public String getSelectedOrg(){
		// Replies with an empty body when nothing has been saved.
		if(session.getAttribute("selectedorg") != null)
			Struts2Utils.renderText((String)session.getAttribute("selectedorg"));
		else
			Struts2Utils.renderText("");
		return "none";
	}
	
	//init
	public String init(){
		// Clears only the selected codes; selectedorgnam stays in the session.
		session.removeAttribute("selectedorg");
		log.info("Pim_orgSelector Init Successfully...");
		return "none";
	}
	
	//Getter and setter
	public String getOrglvl() {
		return orglvl;
	}

	public void setOrglvl(String orglvl) {
		this.orglvl = orglvl;
	}

	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public String getUporg() {
		return uporg;
	}

	public void setUporg(String uporg) {
		this.uporg = uporg;
	}

	public String getTabname() {
		return tabname;
	}

	public void setTabname(String tabname) {
		this.tabname = tabname;
	}

	public String getRootnode() {
		return rootnode;
	}

	public void setRootnode(String rootnode) {
		this.rootnode = rootnode;
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public String getFramename() {
		return framename;
	}

	public void setFramename(String framename) {
		this.framename = framename;
	}

	public String getWinnam() {
		return winnam;
	}

	public void setWinnam(String winnam) {
		this.winnam = winnam;
	}

	public String getWithAuth() {
		return withAuth;
	}

	public void setWithAuth(String withAuth) {
		this.withAuth = withAuth;
	}

	public String getIsMultiple() {
		return isMultiple;
	}

	public void setIsMultiple(String isMultiple) {
		this.isMultiple = isMultiple;
	}

	public String getExtcols() {
		return extcols;
	}

	public void setExtcols(String extcols) {
		this.extcols = extcols;
	}

	public String getAllchildorg() {
		return allchildorg;
	}

	public void setAllchildorg(String allchildorg) {
		this.allchildorg = allchildorg;
	}

}
