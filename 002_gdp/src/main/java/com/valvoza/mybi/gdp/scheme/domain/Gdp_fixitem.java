/*
 * Holds where one indicator sits in a fixed-length scheme's file: scheme, partition, indicator
 * code and name, plus sheet, row and column numbers. It is a plain get/set holder under the
 * MyBatis alias Gdp_fixitem.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 定长方案指标位置
 * Gdp_fixitem.java
 */
@Alias("Gdp_fixitem")
public class Gdp_fixitem extends BaseDomain {

	private static final long serialVersionUID = 6424550833452688904L;

	private String schemeId; //方案编号
	private String partitionId; //分区编号
	private String itemCode; //指标编码
	private String itemName; //指标名称
	/**
	 * Boxed Integer that stays null until set.
	 */
	private Integer sheetNo; //sheet序号
	/**
	 * Row and column are zero-based, so cell B3 is rowNo 2, colNo 1.
	 */
	private Integer rowNo; //行号，从0开始
	private Integer colNo; //列号，从0开始
	
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}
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
	public Integer getSheetNo() {
		return sheetNo;
	}
	public void setSheetNo(Integer sheetNo) {
		this.sheetNo = sheetNo;
	}
	public Integer getRowNo() {
		return rowNo;
	}
	public void setRowNo(Integer rowNo) {
		this.rowNo = rowNo;
	}
	public Integer getColNo() {
		return colNo;
	}
	public void setColNo(Integer colNo) {
		this.colNo = colNo;
	}

}
