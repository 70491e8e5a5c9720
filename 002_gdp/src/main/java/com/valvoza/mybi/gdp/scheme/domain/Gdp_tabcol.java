/*
 * Describes one column of a data table: table name, column name, comment, data type text and
 * nullability flag, as plain get/set properties under the MyBatis alias Gdp_tabcol.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 数据表字段信息
 * Gdp_tabcol.java
 */
@Alias("Gdp_tabcol")
public class Gdp_tabcol extends BaseDomain {

	private static final long serialVersionUID = 8778364184744575701L;

	private String tabName; //表名
	private String colName; //字段名
	private String colComment; //字段注释
	private String dataDesc; //数据类型
	/**
	 * Y or N as a String; the setter takes any text.
	 */
	private String nullable; //可否为空：Y/N
	
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public String getColComment() {
		return colComment;
	}
	public void setColComment(String colComment) {
		this.colComment = colComment;
	}
	public String getDataDesc() {
		return dataDesc;
	}
	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
	}
	public String getNullable() {
		return nullable;
	}
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

}
