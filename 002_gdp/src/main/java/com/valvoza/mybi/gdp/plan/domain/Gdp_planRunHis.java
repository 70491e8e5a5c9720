/*
 * Mutable bean for one run-history row, the state of one plan's event or condition on a given
 * cendat. The service impl uses it both as a stored row and as a query filter. checkRunHis counts
 * rows for planId and cendat, then counts again with ectFlag "1". checkConditionsReachable adds
 * eventType "IMP"; when the count matches, it switches the filter to ectFlag "0" and "EXP" to
 * fetch the pending export row. updatePlanRunHisEctFlag fills planId, cendat, cdtKey and eventId
 * to find the row whose ectFlag it changes.
 */
package com.valvoza.mybi.gdp.plan.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Gdp_planRunHis")
public class Gdp_planRunHis extends BaseDomain{
	private static final long serialVersionUID = 526871868623082633L;
	private String planId;     //计划编号
	private String cendat;     //成立日期
	private String ectDate;    //执行日期
	private String cdtKey;	//条件KEY
	private String cdtName;	//条件名称
	private String eventId;    //事件ID
	private String ectLog;     //执行日志
	/**
	 * This is left null in the first checkRunHis count and set to "1" for the second, so the same
	 * statement gives two different counts from one object.
	 */
	private String ectFlag;    //执行标识
	private String eventType;     //事件类型
    private String component;     //事件组件
    private String eventDesc;     //事件描述
    private String eventParam;    //事件参数
    private String method;        //调用方法
    
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public String getCendat() {
		return cendat;
	}
	public void setCendat(String cendat) {
		this.cendat = cendat;
	}
	public String getEctDate() {
		return ectDate;
	}
	public void setEctDate(String ectDate) {
		this.ectDate = ectDate;
	}
	public String getCdtKey() {
		return cdtKey;
	}
	public void setCdtKey(String cdtKey) {
		this.cdtKey = cdtKey;
	}
	public String getCdtName() {
		return cdtName;
	}
	public void setCdtName(String cdtName) {
		this.cdtName = cdtName;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEctLog() {
		return ectLog;
	}
	public void setEctLog(String ectLog) {
		this.ectLog = ectLog;
	}
	public String getEctFlag() {
		return ectFlag;
	}
	public void setEctFlag(String ectFlag) {
		this.ectFlag = ectFlag;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
	public String getEventParam() {
		return eventParam;
	}
	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	
	
}
