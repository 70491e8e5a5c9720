/*
 * Serves the JDBC connection screens over Struts2. Request values bind into pim_jdbc, and handlers
 * call Pim_jdbcService and write JSON or text straight to the response; only toJdbcObjInput and
 * toJdbcObjUpdate return JSP result names. Save and update encrypt the password and rebuild
 * connectDesc from ip, sid and username. testJDBCConnection opens a real Oracle thin connection
 * with the submitted values and sorts the outcome into a few reply codes.
 */
package com.valvoza.mybi.pim.jdbc.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc;
import com.valvoza.mybi.pim.jdbc.service.Pim_jdbcService;
import com.valvoza.mybi.pim.util.PasswordUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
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
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope gives each lookup its own action, keeping the bound pim_jdbc per request.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(
		results = {
				@Result(name="manage",location="pim/jdbc/pim_jdbc-manage.jsp"),
				@Result(name="input",location="pim/jdbc/pim_jdbc-input.jsp"),
				@Result(name="update",location="pim/jdbc/pim_jdbc-update.jsp")
		}
)
public class pim_jdbcAction extends SysBaseAction {
	private static final long serialVersionUID = -6552486533454831298L;
	// Bound from request parameters; findJdbcObjById and toJdbcObjUpdate replace it with the
	// loaded record, so getPim_jdbc then returns that record.
	private Pim_jdbc pim_jdbc;
	
	@Autowired
	private Pim_jdbcService pim_jdbcService;
	
	// Page size is the PAGESIZE system parameter parsed as an int; a non-numeric value throws
	// before the query runs.
	public String findJdbcPager() {
		Pager<Pim_jdbc> p = this.pim_jdbcService.findJdbcPager(pim_jdbc, page,Integer.parseInt(this.getSysParam("PAGESIZE").getPval()));
		Struts2Utils.renderText(getJson4Pager(p));
		return "none";
	}

	public String findJdbcObjById(){
		pim_jdbc = pim_jdbcService.findJdbcObjById(pim_jdbc.getConnectId());
		JSONObject jsn = new JSONObject();
		jsn.put("obj", pim_jdbc);
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	
	public String toJdbcObjInput() {
		return "input";
	}

	// connectDesc is derived as ip:sid:username, e.g. ip db1, sid ORCL and user scott give
	// "db1:ORCL:scott"; the port is not included, and a null field appears as the text null.
	public String saveJdbcObj() {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		pim_jdbc.setConnectId(uuid);
		// Encryption runs before the try, so its failure is not turned into the fail reply.
		pim_jdbc.setPassword(PasswordUtil.passwordToCiphertext(pim_jdbc.getPassword()));
		pim_jdbc.setConnectDesc(pim_jdbc.getIp()+":"+pim_jdbc.getSid()+":"+pim_jdbc.getUsername());
		JSONObject jsonObj = new JSONObject();
		try {
			pim_jdbcService.saveJdbcObj(pim_jdbc);
			jsonObj.put("result","succ");
			jsonObj.put("callbackCondition",uuid);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}

	// Loads the record and decrypts its password for the form; if decryption throws, the stored
	// text is kept.
	public String toJdbcObjUpdate() {
		pim_jdbc = pim_jdbcService.findJdbcObjById(pim_jdbc.getConnectId());
		try {
			pim_jdbc.setPassword(PasswordUtil.ciphertextToPassword(pim_jdbc.getPassword()));
		} catch (Exception e) {
			pim_jdbc.setPassword(pim_jdbc.getPassword());
		}
		request.setAttribute("obj", pim_jdbc);
		
		return "update";
	}
	
	public String updateJdbcObj() {
		pim_jdbc.setPassword(PasswordUtil.passwordToCiphertext(pim_jdbc.getPassword()));
		// connectDesc is rebuilt on update so it follows edits to ip, sid or username.
		pim_jdbc.setConnectDesc(pim_jdbc.getIp()+":"+pim_jdbc.getSid()+":"+pim_jdbc.getUsername());
		JSONObject jsonObj = new JSONObject();
		try {
			pim_jdbcService.updateJdbcObj(pim_jdbc);
			jsonObj.put("result","succ");
			jsonObj.put("callbackCondition",pim_jdbc.getConnectId());
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	// Parses ids_jdbc like a comma list, skipping blank entries and trimming the rest; every
	// failure, including a constraint violation, is reported as fail.
	public String deleteJdbcList(){
		String ids_jdbc = request.getParameter("ids_jdbc");
		List<Pim_jdbc> objList = new ArrayList<Pim_jdbc>();
		if (ids_jdbc != null && !ids_jdbc.trim().equals("")) {
			String[] ss = ids_jdbc.split(",");
			for (String r : ss) {
				if (r != null && !r.trim().equals("")) {
					objList.add(new Pim_jdbc(r.trim()));
				}
			}
		}
		JSONObject jsonObj=new JSONObject();
		try {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("objList", objList);
			pim_jdbcService.deleteJdbcList(map);
			jsonObj.put("result","succ");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj.put("result","fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	// Lists all connections as a JSON array through findJdbcList.
	public String selConnectSelect() {
		List<Pim_jdbc> list = pim_jdbcService.findJdbcList();
		JSONArray jsonArray = JSONArray.fromObject(list);
		Struts2Utils.renderText(jsonArray.toString());
		return "none";
	}
	
	// Loads the Oracle driver by class name and builds a thin URL, e.g. host db1, port 1521 and
	// sid ORCL give jdbc:oracle:thin:@db1:1521:ORCL. The password is used as submitted.
	public String testJDBCConnection() {
		JSONObject jsn = new JSONObject();
		Connection conn = null;
		try { 
			Class.forName("oracle.jdbc.driver.OracleDriver");
			String url = "jdbc:oracle:" + "thin:@" + pim_jdbc.getIp() + ":"+ pim_jdbc.getPort() + ":" + pim_jdbc.getSid();
			conn = DriverManager.getConnection(url, pim_jdbc.getUsername(),pim_jdbc.getPassword());
			jsn.put("info", "succ");
		} catch (SQLException e) {
			String[] msgs = new String[] {};
			if (e.getLocalizedMessage() != null) {
				msgs = e.getLocalizedMessage().split("\\n");
			}
			if (msgs.length > 0) {
				for (String s : msgs) {
					if (s.contains("ORA-12505")) {
						jsn.put("info", "unknown_sid");
						break;
					} else if (s.contains("ORA-01017")) {
						jsn.put("info", "invalid_user_pwd");
						break;
					}else{
						jsn.put("info", "ioexpcetion");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsn.put("info", "ioexpcetion");
		} finally {
			// conn is non-null only after a successful connect; a close error is only logged and
			// the reply stays succ.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		Struts2Utils.renderText(jsn.toString());
		return "none";
	}
	public Pim_jdbc getPim_jdbc() {
		return pim_jdbc;
	}

	public void setPim_jdbc(Pim_jdbc pim_jdbc) {
		this.pim_jdbc = pim_jdbc;
	}

	// These accessors let the service be set by hand as well as autowired.
	public Pim_jdbcService getPim_jdbcService() {
		return pim_jdbcService;
	}

	public void setPim_jdbcService(Pim_jdbcService pim_jdbcService) {
		this.pim_jdbcService = pim_jdbcService;
	}

}
