/*
 * Carries one system log entry for Pim_sysLogService, serving as the query filter, the result row
 * and the object saved, and it also maps to an Excel row through the ExcelVOAttribute column
 * letters. Exported columns run from A to J: operation time, then user, menu, action and IP, then
 * the two generated descriptions. The action-name setters translate the login and password-change
 * codes. They also build the Chinese and English operation descriptions from the menu name already
 * set, so a menu name must be set before its action name, or the description leaves the menu out.
 */
package com.valvoza.mybi.pim.log.domain;

import com.valvoza.framework.domain.BaseDomain;
import com.valvoza.framework.file.vo.ExcelVOAttribute;

import org.apache.ibatis.type.Alias;

@Alias("Pim_sysLog")
public class Pim_sysLog extends BaseDomain {

	private static final long serialVersionUID = -2989348244985638505L;

	private String id;
	private String menuId;
	@ExcelVOAttribute(name = "菜单名称", isExport = true, column = "D")
	private String menuNam;
	/**
	 * The English menu name in column E reuses the same header text as column D.
	 */
	@ExcelVOAttribute(name = "菜单名称", isExport = true, column = "E")
	private String menuNamEg;
	private String actionId;
	@ExcelVOAttribute(name = "动作名称", isExport = true, column = "F")
	private String actionNam;
	@ExcelVOAttribute(name = "动作名称", isExport = true, column = "G")
	private String actionNamEg;
	private String userId; 
	@ExcelVOAttribute(name = "登录编号", isExport = true, column = "B")
	private String userLogid; // 用户登录编号
	@ExcelVOAttribute(name = "用户名", isExport = true, column = "C")
	private String userNam;
	@ExcelVOAttribute(name = "操作时间", isExport = true, column = "A")
	private String oprDate;
	@ExcelVOAttribute(name = "IP", isExport = true, column = "H")
	private String ip; // 用户登录ip

	// 操作描述，由动作名称的 setter 生成
	@ExcelVOAttribute(name = "oprDetail", isExport = true, column = "I")
	private String oprDetail;
	@ExcelVOAttribute(name = "oprDetailEg", isExport = true, column = "J")
	private String oprDetailEg;

	// 操作时间条件查询
	private String oprDate1;
	private String oprDate2;

	/**
	 * Neither description has a setter in this class, so each one changes only when setActionNam
	 * or setActionNamEg runs.
	 */
	public String getOprDetail() {
		return oprDetail;
	}

	public String getOprDetailEg() {
		return oprDetailEg;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getMenuId() {
		return menuId;
	}
	
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	
	public String getMenuNam() {
		return menuNam;
	}

	public void setMenuNam(String menuNam) {
		this.menuNam = menuNam;
	}

	public String getMenuNamEg() {
		return menuNamEg;
	}

	public void setMenuNamEg(String menuNamEg) {
		this.menuNamEg = menuNamEg;
	}
	public String getActionId() {
		return actionId;
	}
	
	public void setActionId(String actionId){
		this.actionId = actionId;
	}
	
	public String getActionNam() {
		return actionNam;
	}

	// 将动作名称进行转换，并生成操作描述
	public void setActionNam(String actionNam) {
		// Only the codes LOG_LOGIN and PWD_UPT are translated, and any other value, including
		// null, is stored unchanged.
		if (actionNam!=null &&  "LOG_LOGIN".equals(actionNam)) {
			this.actionNam = "登录";
		} else if (actionNam != null && "PWD_UPT".equals(actionNam)) {
			this.actionNam = "密码修改";
		} else {
			this.actionNam = actionNam;
		}
		// The menu name is read at this moment. With menuNam 用户管理 and code PWD_UPT, the detail
		// becomes 在 “用户管理” 功能下，进行了 “密码修改” 操作. An empty or unset menu gives the short form instead,
		// and a null action name appears as the text null.
		if ((this.getMenuNam() == null || this.getMenuNam().equals(""))) {
			oprDetail = "进行了 “" + this.getActionNam() + "” 操作";
		} else {
			oprDetail = "在 “" + this.getMenuNam() + "” 功能下，进行了 “" + this.getActionNam() + "” 操作";
		}
	}

	public String getActionNamEg() {
		return actionNamEg;
	}

	// 将动作名称进行转换，并生成英文操作描述
	public void setActionNamEg(String actionNamEg) {
		if (actionNamEg!=null &&  "LOG_LOGIN".equals(actionNamEg)) {
			this.actionNamEg = "LOGIN";
		} else if (actionNamEg != null && "PWD_UPT".equals(actionNamEg)) {
			this.actionNamEg = "Password Update";
		} else {
			this.actionNamEg = actionNamEg;
		}
		// The same rule applies in English: menu Users with code LOG_LOGIN gives under "Users"
		// menu，do "LOGIN" action. A later call to setMenuNamEg does not rebuild this text.
		if (this.getMenuNamEg() == null || this.getMenuNamEg().equals("")) {
			oprDetailEg = "do \"" + this.getActionNamEg() + "\" action";
		} else {
			oprDetailEg = "under \"" + this.getMenuNamEg() + "\" menu，do \"" + this.getActionNamEg() + "\" action";
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserLogid() {
		return userLogid;
	}

	public void setUserLogid(String userLogid) {
		this.userLogid = userLogid;
	}

	public String getUserNam() {
		return userNam;
	}

	public void setUserNam(String userNam) {
		this.userNam = userNam;
	}

	public String getOprDate() {
		return oprDate;
	}

	public void setOprDate(String oprDate) {
		this.oprDate = oprDate;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOprDate1() {
		return oprDate1;
	}

	public void setOprDate1(String oprDate1) {
		this.oprDate1 = oprDate1;
	}

	public String getOprDate2() {
		return oprDate2;
	}

	public void setOprDate2(String oprDate2) {
		this.oprDate2 = oprDate2;
	}
	
}
