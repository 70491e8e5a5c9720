/*
 * Holds the settings of one fixed-format import scheme: its scheme id, the name of its
 * intermediate table and its import mode. The @Alias annotation lets MyBatis mappings refer to
 * this type by the short name Gdp_fixconf.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 固定场景方案模型：gdp_fixconf
 */
@Alias("Gdp_fixconf")
public class Gdp_fixconf extends BaseDomain {
	
	private static final long serialVersionUID = 4541534596294053157L;
	
	private String schemeId; //方案编号
	private String tabName; //中间表名
	private String impType; //模式
	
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
	public String getImpType() {
		return impType;
	}
	public void setImpType(String impType) {
		this.impType = impType;
	}
	
}
