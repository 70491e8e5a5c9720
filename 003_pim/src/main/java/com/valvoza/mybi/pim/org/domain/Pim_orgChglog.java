/*
 * Carries one organization change-log row for MyBatis under the alias Pim_orgChglog. It pairs what
 * changed (chgtyp, chgdesc) with which unit and which operator, all as plain String fields.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 组织机构变化日志
 * <li>chgtyp&ndash;变化类型：1新增，2修改，3映射关系修改，4删除</li>
 */
@Alias("Pim_orgChglog")
public class Pim_orgChglog extends BaseDomain {

	private static final long serialVersionUID = 1322775279555628220L;

	private String id;// 日志ID
	private String chgtyp;// 变化类型
	private String orgidt;// 机构号
	private String orgnam;// 机构名称
	private String chgdesc;// 变化描述
	private String usrid;// 操作人ID
	private String usrnam;// 操作人姓名
	private String chgdate;// 变化时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChgtyp() {
		return chgtyp;
	}

	/**
	 * The type code is text, so the codes listed above must be stored and compared as strings such
	 * as "2", not as numbers. Nothing here limits the value to those four codes.
	 */
	public void setChgtyp(String chgtyp) {
		this.chgtyp = chgtyp;
	}

	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public String getOrgnam() {
		return orgnam;
	}

	/**
	 * Keeps the unit name on the log row itself, beside orgidt.
	 */
	public void setOrgnam(String orgnam) {
		this.orgnam = orgnam;
	}

	public String getChgdesc() {
		return chgdesc;
	}

	public void setChgdesc(String chgdesc) {
		this.chgdesc = chgdesc;
	}

	public String getUsrid() {
		return usrid;
	}

	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}

	public String getUsrnam() {
		return usrnam;
	}

	public void setUsrnam(String usrnam) {
		this.usrnam = usrnam;
	}

	public String getChgdate() {
		return chgdate;
	}

	public void setChgdate(String chgdate) {
		this.chgdate = chgdate;
	}

}
