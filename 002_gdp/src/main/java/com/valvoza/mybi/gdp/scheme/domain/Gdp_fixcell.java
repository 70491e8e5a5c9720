/*
 * Holds one cell-to-indicator mapping for a fixed-format import scheme in the non-table case. The
 * scheme id and sheet number locate the worksheet, and cellX and cellY locate the cell. itemCode
 * names the indicator that the cell's value belongs to, and organisation, area and unit codes are
 * carried alongside. It is a plain getter/setter bean with no checks, so any field may be null
 * until it is set.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

/**
 *
 * Gdp_fixcell.java
 * 固定场景导入格式存储单元格：存储导入文件单元格与指标对应关系( 非TABLE情形 ) 
 */
public class Gdp_fixcell extends BaseDomain {

	private static final long serialVersionUID = -7464021940581291745L;

	private String  schemeId; //方案编号
	/**
	 * sheetNo, cellX and cellY are Integer rather than int, so an unset value reads as null rather
	 * than zero and fails if unboxed.
	 */
	private Integer sheetNo; //工作表序号
	private String  itemCode; //指标代码
	private Integer cellX; //单元格X坐标
	private Integer cellY; //单元格Y坐标
	private String  orgcde; //机构代码
	private String  area; //地区
	private String  curcde; //单位代码
	private String  orgidt; //机构标识
	
	public String getSchemeId() {
		return schemeId;
	}
	
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	
	public Integer getSheetNo() {
		return sheetNo;
	}
	
	public void setSheetNo(Integer sheetNo) {
		this.sheetNo = sheetNo;
	}
	
	public String getItemCode() {
		return itemCode;
	}
	
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	
	public Integer getCellX() {
		return cellX;
	}
	
	public void setCellX(Integer cellX) {
		this.cellX = cellX;
	}
	
	public Integer getCellY() {
		return cellY;
	}
	
	public void setCellY(Integer cellY) {
		this.cellY = cellY;
	}
	
	public String getOrgcde() {
		return orgcde;
	}
	
	public void setOrgcde(String orgcde) {
		this.orgcde = orgcde;
	}
	
	public String getArea() {
		return area;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getCurcde() {
		return curcde;
	}
	
	public void setCurcde(String curcde) {
		this.curcde = curcde;
	}
	
	public String getOrgidt() {
		return orgidt;
	}
	
	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}
	
}
