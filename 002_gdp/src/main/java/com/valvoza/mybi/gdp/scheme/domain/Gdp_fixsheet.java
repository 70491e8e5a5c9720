/*
 * Describes one worksheet of a fixed-format import scheme, keyed by scheme id and sheet number. It
 * also holds the keywords that match the worksheet name and the file name. Gdp_fixcell carries the
 * same schemeId and sheetNo fields.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

/**
 *
 * Gdp_fixsheet.java
 * 固定场景导入格式存储工作薄信息：存储导入文件信息
 */
public class Gdp_fixsheet extends BaseDomain {

	private static final long serialVersionUID = 1850582176541368515L;

	private String  schemeId; //方案编号
	/**
	 * Integer rather than int, so a sheet number that was never set stays null instead of becoming
	 * zero.
	 */
	private Integer sheetNo; //工作表序号
	private String  sheetNameKey; //工作表关键字
	private String  fileNameKey; //文件关键字
	
	public String getSchemeId() {
		return schemeId;
	}
	
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public Integer getSheetNo() {
		return sheetNo;
	}

	public void setSheetNo(Integer sheetNo) {
		this.sheetNo = sheetNo;
	}

	public String getSheetNameKey() {
		return sheetNameKey;
	}

	public void setSheetNameKey(String sheetNameKey) {
		this.sheetNameKey = sheetNameKey;
	}

	public String getFileNameKey() {
		return fileNameKey;
	}

	public void setFileNameKey(String fileNameKey) {
		this.fileNameKey = fileNameKey;
	}
	
}
