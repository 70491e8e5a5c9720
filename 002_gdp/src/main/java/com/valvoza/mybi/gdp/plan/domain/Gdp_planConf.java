/*
 * Mutable bean for one setting row, which ties a plan to an event and a condition key.
 * savePlanConfig deletes a plan's old settings and then writes a list of these one at a time;
 * findPlanConfListById reads them back. Its event fields have the same names as those in
 * Gdp_planRunHis.
 */
package com.valvoza.mybi.gdp.plan.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * The short alias is what mapper XML uses for this type, so it must stay in step with those
 * statements.
 */
@Alias("Gdp_planConf")
public class Gdp_planConf extends BaseDomain{
	private static final long serialVersionUID = -1472583063115606475L;
	
	/**
	 * findPlanConfListById and deletePlanConfById are both given this plan id, so it is the link
	 * between a setting and its plan.
	 */
	private String planId;     //计划编号
	private String eventId;    //事件ID
	private String cdtKey;	//条件KEY
	private String cdtName;	//条件名称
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
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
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
