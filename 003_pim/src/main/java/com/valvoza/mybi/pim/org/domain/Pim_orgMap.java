/*
 * Holds one organization-mapping record, the object that Pim_orgInfoService.saveOrgMapRelation
 * saves, findOrgMapList returns in bulk and impOrgData imports alongside the organization rows. It
 * pairs orgidt and orgnam with the source-side srcorg, srcsys and tabnam, plus manauto and the add
 * and mod fields, all as strings without checks.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_orgMap")
public class Pim_orgMap extends BaseDomain {

	private static final long serialVersionUID = -5769294133380869563L;
	private String orgidt;
	private String orgnam;
	private String srcorg;
	private String srcsys;
	private String tabnam;
	private String manauto;
	private String adduid;
	/**
	 * The dates are plain strings, so no format is parsed or enforced here, and comparing them
	 * only works as text.
	 */
	private String adddate;
	private String moduid;
	private String moddate;

	/**
	 * Nothing in this class derives usernam from adduid or moduid; it stays null until a setter or
	 * mapper fills it.
	 */
	private String usernam;// 用户姓名
	
	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public String getSrcorg() {
		return srcorg;
	}

	public void setSrcorg(String srcorg) {
		this.srcorg = srcorg;
	}

	public String getSrcsys() {
		return srcsys;
	}

	public void setSrcsys(String srcsys) {
		this.srcsys = srcsys;
	}

	public String getTabnam() {
		return tabnam;
	}

	public void setTabnam(String tabnam) {
		this.tabnam = tabnam;
	}

	public String getAdduid() {
		return adduid;
	}

	public void setAdduid(String adduid) {
		this.adduid = adduid;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getModuid() {
		return moduid;
	}

	public void setModuid(String moduid) {
		this.moduid = moduid;
	}

	public String getUsernam() {
		return usernam;
	}

	public void setUsernam(String usernam) {
		this.usernam = usernam;
	}

	public String getModdate() {
		return moddate;
	}

	public void setModdate(String moddate) {
		this.moddate = moddate;
	}

	public String getOrgnam() {
		return orgnam;
	}

	public void setOrgnam(String orgnam) {
		this.orgnam = orgnam;
	}

	public String getManauto() {
		return manauto;
	}

	public void setManauto(String manauto) {
		this.manauto = manauto;
	}
}
