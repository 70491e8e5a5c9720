/*
 * Holds one dimension setting of a fixed-length scheme, keyed by scheme and partition, under the
 * MyBatis alias Gdp_fixdim. It names the target column, the dimension's comma-separated content,
 * its one-letter type, whether it is imported, a count, end markers, range, unit and a zero-based
 * cell position. All values are stored as given.
 */
package com.valvoza.mybi.gdp.scheme.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 定长方案维度配置
 * Gdp_fixdim.java
 */
@Alias("Gdp_fixdim")
public class Gdp_fixdim extends BaseDomain {

	private static final long serialVersionUID = 7123906328198721926L;

	private String schemeId; //方案编号
	private String partitionId; //分区编号
	private String dimCode; //维度编码（目标表字段名）
	private String dimInfo; //维度内容，逗号分隔
	/**
	 * A single-letter code kept as a String; the setter accepts any text, so readers must match
	 * the letters themselves.
	 */
	private String type; //维度类型：R行 C列 P描述 F文件 S sheet
	private String imp; //是否导入：Y/N
	/**
	 * Kept as a String so it can hold either N or a number; any numeric use has to parse it first.
	 */
	private String count; //数量：N或数字
	private String endFlag; //结束标志，逗号分隔
	private String partition; //是否分区：Y/N
	private String range; //范围
	private String unit; //单位
	/**
	 * Boxed Integer, so it is null until set; position is zero-based, e.g. the first row is 0.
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
	public String getDimCode() {
		return dimCode;
	}
	public void setDimCode(String dimCode) {
		this.dimCode = dimCode;
	}
	public String getDimInfo() {
		return dimInfo;
	}
	public void setDimInfo(String dimInfo) {
		this.dimInfo = dimInfo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImp() {
		return imp;
	}
	public void setImp(String imp) {
		this.imp = imp;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getEndFlag() {
		return endFlag;
	}
	public void setEndFlag(String endFlag) {
		this.endFlag = endFlag;
	}
	public String getPartition() {
		return partition;
	}
	public void setPartition(String partition) {
		this.partition = partition;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
