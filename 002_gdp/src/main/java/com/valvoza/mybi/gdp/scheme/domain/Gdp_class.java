/*
 * Holds a scheme category's id, name and description as plain get/set properties under the MyBatis
 * alias Gdp_class; the setters store values unchecked.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 导数方案分类
 * Gdp_class.java
 */
@Alias("Gdp_class")
public class Gdp_class extends BaseDomain {

	private static final long serialVersionUID = 347894778334758983L;

	private String classId; //分类编号
	private String className; //分类名称
	private String classDesc; //分类描述
	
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
	public String getClassDesc() {
		return classDesc;
	}
	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}

}
