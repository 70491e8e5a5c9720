/*
 * Carries one dimension record between the MyBatis mappers and the service layer; the Alias
 * annotation lets mapper statements refer to the class as Gdp_dim. Every field is a plain String
 * with a getter and setter. dimtypId holds the key of a Gdp_dimtyp row, and dimtypName carries
 * that type's name alongside it.
 */
package com.valvoza.mybi.gdp.fix.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * Description: 数据维表
 * </p>
 */
@Alias("Gdp_dim")
public class Gdp_dim extends BaseDomain {
	/**
	 * Fixed explicitly so that adding or changing fields does not change the serialization
	 * identity of instances.
	 */
	private static final long serialVersionUID = 3481640465509739944L;
	/** 主键 **/
	private String dimId;
	/** 维表类型表主键 外键 **/
	private String dimtypId;
	/** 维表类型名称 **/
	private String dimtypName;
	/** 序号 **/
	private String dimCode;
	/** 关键字 **/
	private String dimKeyword;
	/** 维表内容 **/
	private String dimInfo;
	public String getDimId() {
		return dimId;
	}
	public void setDimId(String dimId) {
		this.dimId = dimId;
	}
	public String getDimtypId() {
		return dimtypId;
	}
	public void setDimtypId(String dimtypId) {
		this.dimtypId = dimtypId;
	}
	public String getDimCode() {
		return dimCode;
	}
	public void setDimCode(String dimCode) {
		this.dimCode = dimCode;
	}
	public String getDimKeyword() {
		return dimKeyword;
	}
	public void setDimKeyword(String dimKeyword) {
		this.dimKeyword = dimKeyword;
	}
	public String getDimInfo() {
		return dimInfo;
	}
	public void setDimInfo(String dimInfo) {
		this.dimInfo = dimInfo;
	}
	public String getDimtypName() {
		return dimtypName;
	}
	public void setDimtypName(String dimtypName) {
		this.dimtypName = dimtypName;
	}
}
