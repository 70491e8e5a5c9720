/*
 * Holds the connection and query settings for one remote report fetch; Rdd_httpDownload fills it
 * from a parameter map and reads it to build the listing and report URLs.
 */
package com.valvoza.mybi.gdp.rdd.core;

public class Rdd_report {
	
	private String webserver;
	private String serverip;
	private String user;
	private String password;
	/**
	 * Matched against link text on the listing page to choose which report ids are fetched.
	 */
	private String rptid;
	private String forder;
	private String orgid;
	/**
	 * Null, empty, or yesterday in any letter case means the previous day; any other value is sent
	 * as given.
	 */
	private String dat;
	private String curcde;
	
	public String getWebserver() {
		return webserver;
	}
	public void setWebserver(String webserver) {
		this.webserver = webserver;
	}
	public String getServerip() {
		return serverip;
	}
	public void setServerip(String serverip) {
		this.serverip = serverip;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRptid() {
		return rptid;
	}
	public void setRptid(String rptid) {
		this.rptid = rptid;
	}
	public String getForder() {
		return forder;
	}
	public void setForder(String forder) {
		this.forder = forder;
	}
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getDat() {
		return dat;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	public String getCurcde() {
		return curcde;
	}
	public void setCurcde(String curcde) {
		this.curcde = curcde;
	}
}
