/*
 * Holds an indicator item's code, name and alias as plain get/set properties, registered with
 * MyBatis under the alias Gdp_item; the setters store values as given, with no checks.
 */
package com.valvoza.mybi.gdp.fix.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 指标项
 * Gdp_item.java
 */
@Alias("Gdp_item")
public class Gdp_item extends BaseDomain {

	private static final long serialVersionUID = -2232907440049317407L;

	private String itemCode; //指标编码
	private String itemName; //指标名称
	private String itemAlias; //指标别名
	
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemAlias() {
		return itemAlias;
	}
	public void setItemAlias(String itemAlias) {
		this.itemAlias = itemAlias;
	}

}
