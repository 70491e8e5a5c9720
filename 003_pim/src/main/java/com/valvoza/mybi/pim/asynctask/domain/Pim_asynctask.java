/*
 * Entity for an asynchronous task row, written through Pim_asynctaskServiceImpl's insert and
 * update statements. It also carries BaseDomain's sort and permission fields.
 */
package com.valvoza.mybi.pim.asynctask.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 异步任务实体类
 * <li>属性：id&ndash;任务ID,objid&ndash;对象ID,state&ndash;任务状态,readState&ndash;读取状态,exesrc&ndash;执行信息,begintime&ndash;开始时间,endtime&ndash;结束时间</li>
 */
@Alias("Pim_asynctask")
public class Pim_asynctask extends BaseDomain {

	private static final long serialVersionUID = 1L;

	private String id;//任务ID

	private String objid;//对象ID

	/**
	 * state and readState are volatile, so a write from one thread is seen by others; the other
	 * fields have no such guarantee.
	 */
	private volatile String state;//任务状态

	private volatile String readState;//读取状态

	private String exesrc;//执行信息

	private String begintime;//开始时间

	private String endtime;//结束时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public String getExesrc() {
		return exesrc;
	}

	public void setExesrc(String exesrc) {
		this.exesrc = exesrc;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
