/*
 * Maps one column of a configured table to its source in an import file for a dynamic-structure
 * scheme. tabCol and tabColnam name the target column, and fileCol and fileColhead give the file
 * column by position and by header text. funcId, funcName and funcExpr carry a formula attached to
 * the mapping. ordNo holds a sequence number, and mapType holds a dictionary code for the kind of
 * mapping.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 配置表列与指标映射关系：gdp_vlmap
 */
@Alias("Gdp_vlmap")
public class Gdp_vlmap extends BaseDomain {
	
	private static final long serialVersionUID = 8354402425135926050L;
	
	private String schemeId; //方案编号
	private String tabCol; //表列
	private String tabColnam; //表列名称
	private String funcId; //公式ID
	/**
	 * fileCol and ordNo are Integer, so an unset value is null rather than zero; callers must
	 * check it before unboxing or sorting on it.
	 */
	private Integer fileCol; //文件列
	private String fileColhead; //文件列列头内容
	private Integer ordNo; //顺序号
	private String mapType; //映射类型（字典）
	private String funcName; //公式函数名称
	private String funcExpr; //公式函数表达式
	
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getTabCol() {
		return tabCol;
	}
	public void setTabCol(String tabCol) {
		this.tabCol = tabCol;
	}
	public String getTabColnam() {
		return tabColnam;
	}
	public void setTabColnam(String tabColnam) {
		this.tabColnam = tabColnam;
	}
	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public Integer getFileCol() {
		return fileCol;
	}
	public void setFileCol(Integer fileCol) {
		this.fileCol = fileCol;
	}
	public String getFileColhead() {
		return fileColhead;
	}
	public void setFileColhead(String fileColhead) {
		this.fileColhead = fileColhead;
	}
	public String getMapType() {
		return mapType;
	}
	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
	public Integer getOrdNo() {
		return ordNo;
	}
	public void setOrdNo(Integer ordNo) {
		this.ordNo = ordNo;
	}
	
	/**
	 * funcName and funcExpr sit beside funcId, but the bean does nothing to keep the three
	 * consistent with each other.
	 */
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
	
}
