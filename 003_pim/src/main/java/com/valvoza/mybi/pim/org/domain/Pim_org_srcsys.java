/*
 * Bean of four strings for one source system, registered for MyBatis as Pim_org_srcsys. It lacks
 * the orgidt and srcorg that Pim_orgSrcSys adds, and it names its root field rootorg rather than
 * rootnode.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 组织维度源系统信息
 */
@Alias("Pim_org_srcsys")
public class Pim_org_srcsys extends BaseDomain {

	private static final long serialVersionUID = 1L;
	//源系统ID
	private String srcsys;
	//源系统描述
	private String sysdes;
	//源系统组织视图表名
	private String tabname;
	//源系统组织的根节点
	private String rootorg;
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
	public String getRootorg() {
		return rootorg;
	}
	public void setRootorg(String rootorg) {
		this.rootorg = rootorg;
	}
}
