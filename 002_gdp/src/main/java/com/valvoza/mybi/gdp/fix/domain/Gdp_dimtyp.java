/*
 * Carries one dimension-type record, registered under the MyBatis alias Gdp_dimtyp. Its dimtypId
 * is the key that Gdp_dim.dimtypId refers to. All three String fields are read and written only
 * through plain getters and setters.
 */
package com.valvoza.mybi.gdp.fix.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * Description: 数据维表类型
 * </p>
 */
@Alias("Gdp_dimtyp")
public class Gdp_dimtyp extends BaseDomain {
	private static final long serialVersionUID = 1754093448803342014L;
	/** 主键 **/
	private String dimtypId;
	/** 类型序号(程序编号) **/
	private String dimtypCode;
	/** 类型名称 **/
	private String dimtypName;
	public String getDimtypId() {
		return dimtypId;
	}
	public void setDimtypId(String dimtypId) {
		this.dimtypId = dimtypId;
	}
	public String getDimtypCode() {
		return dimtypCode;
	}
	public void setDimtypCode(String dimtypCode) {
		this.dimtypCode = dimtypCode;
	}
	public String getDimtypName() {
		return dimtypName;
	}
	public void setDimtypName(String dimtypName) {
		this.dimtypName = dimtypName;
	}
	
}
