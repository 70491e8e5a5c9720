/*
 * Serves Pim_sysLogAnalysisService as both the filter passed into each analysis query and the
 * element type of the lists and pages it returns. As input it carries menu ids, user, action, date
 * and selType criteria, plus the general-purpose up and down slots. As output it holds per-menu
 * view and visitor figures, and view counts grouped by hour, day or month. It has no logic of its
 * own: every accessor reads or writes exactly one field, with no defaulting or validation in this
 * class.
 */
package com.valvoza.mybi.pim.log.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_sysLogAnalysis")
public class Pim_sysLogAnalysis extends BaseDomain {

	private static final long serialVersionUID = -6234810085921343858L;
	private String id;
	/**
	 * This is one of three menu identifiers; the service offers a first-level menu list and a
	 * separate submenu page query.
	 */
	private String firstLvlMenuId; //一级菜单id

	private String menuId; // 菜单ID
	private String menuNam; // 菜单名称
	private String menuNamEng; // 菜单英文名
	private String subMenuNam; // 子菜单名称
	
	/**
	 * These four ranged figures are text rather than numbers, so no arithmetic or null-to-zero
	 * handling applies to them in this class.
	 */
	private String ndaysView; //近7天和近30天菜单浏览量
	private String ndaysCuscnt; //近7天和近30天菜单访客数
	private String cumulView; //累计7天和累计30天菜单浏览量
	private String cumulCuscnt; //累计7天和累计30天菜单访客数

	private String subMenuId; // 子菜单ID
	
	/**
	 * Hour and day are boxed Integers, so an unset time point reads as null rather than 0, while
	 * the month time point is text.
	 */
	private Integer hour; //时间点(小时)
	private Integer day; //时间点(天)
	private String mon; //时间点(月)

	/**
	 * The count is also boxed: an unset count is null, and unboxing it to int throws
	 * NullPointerException.
	 */
	private Integer viewCnt; //浏览量
	
	private String ip;// 登录ip
	private String userLogid; // 用户登录id
	private String userNam; // 登录用户用户名
	private String actionNam; // 操作名称
	private String oprDate;// 操作日期
	private String selType;// 选择标记

	private String up;// 上面的条件（开始日期或者动作名称）
	private String down;// 下面的条件（结束日期或者菜单名称）
	private String temp; // 临时，用于SQL拼接判断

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

	public String getMenuNamEng() {
		return menuNamEng;
	}

	public void setMenuNamEng(String menuNamEng) {
		this.menuNamEng = menuNamEng;
	}

	public String getNdaysView() {
		return ndaysView;
	}
	
	public void setNdaysView(String ndaysView) {
		this.ndaysView = ndaysView;
	}
	
	public String getNdaysCuscnt() {
		return ndaysCuscnt;
	}
	
	public void setNdaysCuscnt(String ndaysCuscnt) {
		this.ndaysCuscnt = ndaysCuscnt;
	}
	
	public String getCumulView() {
		return cumulView;
	}
	
	public void setCumulView(String cumulView) {
		this.cumulView = cumulView;
	}
	
	public String getCumulCuscnt() {
		return cumulCuscnt;
	}
	
	public void setCumulCuscnt(String cumulCuscnt) {
		this.cumulCuscnt = cumulCuscnt;
	}

	public String getFirstLvlMenuId() {
		return firstLvlMenuId;
	}

	public void setFirstLvlMenuId(String firstLvlMenuId) {
		this.firstLvlMenuId = firstLvlMenuId;
	}

	public String getSubMenuNam() {
		return subMenuNam;
	}

	public void setSubMenuNam(String subMenuNam) {
		this.subMenuNam = subMenuNam;
	}

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getViewCnt() {
		return viewCnt;
	}

	public void setViewCnt(Integer viewCnt) {
		this.viewCnt = viewCnt;
	}

	public String getSubMenuId() {
		return subMenuId;
	}

	public void setSubMenuId(String subMenuId) {
		this.subMenuId = subMenuId;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserLogid() {
		return userLogid;
	}

	public void setUserLogid(String userLogid) {
		this.userLogid = userLogid;
	}

	public String getActionNam() {
		return actionNam;
	}

	public void setActionNam(String actionNam) {
		this.actionNam = actionNam;
	}

	public String getOprDate() {
		return oprDate;
	}

	public void setOprDate(String oprDate) {
		this.oprDate = oprDate;
	}

	public String getSelType() {
		return selType;
	}

	public void setSelType(String selType) {
		this.selType = selType;
	}

	public String getUp() {
		return up;
	}

	/**
	 * The up, down and temp values are plain slots that persist between calls, so reusing one
	 * filter object carries their earlier values into the next query unless they are reset.
	 */
	public void setUp(String up) {
		this.up = up;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getUserNam() {
		return userNam;
	}

	public void setUserNam(String userNam) {
		this.userNam = userNam;
	}

}
