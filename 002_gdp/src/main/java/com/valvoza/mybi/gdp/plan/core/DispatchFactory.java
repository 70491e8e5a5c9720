/*
 * Routes an event ID to a handler method named in event records that are loaded when the factory
 * is built. The constructor reads events through the plan service into two maps: one maps an event
 * ID to a "package.Class.method" string, the other maps it to a parameter string. executeDispatch
 * creates that class reflectively. It calls the class's initDispatcher with the service, the whole
 * parameter map and the event ID, and then calls the named method with the caller's map.
 */
package com.valvoza.mybi.gdp.plan.core;

import com.valvoza.mybi.gdp.plan.domain.Gdp_planEvent;
import com.valvoza.mybi.gdp.plan.service.Gdp_planService;
import com.valvoza.mybi.gdp.plan.service.impl.Gdp_planServiceImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchFactory {
	
	//发布成功的事件ID
	public static final String GDP_IMPORT_SUCC = "GDP01";
	//发布时审计通过的事件ID
	public static final String GDP_AUDIT_PASS = "GDP02";
	//任务调度系统启动批量的事件ID
	public static final String ETL_STARTUP_TASK = "ETL01";
	private Gdp_planService gdp_planService;
	private Map<String,String> eventMethodMap;
	private Map<String,String> eventParamMap;
	
	/**
	 * Each newInstance call runs this query again. If two records share an event ID, the later one
	 * replaces the earlier one in both maps.
	 */
	private DispatchFactory() {
		gdp_planService = new Gdp_planServiceImpl();
		List<Gdp_planEvent> eventList = 
				gdp_planService.findEventsByType(null);
		
		eventMethodMap = new HashMap<String,String>();
		eventParamMap = new HashMap<String,String>();
		
		for (Gdp_planEvent e : eventList) {
			eventMethodMap.put(e.getEventId(), e.getMethod());
			eventParamMap.put(e.getEventId(), e.getEventParam());
		}
	}
	
	public static DispatchFactory newInstance() {
		return new DispatchFactory();
	}
	
	//响应事件时调用
	public void executeDispatch(String eventId, Map<String, Object> map) {
		// The class is everything before the last dot and the method is everything after it. For
		// example, "a.b.Gdp_dispatcher.gdpImportSucc" gives class "a.b.Gdp_dispatcher" and method
		// "gdpImportSucc". The class needs a public no-arg constructor,
		// initDispatcher(Gdp_planService, Map, String), and a public method that takes one Map.
		String fullName = eventMethodMap.get(eventId);
		String className = fullName.substring(0, fullName.lastIndexOf("."));
		String methodName = fullName.substring(fullName.lastIndexOf(".") + 1);
		
		try {
			Class clazz = Class.forName(className);
			Object obj = clazz.newInstance();

			Method initMethod = clazz.getMethod("initDispatcher", 
					new Class[]{Gdp_planService.class, Map.class, String.class});
			Method method =clazz.getMethod(methodName, new Class[]{Map.class});
			
			// initDispatcher must run first because handlers read eventParamMap and eventId from
			// the fields it sets. Any reflective failure is printed and swallowed, so the caller
			// is not told.
			initMethod.invoke(obj, new Object[]{gdp_planService, eventParamMap, eventId});
			method.invoke(obj, new Object[]{map});
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Gdp_planService getGdp_planService() {
		return gdp_planService;
	}
	public void setGdp_planService(Gdp_planService gdp_planService) {
		this.gdp_planService = gdp_planService;
	}
	public Map<String, String> getEventMethodMap() {
		return eventMethodMap;
	}
	public void setEventMethodMap(Map<String, String> eventMethodMap) {
		this.eventMethodMap = eventMethodMap;
	}
	public Map<String, String> getEventParamMap() {
		return eventParamMap;
	}
	public void setEventParamMap(Map<String, String> eventParamMap) {
		this.eventParamMap = eventParamMap;
	}
}
