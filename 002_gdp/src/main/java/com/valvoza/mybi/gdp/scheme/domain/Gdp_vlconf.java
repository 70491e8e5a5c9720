/*
 * Holds the import settings of a dynamic-structure scheme. These cover the table that receives the
 * data and how a delimited text file is read: header line, field separator, quote character and
 * filter condition. It also keeps the import type and description, a stored zTree configuration
 * and a script. Every value is kept exactly as given, because the bean does no parsing or
 * validation. MyBatis refers to it by the alias Gdp_vlconf.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 动态表结构方案配置
 * gdp_vlconf.java
 * 
 */
@Alias("Gdp_vlconf")
public class Gdp_vlconf extends BaseDomain {

	private static final long serialVersionUID = 3306769856695034360L;

	private String  schemeId; //方案编号
	private String tabName; //表名
	/**
	 * Integer rather than int, so a missing header-line setting reads as null, not zero, and must
	 * be checked before unboxing.
	 */
	private Integer headLine; //文件标头行
	/**
	 * spliter and quoteChar are Strings, so they may be empty or longer than one character;
	 * nothing here limits them.
	 */
	private String spliter; //字段分隔符
	private String quoteChar; //字段引用符
	private String filterWord; //过滤条件
	private String impType; //导入类型
	private String impDesc; //导入描述
	/**
	 * ztree and script are free text held as-is, with no parsing at this level.
	 */
	private String ztree; //zTree静态配置
	private String script; //脚本
	
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public Integer getHeadLine() {
		return headLine;
	}
	public void setHeadLine(Integer headLine) {
		this.headLine = headLine;
	}
	public String getSpliter() {
		return spliter;
	}
	public void setSpliter(String spliter) {
		this.spliter = spliter;
	}
	public String getQuoteChar() {
		return quoteChar;
	}
	public void setQuoteChar(String quoteChar) {
		this.quoteChar = quoteChar;
	}
	public String getFilterWord() {
		return filterWord;
	}
	public void setFilterWord(String filterWord) {
		this.filterWord = filterWord;
	}
	public String getImpType() {
		return impType;
	}
	public void setImpType(String impType) {
		this.impType = impType;
	}
	public String getImpDesc() {
		return impDesc;
	}
	public void setImpDesc(String impDesc) {
		this.impDesc = impDesc;
	}
	public String getZtree() {
		return ztree;
	}
	public void setZtree(String ztree) {
		this.ztree = ztree;
	}
	public String getScript() {
		return script;
	}
	public void setScript(String script) {
		this.script = script;
	}
	
}
