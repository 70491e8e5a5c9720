/*
 * Base class for event handlers. It tracks which of a plan's conditions have arrived for a
 * business date (cendat), and runs the plan's actions once they are reachable. initDispatcher must
 * be called first, because the other methods read the service, the parameter map and the event ID
 * it stores. conditionProcess records a condition and returns the run-history rows that became
 * executable. resultProcess invokes each row's configured method on a new handler instance.
 */
package com.valvoza.mybi.gdp.plan.core;

import com.valvoza.mybi.gdp.plan.domain.Gdp_plan;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planConf;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;
import com.valvoza.mybi.gdp.plan.service.Gdp_planService;
import com.valvoza.mybi.gdp.util.CycleHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Dispatcher {
	/**
	 * Codes put under "resultCode" by conditionProcess; the RESULT_ codes are returned directly by
	 * resultProcess.
	 */
	public static final String PLAN_NOT_EXIST= "PLAN_NOT_EXIST";
	public static final String CYCLE_NOT_MATCH= "CYCLE_NOT_MATCH";
	
	public static final String CONDITION_PROCESS_SUC= "CONDITION_PROCESS_SUC";
	public static final String CONDITION_PROCESS_ERR= "CONDITION_PROCESS_ERR";
	
	public static final String RESULT_PROCESS_SUC= "RESULT_PROCESS_SUC";
	public static final String RESULT_PROCESS_ERR= "RESULT_PROCESS_ERR";

	public Gdp_planService gdp_planService;
	public Map<String,String> eventParamMap;
	public String eventId;

	/**
	 * 初始化调度器，注入服务对象、事件参数集合及事件ID
	 * @param gdp_planService 注入实例对象
	 */
	public void initDispatcher(Gdp_planService gdp_planService, Map<String,String> eventParamMap, String eventId) {
		this.eventParamMap = eventParamMap;
		this.gdp_planService = gdp_planService;
		this.eventId = eventId;
	}
	
	/**
	 * 条件检查处理
	 * @param cdtKey 条件标识（方案标识），不一定是planId
	 * @param cendat
	 * @return
	 */
	public Map<String,Object> conditionProcess(String cdtKey, String cendat ) {

		// "executeList" is set only with CONDITION_PROCESS_SUC and may be empty. If any exception
		// occurs in the loop, CONDITION_PROCESS_ERR is returned and rows collected for earlier
		// plans are dropped.
		Map<String,Object> result = new HashMap<String,Object>();
		List<Gdp_planRunHis> execList = new ArrayList<Gdp_planRunHis>();

		// 1、取出所有满足此条条件的计划对象列表
		List<Gdp_plan> planList = gdp_planService.getPlanListByCdtKey(cdtKey, eventId);
		if (planList == null || planList.size() == 0) {
			result.put("resultCode", PLAN_NOT_EXIST);
			return result;
		}
		
		try {
			boolean cycleNotMatch=true;
			// 2、遍历更改state
			for (Gdp_plan plan : planList) {
				// A plan whose cycle does not cover cendat is skipped with no run-history writes.
				// If no plan matches, the result is CYCLE_NOT_MATCH.
				if (CycleHandler.isOnCycle(plan.getCycle(), cendat)) {
					cycleNotMatch=false;
					Gdp_planRunHis prhObj = null;
					
					// 2.1、检查此时此刻是否已经存在同cendat的gdp_planRunHis对象，有进行相关处理
					String status = gdp_planService.checkRunHis(plan.getPlanId(), cendat);
					// 依据tags生成gdp_planRunHis对象列表
					if ("0".equals(status)) {// 不存在放置方案对应条件，加入上述对象中
						List<Gdp_planConf> confList = gdp_planService.findPlanConfListById(plan.getPlanId());
						Gdp_planRunHis prh = null;
						List<Gdp_planRunHis> prhList = new ArrayList<Gdp_planRunHis>();
						for (Gdp_planConf pc : confList) {
							prh = new Gdp_planRunHis();
							prh.setPlanId(plan.getPlanId());
							prh.setCendat(cendat);
							prh.setCdtKey(pc.getCdtKey());
							prh.setCdtName(pc.getCdtName());
							prh.setEventId(pc.getEventId());
							prh.setEctFlag("0");
							prhList.add(prh);
						}
						gdp_planService.addPlanRunHis(prhList);
					}
					else { // 存在
						if ("2".equals(status)) {
							gdp_planService.updatePlanRunHisEctFlag(plan.getPlanId(), cendat, "0", null, null);
						}
					}
					// 2.2、更新当前条件的状态为1，并根据计划判断是否具备执行条件 ，记录结果
					gdp_planService.updatePlanRunHisEctFlag(plan.getPlanId(), cendat, "1", cdtKey, eventId);
					prhObj = gdp_planService.checkConditionsReachable(plan.getPlanId(), cendat);
					if (prhObj != null) {
						execList.add(prhObj);
					}
					
				}
			}
			if(cycleNotMatch) {
				result.put("resultCode", Dispatcher.CYCLE_NOT_MATCH);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("resultCode", CONDITION_PROCESS_ERR);

			return result;
		}
		
		result.put("resultCode", CONDITION_PROCESS_SUC);
		result.put("executeList", execList);
		
		return result;
	}

	/**
	 * 执行执行对象的method指定的方法，并更新planRunHis对应记录的状态，此参数方法的参数是一个Gdp_planRunHis
	 * @param execList
	 * @return
	 */
	public String resultProcess(List<Gdp_planRunHis> execList) {
		
		// An empty list returns RESULT_PROCESS_SUC. Each row's method string is split at its last
		// dot, and the handler is initialised with the row's own event ID. The first failure stops
		// the loop, so later rows are not run and the failed row's flag is not updated.
		try {
			for (Gdp_planRunHis obj : execList) {
				// 解析执行方法
				String fullName = obj.getMethod();
				String className = fullName.substring(0, fullName.lastIndexOf("."));
				String methodName = fullName.substring(fullName.lastIndexOf(".") + 1);
				// 反射执行
				Class clazz = Class.forName(className);
				Object instance = clazz.newInstance();
				Method initMethod = clazz.getMethod("initDispatcher", 
						new Class[]{Gdp_planService.class, Map.class, String.class});
				Method method = clazz.getMethod(methodName, new Class[]{Gdp_planRunHis.class});
				initMethod.invoke(instance, new Object[]{gdp_planService, eventParamMap, obj.getEventId()});
				method.invoke(instance, new Object[]{obj});
				
				// 执行完毕之后更新记录的状态
				gdp_planService.updatePlanRunHisEctFlag(obj.getPlanId(),obj.getCendat(), "1", obj.getCdtKey(), obj.getEventId());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_PROCESS_ERR;
		}
		
		return RESULT_PROCESS_SUC;
	}
}
