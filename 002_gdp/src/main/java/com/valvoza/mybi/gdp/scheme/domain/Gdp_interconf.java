/*
 * Links a scheme to an interface call: for a scheme id and an action code it stores the interface
 * URL and a fully qualified name. It is a plain getter/setter bean that MyBatis knows by the alias
 * Gdp_interconf.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 接口配置表
 */
@Alias("Gdp_interconf")
public class Gdp_interconf extends BaseDomain{

	private static final long serialVersionUID = 5995181739181883632L;
	
	private String schemeId; //方案ID
	private String actcde; //行为标识
	private String acturl; //接口URL
	/**
	 * Stored as a plain string; nothing here loads or checks the type it names.
	 */
	private String fqName; //全限定名
	
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getActcde() {
		return actcde;
	}
	public void setActcde(String actcde) {
		this.actcde = actcde;
	}
	public String getActurl() {
		return acturl;
	}
	public void setActurl(String acturl) {
		this.acturl = acturl;
	}
	public String getFqName() {
		return fqName;
	}
	public void setFqName(String fqName) {
		this.fqName = fqName;
	}
}
