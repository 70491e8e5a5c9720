/*
 * Holds a data table entry, its name, description and validity flag, as plain get/set properties
 * under the MyBatis alias Gdp_tabres.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 数据表资源
 * Gdp_tabres.java
 */
@Alias("Gdp_tabres")
public class Gdp_tabres extends BaseDomain {

	private static final long serialVersionUID = 6089110179143497059L;

	private String tabName; //表名
	private String tabDesc; //表描述
	private String isValid; //是否有效：1有效 0无效
	
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getTabDesc() {
		return tabDesc;
	}
	public void setTabDesc(String tabDesc) {
		this.tabDesc = tabDesc;
	}
	public String getIsValid() {
		return isValid;
	}
	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

}
