/*
 * Holds seven string properties for one change entry: cendat, a system id, a source organization
 * id and name, a change type, change information and remindflag. It is available to MyBatis
 * mappers under the alias Pim_orgRemind.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_orgRemind")
public class Pim_orgRemind extends BaseDomain {

	private static final long serialVersionUID = -5769294133380869563L;
	/**
	 * cendat is a string, so its format is neither parsed nor checked here.
	 */
	private String cendat;
	private String sysid;
	private String src_orgidt;
	private String src_orgnam;
	private String chgtyp;
	private String chginfo;
	/**
	 * remindflag and chgtyp are free strings; this class enforces no set of allowed values and
	 * stores null as given.
	 */
	private String remindflag;
	public String getCendat() {
		return cendat;
	}
	public void setCendat(String cendat) {
		this.cendat = cendat;
	}
	public String getSysid() {
		return sysid;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public String getSrc_orgidt() {
		return src_orgidt;
	}
	public void setSrc_orgidt(String src_orgidt) {
		this.src_orgidt = src_orgidt;
	}
	public String getSrc_orgnam() {
		return src_orgnam;
	}
	public void setSrc_orgnam(String src_orgnam) {
		this.src_orgnam = src_orgnam;
	}
	public String getChgtyp() {
		return chgtyp;
	}
	public void setChgtyp(String chgtyp) {
		this.chgtyp = chgtyp;
	}
	public String getChginfo() {
		return chginfo;
	}
	public void setChginfo(String chginfo) {
		this.chginfo = chginfo;
	}
	public String getRemindflag() {
		return remindflag;
	}
	public void setRemindflag(String remindflag) {
		this.remindflag = remindflag;
	}
	
	
}
