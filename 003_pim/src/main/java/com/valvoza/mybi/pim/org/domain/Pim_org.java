/*
 * Holds one node of the organization tree for MyBatis under the alias Pim_org. A node links to its
 * parent by storing the parent's orgidt in upOrgCde.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 组织机构节点
 */
@Alias("Pim_org")
public class Pim_org extends BaseDomain {

	private static final long serialVersionUID = -262827410181478322L;

	private String orgidt;// 机构号
	private String orgnam;// 机构名称
	private String upOrgCde;// 上级机构号
	private String isChecked;// 是否已授权：1是

	public String getOrgidt() {
		return orgidt;
	}

	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}

	public String getOrgnam() {
		return orgnam;
	}

	public void setOrgnam(String orgnam) {
		this.orgnam = orgnam;
	}

	public String getUpOrgCde() {
		return upOrgCde;
	}

	public void setUpOrgCde(String upOrgCde) {
		this.upOrgCde = upOrgCde;
	}

	public String getIsChecked() {
		return isChecked;
	}

	/**
	 * The flag is a String, so callers must compare it with "1".equals(...) rather than ==.
	 */
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

}
