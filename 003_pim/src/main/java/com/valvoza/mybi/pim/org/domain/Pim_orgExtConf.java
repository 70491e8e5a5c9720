/*
 * Holds one extension-column entry as four strings; Pim_orgSelectorService.selOrgExtConfList
 * returns a list of these for a map of query parameters. Unlike the other domain classes here, it
 * extends no base class and declares no serialVersionUID.
 */
package com.valvoza.mybi.pim.org.domain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_orgExtConf")
public class Pim_orgExtConf {
	private String tabnam;
	private String colnam;
	private String colcode;
	private String ord;
	public String getTabnam() {
		return tabnam;
	}
	public void setTabnam(String tabnam) {
		this.tabnam = tabnam;
	}
	public String getColnam() {
		return colnam;
	}
	public void setColnam(String colnam) {
		this.colnam = colnam;
	}
	public String getColcode() {
		return colcode;
	}
	public void setColcode(String colcode) {
		this.colcode = colcode;
	}
	public String getOrd() {
		return ord;
	}
	public void setOrd(String ord) {
		this.ord = ord;
	}
}
