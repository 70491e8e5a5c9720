/*
 * Serves the FTP connection settings screens: paging, loading, creating, editing and deleting
 * configurations through Pim_ftpService, checking descriptions for duplicates and trying a live
 * server login. Struts binds request values into the pim_ftp field. Most methods write JSON or
 * text straight to the response and return "none"; toFtpObjInput and toFtpObjUpdate forward to the
 * JSPs declared in the results. Passwords are saved encrypted with PasswordUtil and decrypted only
 * to fill the edit form.
 */
package com.valvoza.mybi.pim.ftp.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.ftp.domain.Pim_ftp;
import com.valvoza.mybi.pim.ftp.service.Pim_ftpService;
import com.valvoza.mybi.pim.util.PasswordUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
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
 * Prototype scope gives each request its own action instance, so the bound pim_ftp field is not
 * shared between requests.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
		@Result(name = "manage", location = "pim/ftp/pim_ftp-manage.jsp"),
		@Result(name = "input", location = "pim/ftp/pim_ftp-input.jsp"),
		@Result(name = "update", location = "pim/ftp/pim_ftp-update.jsp")
		}
)
public class Pim_ftpAction extends SysBaseAction {
	private static final long serialVersionUID = -6552486533454831298L;
	
	private Pim_ftp pim_ftp;
	
	@Autowired
	private Pim_ftpService pim_ftpService;
	
	public String findFtpPager() {
		// The page size comes from the PAGESIZE system parameter and must parse as an integer, or
		// parseInt throws.
		Pager<Pim_ftp> p = pim_ftpService.findFtpPager(pim_ftp, page, Integer.parseInt(this.getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(this.getJson4Pager(p));
		return "none";
	}
	
	public String findFtpObjById() {
		Pim_ftp obj = pim_ftpService.findFtpObjById(pim_ftp.getFtpId());
		JSONObject jsn = new JSONObject();
		jsn.put("obj", obj);
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}

	public String toFtpObjInput() {
		return "input";
	}
	
	public String saveFtpObj() {
		// The new ID is a random UUID with its dashes removed, 32 hex characters, and is sent back
		// as callbackCondition on success.
		String id = UUID.randomUUID().toString().replace("-", "");
		this.pim_ftp.setFtpId(id);
		// The submitted plain password is encrypted before saving, so only ciphertext is stored.
		this.pim_ftp.setPassword(PasswordUtil.passwordToCiphertext(this.pim_ftp.getPassword()));
		JSONObject jsonObj = new JSONObject();  
		try {
			this.pim_ftpService.saveFtpObj(this.pim_ftp);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", id);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
        Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	public String toFtpObjUpdate(){
		Pim_ftp obj = pim_ftpService.findFtpObjById(pim_ftp.getFtpId());
		try {
			// The stored ciphertext is decrypted so the edit form shows the plain password. If
			// decryption throws, the stored value is kept as it is.
			obj.setPassword(PasswordUtil.ciphertextToPassword(obj.getPassword()));
		} catch (Exception e) {
			obj.setPassword(obj.getPassword());
		}
		request.setAttribute("obj", obj);
		return "update";
	}

	public String updateFtpObj() {
		// The form sends back the plain password, so it is encrypted again before the update.
		this.pim_ftp.setPassword(PasswordUtil.passwordToCiphertext(this.pim_ftp.getPassword()));
		JSONObject jsonObj = new JSONObject();  
		try {
			this.pim_ftpService.updateFtpObj(this.pim_ftp);
			jsonObj.put("result", "succ");
			jsonObj.put("callbackCondition", this.pim_ftp.getFtpId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
        Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String deleteFtpList() {
		String ids_ftp = request.getParameter("ids_ftp");
		List<Pim_ftp> objList = new ArrayList<Pim_ftp>();
		// A null or blank ids_ftp leaves the list empty, and the delete is still called with it.
		// Otherwise each comma-separated ID is wrapped in a Pim_ftp through its one-argument
		// constructor.
		if(null != ids_ftp && !ids_ftp.trim().equals("")) {
			for(String r: ids_ftp.split(",")) {
				objList.add(new Pim_ftp(r));
			}
		}
		JSONObject jsonObj = new JSONObject();  
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("objList", objList);
			this.pim_ftpService.deleteFtpList(map);
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result", "fail");
		}
        Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	public String selFtpSelect() {
		List<Pim_ftp> list = pim_ftpService.selFtpSelect();
		JSONArray jsonArray = JSONArray.fromObject(list);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}

	// Answers "true" when the description may be used and "false" otherwise. A blank description
	// is refused. When ftpDesc_tmp is not blank and equals the description after both are trimmed,
	// "true" is returned with no query; for example, "Main " against "Main" gives true. In every
	// other case findFtpObjCount counts the trimmed description, and any match gives false.
	public String checkFtpUnique() {
		String ftpDesc = this.pim_ftp.getFtpDesc();
		String ftpDesc_tmp = request.getParameter("ftpDesc_tmp");
		if (ftpDesc == null || ftpDesc.trim().equals("")) {
			Struts2Utils.renderText("false");
			return "none";
		} else if (((ftpDesc_tmp != null && !ftpDesc_tmp.trim().equals("")) || (ftpDesc == null || ftpDesc.trim().equals("")))
					&& (ftpDesc == null || ftpDesc_tmp == null || ftpDesc.equals("") || ftpDesc_tmp.equals("") || ftpDesc.trim().equals(ftpDesc_tmp.trim()))) {
			Struts2Utils.renderText("true");
		} else { //判断名称不能重复
			// The trimmed description is written back into pim_ftp so the count matches it without
			// surrounding spaces.
			this.pim_ftp.setFtpDesc(ftpDesc.trim());
			int count = pim_ftpService.findFtpObjCount(this.pim_ftp);
			if (count > 0) {
				Struts2Utils.renderText("false");
			} else {
				Struts2Utils.renderText("true");
			}
		}
		return "none";
	}
	
	// Connects and logs in with the submitted host, port, user and password. It reports info
	// "succ" only when the reply code after login is a positive completion, and each caught
	// exception adds its message as errmsg.
	public String testFtpConnection(){
		FTPClient ftpClient = new FTPClient();
		JSONObject jsn = new JSONObject();
		int reply;
		try {
			// A non-numeric or null port makes parseInt throw NumberFormatException, which is
			// handled below as a failure.
			ftpClient.connect(this.pim_ftp.getServerIp(), Integer.parseInt(this.pim_ftp.getServerPort()));
			ftpClient.login(this.pim_ftp.getUsername(), this.pim_ftp.getPassword());
			reply = ftpClient.getReplyCode();
			if(FTPReply.isPositiveCompletion(reply)){
				jsn.put("info", "succ");
			}else{
				jsn.put("info", "fail");
			}
		} catch(NumberFormatException e){
			e.printStackTrace();
			jsn.put("info", "fail");
			jsn.put("errmsg", e.getLocalizedMessage());
		} catch (SocketException e) {
			e.printStackTrace();
			jsn.put("info", "fail");
			jsn.put("errmsg", e.getLocalizedMessage());
		} catch (IOException e) {
			e.printStackTrace();	
			jsn.put("info", "fail");
			jsn.put("errmsg", e.getLocalizedMessage());
		} finally {
			try {
				// The connection is closed whenever connect succeeded, including after a failed
				// login.
				if(ftpClient.isConnected()){
					ftpClient.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	public Pim_ftp getPim_ftp() {
		return pim_ftp;
	}

	public void setPim_ftp(Pim_ftp pim_ftp) {
		this.pim_ftp = pim_ftp;
	}

}
