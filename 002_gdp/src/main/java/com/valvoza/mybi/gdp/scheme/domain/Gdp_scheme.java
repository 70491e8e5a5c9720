/*
 * Holds one import scheme under the MyBatis alias Gdp_scheme: id, name, type code, description,
 * owning category id and name, template file name, data date type, and validity and authorization
 * flags. Every value is a plain get/set property, and the flags and type are Strings, not enums.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 导数方案
 * Gdp_scheme.java
 */
@Alias("Gdp_scheme")
public class Gdp_scheme extends BaseDomain {

	private static final long serialVersionUID = -5769913452785866535L;

	private String schemeId; //方案编号
	private String schemeName; //方案名称
	/**
	 * Gdp_Excel2007Reader reads types 0 and 2 with one column mapping for all sheets, and type 1
	 * with a separate mapping per sheet.
	 */
	private String schemeType; //方案类型：0变长 1复合 2ERMS 3定长
	private String schemeDesc; //方案描述
	private String classId; //所属分类编号
	/**
	 * Carried next to classId as its own value; this class does not look it up from Gdp_class.
	 */
	private String className; //所属分类名称
	private String mdlpath; //模板文件名
	private String dateType; //数据日期类型
	/**
	 * String flags compared as text: "1" and "0", not booleans.
	 */
	private String isValid; //是否有效：1有效 0无效
	private String isChecked; //是否已授权：1已授权
	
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
	public String getSchemeType() {
		return schemeType;
	}
	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}
	public String getSchemeDesc() {
		return schemeDesc;
	}
	public void setSchemeDesc(String schemeDesc) {
		this.schemeDesc = schemeDesc;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getMdlpath() {
		return mdlpath;
	}
	public void setMdlpath(String mdlpath) {
		this.mdlpath = mdlpath;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	public String getIsValid() {
		return isValid;
	}
	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
	public String getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

}
