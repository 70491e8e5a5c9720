/*
 * Records one changed field of an organization as a name with its new and old text values. Unlike
 * the neighbouring beans, it extends nothing and has no MyBatis alias.
 */
package com.valvoza.mybi.pim.org.domain;

/**
 * 机构信息变化项：字段名及其新旧值
 */
public class Pim_orgChgUtil {

	private String name;// 字段名
	private String newValue;// 新值
	private String oldValue;// 旧值

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

}
