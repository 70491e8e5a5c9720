/*
 * Holds one import error entry: task id, log sequence number, sheet and row numbers, table name
 * and error text, as plain get/set properties under the MyBatis alias Gdp_errlog. The numbers are
 * boxed Integers, so each stays null until set.
 */
package com.valvoza.mybi.gdp.upload.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 导数错误日志
 * Gdp_errlog.java
 */
@Alias("Gdp_errlog")
public class Gdp_errlog extends BaseDomain {

	private static final long serialVersionUID = 6044029095390412926L;

	private String taskId; //任务编号
	private Integer logNo; //日志序号
	private Integer sheetNum; //sheet序号
	private Integer rowNum; //行号
	private String tabName; //表名
	/**
	 * Stored as given, with no limit on length.
	 */
	private String errLog; //错误信息
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public Integer getLogNo() {
		return logNo;
	}
	public void setLogNo(Integer logNo) {
		this.logNo = logNo;
	}
	public Integer getSheetNum() {
		return sheetNum;
	}
	public void setSheetNum(Integer sheetNum) {
		this.sheetNum = sheetNum;
	}
	public Integer getRowNum() {
		return rowNum;
	}
	public void setRowNum(Integer rowNum) {
		this.rowNum = rowNum;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getErrLog() {
		return errLog;
	}
	public void setErrLog(String errLog) {
		this.errLog = errLog;
	}

}
