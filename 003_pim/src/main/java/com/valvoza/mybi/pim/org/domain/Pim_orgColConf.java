/*
 * Carries one extended-column configuration row between MyBatis mapper SQL, which can name it by
 * the alias Pim_orgColConf, and its callers. It only stores and returns values and checks none of
 * them. Every property is a String, including maxlen and ord, whereas Pim_org_col_config holds
 * those two as int.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Pim_orgColConf")
public class Pim_orgColConf extends BaseDomain {

	/**
	 * The same value appears in Pim_orgMap, Pim_orgRemind and Pim_orgSrcSys; each class's value
	 * only has to stay stable for that class itself.
	 */
	private static final long serialVersionUID = -5769294133380869563L;
	private String col_code;
	private String col_name;
	private String col_enname;
	private String col_desc;
	private String prop;
	private String maxlen;
	/**
	 * ord is kept as text, so ordering by it in Java compares characters, and "10" sorts before
	 * "9".
	 */
	private String ord;
	private String is_extend;
	private String viewsql;
	private String comp_typ;
	public String getCol_code() {
		return col_code;
	}
	public void setCol_code(String col_code) {
		this.col_code = col_code;
	}
	public String getCol_name() {
		return col_name;
	}
	public void setCol_name(String col_name) {
		this.col_name = col_name;
	}
	public String getCol_enname() {
		return col_enname;
	}
	public void setCol_enname(String col_enname) {
		this.col_enname = col_enname;
	}
	public String getCol_desc() {
		return col_desc;
	}
	public void setCol_desc(String col_desc) {
		this.col_desc = col_desc;
	}
	public String getProp() {
		return prop;
	}
	public void setProp(String prop) {
		this.prop = prop;
	}
	public String getMaxlen() {
		return maxlen;
	}
	public void setMaxlen(String maxlen) {
		this.maxlen = maxlen;
	}
	public String getOrd() {
		return ord;
	}
	public void setOrd(String ord) {
		this.ord = ord;
	}
	public String getIs_extend() {
		return is_extend;
	}
	public void setIs_extend(String is_extend) {
		this.is_extend = is_extend;
	}
	public String getViewsql() {
		return viewsql;
	}
	public void setViewsql(String viewsql) {
		this.viewsql = viewsql;
	}
	public String getComp_typ() {
		return comp_typ;
	}
	public void setComp_typ(String comp_typ) {
		this.comp_typ = comp_typ;
	}
	
	
}
