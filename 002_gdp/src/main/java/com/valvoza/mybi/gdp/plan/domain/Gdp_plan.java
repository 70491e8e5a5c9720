/*
 * Mutable bean for one plan row, keyed by planId. The service impl reads and writes it through the
 * paged query, lookup, save and update statements. savePlanConfig takes it from its input map
 * under "planObj" and uses its planId to replace that plan's settings.
 */
package com.valvoza.mybi.gdp.plan.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

@Alias("Gdp_plan")
public class Gdp_plan extends BaseDomain{
	private static final long serialVersionUID = -4550050093832030450L;
	private String planId;		//计划编号
	private String planName;	//计划名称
	private String moduid;		//修改用户
	private String moddate;		//修改日期
	/**
	 * Both the flag and the cycle are free text, and nothing here checks their values or format.
	 */
	private String openFlag;	//开启标志
	private String cycle;		//执行周期
	private String planDesc;	//计划说明
	
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public String getModuid() {
		return moduid;
	}
	public void setModuid(String moduid) {
		this.moduid = moduid;
	}
	public String getModdate() {
		return moddate;
	}
	public void setModdate(String moddate) {
		this.moddate = moddate;
	}
	public String getOpenFlag() {
		return openFlag;
	}
	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public String getPlanDesc() {
		return planDesc;
	}
	public void setPlanDesc(String planDesc) {
		this.planDesc = planDesc;
	}
}
