/*
 * Carries one parameter category for MyBatis under the alias Pim_sysParamtyp: an id and a display
 * name, each stored and returned as given with no checks.
 */
package com.valvoza.mybi.pim.para.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 参数大类
 */
@Alias("Pim_sysParamtyp")
public class Pim_sysParamtyp extends BaseDomain {

	private static final long serialVersionUID = 4419855664261876649L;

	private String id;// 参数大类ID
	private String nam;// 参数大类名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

}
