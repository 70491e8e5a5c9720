/*
 * Describes one source system and serves as the argument of Pim_orgInfoService's getSrcsysOrgTree,
 * getMapOrgTree and refreshSrcOrgTree, which return organization trees as lists of maps. Beyond
 * srcsys, sysdes, tabname and rootnode it also carries orgidt and srcorg.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_orgSrcSys")
public class Pim_orgSrcSys extends BaseDomain {

	private static final long serialVersionUID = -5769294133380869563L;
	private String srcsys;
	private String sysdes;
	private String tabname;
	/**
	 * Pim_org_srcsys holds a similar root property under the name rootorg, so mapper SQL has to
	 * use the property name of the class it binds.
	 */
	private String rootnode;
	private String orgidt;
	private String srcorg;
	public String getSrcsys() {
		return srcsys;
	}
	public void setSrcsys(String srcsys) {
		this.srcsys = srcsys;
	}
	public String getSysdes() {
		return sysdes;
	}
	public void setSysdes(String sysdes) {
		this.sysdes = sysdes;
	}
	public String getTabname() {
		return tabname;
	}
	public void setTabname(String tabname) {
		this.tabname = tabname;
	}
	public String getRootnode() {
		return rootnode;
	}
	public void setRootnode(String rootnode) {
		this.rootnode = rootnode;
	}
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
	
	
}
