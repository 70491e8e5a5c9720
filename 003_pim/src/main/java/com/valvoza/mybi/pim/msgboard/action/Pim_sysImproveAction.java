/*
 * Struts 2 action for the improvement-suggestion board. It shows the manage and input pages,
 * answers paging requests with a JSON body of page-bar HTML plus the row list, and saves a
 * suggestion for the logged-in user, replying "succ" or "fail". Request parameters arrive through
 * the setters into the fields. The prototype scope makes a new instance per lookup, so these
 * fields are not kept between requests. Methods that write JSON return "none" because they have
 * already written the response body.
 */
package com.valvoza.mybi.pim.msgboard.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.msgboard.domain.Pim_sysImprove;
import com.valvoza.mybi.pim.msgboard.service.Pim_sysImproveService;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;
import com.valvoza.mybi.pim.util.PagerUtil;

import java.util.List;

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
@Action(results={ @Result(name = "manage", location="pim/msgboard/pim_sys-improve-manage.jsp"),
		 		  @Result(name = "view", location="pim/msgboard/pim_sys-improve-view.jsp"), 
		 		  @Result(name = "input", location="pim/msgboard/pim_sys-improve-input.jsp") } )
public class Pim_sysImproveAction extends SysBaseAction {

	private static final long serialVersionUID = -6552486533454831298L;
	private String userId;//用户id
	private String typ;//类别
	// Struts fills these fields from same-named request parameters before the action method runs.
	// The pager uses userId, typ and content as filters; the save uses typ, content, email and
	// phonenum.
	private String content;
	private String email;
	private String phonenum;
	
	@Autowired
	private Pim_sysImproveService pim_sysImproveService;
	
	public String toManage() {
    	// Puts the location list for authMenuId under "locationList" before the manage page
    	// renders.
    	request.setAttribute("locationList", getLocationList(authMenuId));
        return "manage";
    }
    
    public String findSysImprovePager(){
    	
    	Pim_sysImprove obj = new Pim_sysImprove();
    	obj.setTyp(typ);
    	// userId and content are trimmed, and null becomes an empty string; typ is passed
    	// unchanged and may be null.
    	obj.setUserId(userId == null? "" : userId.trim());
    	obj.setContent(content == null ? "" : content.trim());
		// The page size comes from the PAGESIZE system parameter and must parse as an integer;
		// page is the inherited requested page number.
		Pager<Pim_sysImprove> p = pim_sysImproveService.findSysImprovePager(obj, page, Integer.parseInt(getSysParam("PAGESIZE").getPval()));
		int totalpage = p.getTotalPage();
		int rowNum = p.getTotalRecord();
		int currentpage = p.getCurrentPage();
		// Builds the page bar from the row count, current page and total pages that the pager
		// reports.
		PagerUtil pu = PagerUtil.getInstance(rowNum,currentpage,totalpage,false,false);
		String datapage = pu.getPageHTML();
		List<Pim_sysImprove> datalist = p.getPagedata();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("datapage", datapage);
		jsonObj.put("datalist", datalist);
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
    }
    
    public String toSysImproveObjInput(){
    	
    	// INPUT maps to the input page declared in the results above.
    	return INPUT;
    }
    
    public String saveSysImproveObj(){
    	
    	// Requires a Pim_sysUser stored under "loginUserObj" in the session; the saved user id
    	// comes from it, not from the request.
    	Pim_sysUser loginUserObj = (Pim_sysUser)session.getAttribute("loginUserObj");
    	Pim_sysImprove obj = new Pim_sysImprove();
    	obj.setUserId(loginUserObj.getId());
    	obj.setTyp(typ);
    	obj.setContent(content);
    	obj.setEmail(email);
    	obj.setPhonenum(phonenum);
    	JSONObject jsonObj = new JSONObject();
    	// Any exception from the save is printed and reported as "fail" instead of being
    	// propagated, so the client still gets a JSON reply.
    	try {
    		pim_sysImproveService.saveSysImproveObj(obj);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
    	Struts2Utils.renderText(jsonObj.toString());
		return "none";
    }
    
    public String expSysImprove(){
    	
    	return "none";
    }

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Pim_sysImproveService getPim_sysImproveService() {
		return pim_sysImproveService;
	}

	// Lets the service be supplied without autowiring.
	public void setPim_sysImproveService(Pim_sysImproveService pim_sysImproveService) {
		this.pim_sysImproveService = pim_sysImproveService;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}
    
}
