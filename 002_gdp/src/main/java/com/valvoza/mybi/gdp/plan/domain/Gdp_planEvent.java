/*
 * Holds one plan event: its id, type, component, description, parameter text and method name, as
 * plain get/set properties under the MyBatis alias Gdp_planEvent. The object only carries these
 * values; running the event happens elsewhere.
 */
package com.valvoza.mybi.gdp.plan.domain;

import com.valvoza.framework.domain.BaseDomain;

import org.apache.ibatis.type.Alias;

/**
 * 计划事件
 * Gdp_planEvent.java
 */
@Alias("Gdp_planEvent")
public class Gdp_planEvent extends BaseDomain {

	private static final long serialVersionUID = -533901206207055138L;

	private String eventId; //事件ID
	/**
	 * Free text; the setter does not limit it to IMP or EXP.
	 */
	private String eventType; //事件类型：IMP/EXP
	private String component; //事件组件
	private String eventDesc; //事件描述
	private String eventParam; //事件参数
	/**
	 * Only a name is stored; how it is invoked depends on the code that reads this object.
	 */
	private String method; //调用方法
	
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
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
