/*
 * Holds one sheet's settings in a composite scheme: the sheet number and name, target table,
 * import type, header line and filter words. It is a plain get/set holder under the MyBatis alias
 * Gdp_sheet. In type 1 schemes, Gdp_Excel2007Reader takes its table name, header line and filter
 * words from this object.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 复合方案sheet页配置
 * Gdp_sheet.java
 */
@Alias("Gdp_sheet")
public class Gdp_sheet extends BaseDomain {

	private static final long serialVersionUID = -6887242395552022460L;

	private String id; //sheet配置编号
	private String schemeId; //方案编号
	private String schemeName; //方案名称
	private Integer sheetNo; //sheet序号，从0开始
	private String sheetName; //sheet名称
	private String tabName; //表名
	private String impType; //导入类型：0清空再导入 1追加
	/**
	 * Gdp_Excel2007Reader keeps only rows whose zero-based index is at least this value, so 1
	 * drops the first row; for type 1 schemes it unboxes the value directly, so it must be set.
	 */
	private Integer headLine; //文件标头行
	/**
	 * The reader splits this on |, and a row whose mapped cell contains any of the parts is not
	 * queued.
	 */
	private String filterWord; //过滤条件
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getSchemeName() {
		return schemeName;
	}
	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}
	public Integer getSheetNo() {
		return sheetNo;
	}
	public void setSheetNo(Integer sheetNo) {
		this.sheetNo = sheetNo;
	}
	public String getSheetName() {
		return sheetName;
	}
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getImpType() {
		return impType;
	}
	public void setImpType(String impType) {
		this.impType = impType;
	}
	public Integer getHeadLine() {
		return headLine;
	}
	public void setHeadLine(Integer headLine) {
		this.headLine = headLine;
	}
	public String getFilterWord() {
		return filterWord;
	}
	public void setFilterWord(String filterWord) {
		this.filterWord = filterWord;
	}

}
