/*
 * Holds one upload task record: plain string fields for its scheme, operator, organization, dates,
 * run state and import log, plus its error log entries. The MyBatis alias lets mapper files refer
 * to the type by that short name. Every accessor only reads or writes its field, with no
 * validation, conversion or copying, so callers share the map, list and context they pass in.
 */
package com.valvoza.mybi.gdp.upload.domain;

import com.valvoza.framework.domain.BaseDomain;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.ibatis.type.Alias;

/**
 * gdp_task entity.
 */
@Alias("Gdp_task")
public class Gdp_task extends BaseDomain {

	/**
	 * Fixed so that instances serialized earlier still deserialize after fields change; altering
	 * it makes those instances unreadable.
	 */
	private static final long serialVersionUID = 8892441730530004867L;

	private String taskId; // 任务ID
	private String schemeId; // 方案ID
	private String creuid; // 创建人
	/**
	 * Dates are kept as strings, so their format and ordering depend on whoever sets them.
	 */
	private String uploadDate; // 上传时间
	private String cendat; // 报表日期
	private String originName; // 原文件名
	private String storageName; // 存储文件名
	private String runsta; // 运行状态
	private String startDate; // 开始时间
	private String endDate; // 结束时间
	private String impLog; // 日志
	private String impType; // 导入方式
	private String orgidt; // 机构识别号
	private String orgnam; // 机构名称
	private String uname; // 操作员名称
	private String uid; // 操作员ID
	private String filePath; // 服务器上传路径
	private String readStatus; // 日志查看状态
	/**
	 * Free-form string; the setter accepts any value, null included.
	 */
	private String semaphore;
	/**
	 * Stored by reference; getCendatMap returns the same instance, so changes made through either
	 * side show in both.
	 */
	private Map<String, String> cendatMap; // 该方案下的所有报表日期
	private List<Gdp_errlog> logList;
	/**
	 * Boxed and set separately from logList, so it can be null and is not kept in step with that
	 * list's size.
	 */
	private Integer logSize; // 日志size
	/**
	 * Holds the servlet context that was passed in, not a copy.
	 */
	private ServletContext application;
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getCreuid() {
		return creuid;
	}
	public void setCreuid(String creuid) {
		this.creuid = creuid;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public String getCendat() {
		return cendat;
	}
	public void setCendat(String cendat) {
		this.cendat = cendat;
	}
	public String getOriginName() {
		return originName;
	}
	public void setOriginName(String originName) {
		this.originName = originName;
	}
	public String getStorageName() {
		return storageName;
	}
	public void setStorageName(String storageName) {
		this.storageName = storageName;
	}
	public String getRunsta() {
		return runsta;
	}
	public void setRunsta(String runsta) {
		this.runsta = runsta;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getImpLog() {
		return impLog;
	}
	public void setImpLog(String impLog) {
		this.impLog = impLog;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getReadStatus() {
		return readStatus;
	}
	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
	public String getSemaphore() {
		return semaphore;
	}
	public void setSemaphore(String semaphore) {
		this.semaphore = semaphore;
	}
	public Map<String, String> getCendatMap() {
		return cendatMap;
	}
	public void setCendatMap(Map<String, String> cendatMap) {
		this.cendatMap = cendatMap;
	}
	public String getImpType() {
		return impType;
	}
	public void setImpType(String impType) {
		this.impType = impType;
	}
	public List<Gdp_errlog> getLogList() {
		return logList;
	}
	/**
	 * Keeps the caller's list itself, so later additions to it appear through getLogList.
	 */
	public void setLogList(List<Gdp_errlog> logList) {
		this.logList = logList;
	}
	/**
	 * Returns null until a size is set; unboxing that null into an int throws
	 * NullPointerException.
	 */
	public Integer getLogSize() {
		return logSize;
	}
	public void setLogSize(Integer logSize) {
		this.logSize = logSize;
	}
	public String getOrgidt() {
		return orgidt;
	}
	public void setOrgidt(String orgidt) {
		this.orgidt = orgidt;
	}
	public String getOrgnam() {
		return orgnam;
	}
	public void setOrgnam(String orgnam) {
		this.orgnam = orgnam;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public ServletContext getApplication() {
		return application;
	}
	public void setApplication(ServletContext application) {
		this.application = application;
	}
	
}
