/*
 * Holds a transformation function's id, name, expression and description as plain get/set
 * properties under the MyBatis alias Gdp_transfunc; values are stored as given.
 */
package com.valvoza.mybi.gdp.function.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 转换函数
 * Gdp_transfunc.java
 */
@Alias("Gdp_transfunc")
public class Gdp_transfunc extends BaseDomain {

	private static final long serialVersionUID = -560483284070713980L;

	private String funcId; //函数编号
	private String funcName; //函数名称
	private String funcExpr; //函数表达式，#代表单元格值
	/**
	 * Only the text is kept here; nothing in this class evaluates the expression or replaces the
	 * #.
	 */
	private String funcDesc; //函数描述
	
	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public String getFuncName() {
		return funcName;
	}
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
	public String getFuncExpr() {
		return funcExpr;
	}
	public void setFuncExpr(String funcExpr) {
		this.funcExpr = funcExpr;
	}
	public String getFuncDesc() {
		return funcDesc;
	}
	public void setFuncDesc(String funcDesc) {
		this.funcDesc = funcDesc;
	}

}
