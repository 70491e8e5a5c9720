/*
 * Serves the host-management screens over Struts2. It handles paging, lookup, create, update, bulk
 * delete, a host-name uniqueness check and a live SSH or Telnet login test. Request values bind
 * into the pim_host field through its setter before a handler runs. Each handler passes that field
 * to Pim_hostService and writes JSON or plain text straight to the response, returning "none".
 * Only toHostObjInput and toHostObjUpdate return result names, which the @Action annotation maps
 * to JSPs. Passwords become ciphertext through PasswordUtil before save or update, and are turned
 * back to plain text for the update form.
 */
package com.valvoza.mybi.pim.host.action;

import ch.ethz.ssh2.Connection;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.exception.TelnetLoginException;
import com.valvoza.mybi.pim.host.domain.Pim_host;
import com.valvoza.mybi.pim.host.service.Pim_hostService;
import com.valvoza.mybi.pim.util.NetTelnet;
import com.valvoza.mybi.pim.util.PasswordUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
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
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope makes Spring build a new action on each lookup, so the bound pim_host is not
 * shared between requests.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(
		results = {
				@Result(name="manage",location="pim/host/pim_host-manage.jsp"),
				@Result(name="input",location="pim/host/pim_host-input.jsp"),
				@Result(name="update",location="pim/host/pim_host-update.jsp")
		}
)
public class Pim_hostAction extends SysBaseAction {

	private static final long serialVersionUID = -6552486533454831298L;
	// Filled from request parameters through setPim_host before a handler runs; findHostObjById,
	// saveHostObj, toHostObjUpdate, updateHostObj, checkHostNameUnique and testHostConnection all
	// dereference it.
	private Pim_host pim_host;
	
	@Autowired
	private Pim_hostService pim_hostService;
	
	// Page size is the PAGESIZE system parameter parsed as an int, so a non-numeric value throws
	// NumberFormatException before any query; page is inherited from SysBaseAction and
	// getJson4Pager serialises the result.
	public String findHostPager() {
		Pager<Pim_host> p = this.pim_hostService.findHostPager(pim_host, page,Integer.parseInt(this.getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}

	// The password is returned as stored, which is the ciphertext written by saveHostObj; only
	// toHostObjUpdate decrypts it.
	public String findHostObjById(){
		Pim_host obj = pim_hostService.findHostObjById(pim_host.getHostId());
		JSONObject jsn = new JSONObject();
		jsn.put("obj", obj);
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	public String toHostObjInput() {
		return "input";
	}

	// The id is a random UUID with its dashes removed, giving 32 hex characters. It is set before
	// the insert and echoed back as callbackCondition; any exception from the service becomes
	// {"result":"fail"}.
	public String saveHostObj() {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		pim_host.setHostId(uuid);
		// Encryption runs outside the try, so a failure here escapes the handler instead of
		// producing the fail JSON.
		pim_host.setPassword(PasswordUtil.passwordToCiphertext(pim_host.getPassword()));
		JSONObject jsonObj = new JSONObject();
		try {
			pim_hostService.saveHostObj(pim_host);
			jsonObj.put("result","succ");
			jsonObj.put("callbackCondition",uuid);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	// Loads the record and decrypts its password so the form shows plain text; if decryption
	// throws, the catch reassigns the same value and the stored text is shown unchanged.
	public String toHostObjUpdate() {
		Pim_host obj= pim_hostService.findHostObjById(pim_host.getHostId());
		try {
			obj.setPassword(PasswordUtil.ciphertextToPassword(obj.getPassword()));
		} catch (Exception e) {
			obj.setPassword(obj.getPassword());
		}
		// Exposed as the request attribute obj for pim_host-update.jsp, which the "update" result
		// names.
		request.setAttribute("obj", obj);
		return "update";
	}
	
	// The form posts the password in plain text, so it is encrypted again on every update; the
	// host id comes from the bound form and is echoed as callbackCondition.
	public String updateHostObj() {
		pim_host.setPassword(PasswordUtil.passwordToCiphertext(pim_host.getPassword()));
		JSONObject jsonObj = new JSONObject();
		try {
			pim_hostService.updateHostObj(pim_host);
			jsonObj.put("result","succ");
			jsonObj.put("callbackCondition",pim_host.getHostId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	// ids_host is a comma-separated id list. Blank entries are skipped and the rest are trimmed,
	// e.g. " a1, ,b2" yields hosts a1 and b2. An empty list is still sent to the service as
	// objList.
	public String deleteHostList(){
		String ids_host = request.getParameter("ids_host");
		List<Pim_host> objList = new ArrayList<Pim_host>();
		if (ids_host != null && !ids_host.trim().equals("")) {
			String[] ss = ids_host.split(",");
			for (String r : ss) {
				if (r != null && !r.trim().equals("")) {
					objList.add(new Pim_host(r.trim()));
				}
			}
		}
		JSONObject jsonObj=new JSONObject();
		try {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("objList", objList);
			pim_hostService.deleteHostList(map);
			jsonObj.put("result","succ");
		} catch (DataIntegrityViolationException e) {
			e.printStackTrace();
			String[] msgs = new String[] {};
			if (e.getLocalizedMessage() != null) {
				msgs = e.getLocalizedMessage().split("\\n");
			}
			if (msgs.length > 0) {
				for (String s : msgs) {
					if (s.contains("ORA-02292") || s.contains("foreign key constraint fails")) {
						jsonObj.put("result", "ora02292");
						break;
					} else {
						jsonObj.put("result", "fail");
					}
				}
			}
		}catch (Exception e){
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	// Returns every host as a JSON array, using the pager's query with a null parameter.
	public String selHostSelect() {
		List<Pim_host> list = pim_hostService.selHostSelect();
		JSONArray jsonArray = JSONArray.fromObject(list);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}
	
	// Replies plain-text "true" when the name may be used and "false" otherwise, and refuses a
	// blank name outright. hostName_tmp is the name before editing, compared trimmed, so " web01 "
	// against "web01" passes without a query.
	public String checkHostNameUnique(){
		String hostName = pim_host.getHostName();
		String hostName_tmp = request.getParameter("hostName_tmp");
		
		if(hostName==null || hostName.trim().equals("")){
			Struts2Utils.renderText("false");
			return "none";
		}
		
		// an unchanged name (same as the original one) is always accepted
		if((hostName_tmp!=null&&!hostName_tmp.trim().equals("")) || (hostName!=null&&!hostName.trim().equals(""))){
			if(hostName_tmp!=null&&!hostName_tmp.equals("")&&!hostName.equals(""))
				if(hostName.trim().equals(hostName_tmp.trim())){
					Struts2Utils.renderText("true");
					return "none";
			}
		}
		// The trimmed name is written back so findHostObjCount matches on it; any other bound
		// fields go to the query as well.
		pim_host.setHostName(hostName.trim());
		int count = pim_hostService.findHostObjCount(pim_host);
		if(count>0){
			Struts2Utils.renderText("false");
		}else{
			Struts2Utils.renderText("true");
		}
		return "none";
	}
	
	// Tries a real login with the submitted values and replies {"info": ...} holding succ, fail
	// or, for Telnet only, connfail, plus errmsg from any exception. The password is used as
	// typed. A null or unrecognised connType returns an empty object.
	@SuppressWarnings({ "deprecation", "static-access", "resource" })
	public String testHostConnection(){
		JSONObject jsn = new JSONObject();
		if(pim_host.getConnType()!=null){
			if(pim_host.getConnType().equalsIgnoreCase("SSH")){
				// Uses the ssh2 Connection on its default port; close in finally releases the
				// socket whether or not authentication succeeds.
				Connection conn = new Connection(pim_host.getServerIp());
				try {
					conn.connect();
					// A false result means the server refused the credentials, reported as fail
					// with no errmsg.
					boolean isconn = conn.authenticateWithPassword(pim_host.getUsername(), pim_host.getPassword());
					if(isconn){
						jsn.put("info", "succ");
					}else{
						jsn.put("info", "fail");
					}
				} catch (IOException e) {
					e.printStackTrace();
					jsn.put("info", "fail");
					jsn.put("errmsg", e.getLocalizedMessage());
				}finally {
					conn.close();
				} 
			}else if(pim_host.getConnType().equalsIgnoreCase("TELNET")){
				NetTelnet telnet = null;
				try {
					// Telnet is fixed to port 23, and the login happens inside the constructor, so
					// a completed constructor counts as success.
					telnet = new NetTelnet(pim_host.getServerIp(), 23, pim_host.getUsername(), pim_host.getPassword());
					jsn.put("info", "succ");
				} 
				catch (TelnetLoginException e) {
					e.printStackTrace();
					jsn.put("info", "fail");
					jsn.put("errmsg", e.getLocalizedMessage());					
				}
				catch (ConnectException e) {
					e.printStackTrace();
					jsn.put("info", "connfail");
					jsn.put("errmsg", e.getLocalizedMessage());					
				}
				catch (Exception e) {
					e.printStackTrace();
					jsn.put("info", "fail");
					jsn.put("errmsg", e.getLocalizedMessage());					
				}
				finally {
					// telnet stays null when the constructor threw, so disconnect runs only after
					// a completed login.
					if(telnet!=null){
						try {
							telnet.disconnect();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	public Pim_host getPim_host() {
		return pim_host;
	}

	public void setPim_host(Pim_host pim_host) {
		this.pim_host = pim_host;
	}

}
