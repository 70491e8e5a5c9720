/*
 * Holds one extended-column configuration, like Pim_orgColConf but with camelCase property names
 * and with ord and maxlen as int rather than String.
 */
package com.valvoza.mybi.pim.org.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 组织维度中扩展字段配置信息
 */
@Alias("Pim_org_col_config")
public class Pim_org_col_config extends BaseDomain {

	private static final long serialVersionUID = 1L;
	//列名
	private String col;
	private String prop;
	//中文名
	private String colnamCh;
	//英文名
	private String colnamEn;
	//序号
	private int ord;
	//列数据长度
	private int maxlen;
	//是否继承（Y/N）
	private String isExtend;
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public String getColnamCh() {
		return colnamCh;
	}
	public void setColnamCh(String colnamCh) {
		this.colnamCh = colnamCh;
	}
	public String getColnamEn() {
		return colnamEn;
	}
	public void setColnamEn(String colnamEn) {
		this.colnamEn = colnamEn;
	}
	/**
	 * ord and maxlen are primitive ints, so a value never set reads as 0 and cannot be told apart
	 * from a real 0.
	 */
	public int getOrd() {
		return ord;
	}
	public void setOrd(int ord) {
		this.ord = ord;
	}
	public int getMaxlen() {
		return maxlen;
	}
	public void setMaxlen(int maxlen) {
		this.maxlen = maxlen;
	}
	public String getProp() {
		return prop;
	}
	public void setProp(String prop) {
		this.prop = prop;
	}
	/**
	 * isExtend is not checked against Y or N here; any other string, or null, is stored as given.
	 */
	public String getIsExtend() {
		return isExtend;
	}
	public void setIsExtend(String isExtend) {
		this.isExtend = isExtend;
	}
}
