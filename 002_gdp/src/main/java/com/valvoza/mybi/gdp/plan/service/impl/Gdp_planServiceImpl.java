/*
 * Plan service built on MyBatis statements that run through BaseServiceImpl helpers: pagedQuery
 * for paging, find for lists, findForObject for one value or row, and update for every write,
 * inserts included. Deleting a plan and savePlanConfig delete and rewrite the dependent rows,
 * meaning settings and run history. checkRunHis and checkConditionsReachable compare run-history
 * counts with configured counts to judge a plan's progress on a cendat. The remaining methods look
 * up an ETL task's host, status and cendat, register commands, and reset a task.
 */
package com.valvoza.mybi.gdp.plan.service.impl;

import com.valvoza.framework.service.impl.BaseServiceImpl;
import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.plan.domain.Gdp_cmd;
import com.valvoza.mybi.gdp.plan.domain.Gdp_plan;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planConf;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planEvent;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;
import com.valvoza.mybi.gdp.plan.service.Gdp_planService;
import com.valvoza.mybi.pim.host.domain.Pim_host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Every statement id sits under the single mapper namespace
 * "com.valvoza.mybi.gdp.plan.domain.Gdp_plan", including settings, history, ETL and command
 * statements. A rename must match the mapper XML.
 */
@Service
public class Gdp_planServiceImpl extends BaseServiceImpl<Gdp_plan> implements Gdp_planService {
	/**
	 * 查询计划列表分页数据
	 * 
	 * @param obj
	 * @param currentpage
	 * @param limitpage
	 * @return
	 */
	@Override
	public Pager<Gdp_plan> findPlanPager(Gdp_plan obj, final int currentpage, final int limitpage) {
		return this.pagedQuery("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findPlanPager", obj, currentpage,
				limitpage);
	}

	/**
	 * 根据计划编号查询计划对象
	 * 
	 * @param planId
	 *            计划编号
	 * @return
	 */
	@Override
	public Gdp_plan findPlanObjById(String planId) {
		return (Gdp_plan) this.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findPlanObjById", planId);
	}

	/**
	 * 保存计划对象
	 * 
	 * @param obj
	 *            计划对象
	 */
	@Override
	public void savePlanObj(Gdp_plan obj) {
		// The insert also goes through update; the statement id, not the helper, decides what SQL
		// runs.
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.savePlanObj", obj);
	}

	/**
	 * 更新计划对象
	 * 
	 * @param obj
	 *            计划对象
	 */
	@Override
	public void updatePlanObj(Gdp_plan obj) {
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.updatePlanObj", obj);
	}
	
	/**
	 * 更新计划执行周期
	 * 
	 * @param obj
	 *            计划对象
	 */
	@Override
	public void updatePlanCycle(Gdp_plan obj) {
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.updatePlanCycle", obj);
	}
	
     /**
	  * 更新计划启停标志
	  * 
	  * @param obj
	  *            计划对象
	  */
	@Override
	public void updatePlanOpenFlag(Gdp_plan obj) {
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.updatePlanOpenFlag", obj);
	}

	/**
	 * 删除计划与设置
	 * 
	 * @param paramMap
	 *            参数MAP，包含计划ID
	 */
	@Override
	public void deletePlanAndConf(Map<String, Object> paramMap) {
		// Settings are deleted first, then the plan row. Both statements receive the same
		// paramMap, so it must hold whatever keys each of them reads.
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.deletePlanConfObj", paramMap);
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.deletePlanObj", paramMap);
	}

	/**
	 * 检查计划设置状态
	 * 
	 * @param planId
	 *            计划编号
	 * @return
	 */
	@Override
	public boolean checkPlanConfStatus(String planId) {
		// The cast unboxes the statement's result, so the statement must return a number.
		int count = (int) this.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.checkPlanConfStatus",
				planId);
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据事件类型查询事件列表
	 * 
	 * @param type
	 * @return
	 */
	@Override
	public List<Gdp_planEvent> findEventsByType(String type) {
		return this.find("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findEventsByType", type);
	}

	@Override
	public List<Map<String, Object>> findEtlTaskList() {
		// The statement takes no parameter, so null is passed.
		return this.find("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findEtlTaskList", null);
	}

	/**
	 * 保存计划信息
	 * 
	 * @param map
	 *            包含计划对象planObj与计划设置列表planConfList
	 */
	@Override
	public void savePlanConfig(Map<String, Object> map) {
		// map must hold a Gdp_plan under "planObj" and a List of Gdp_planConf under
		// "planConfList". If planObj is absent, getPlanId throws NullPointerException; if the list
		// is absent, the loop throws.
		Gdp_plan planObj = (Gdp_plan) map.get("planObj");
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.updatePlanCycle", planObj);
		// The old settings are deleted and the new list is inserted one row at a time, so the call
		// replaces the whole set. An empty list leaves the plan with no settings.
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.deletePlanConfById", planObj.getPlanId());
		List<Gdp_planConf> confList = (List<Gdp_planConf>) map.get("planConfList");
		for (Gdp_planConf obj : confList) {
			this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.savePlanConfig", obj);
		}
		// The plan's run history is removed after the new settings are written, so earlier
		// progress is not counted against the new settings.
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.deleteRunHisByPlanId", planObj.getPlanId());
	}

	/**
	 * 根据计划ID获取计划信息列表
	 * 
	 * @param planId
	 * @return
	 */
	@Override
	public List<Gdp_planConf> findPlanConfListById(String planId) {
		return this.find("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findPlanConfListById", planId);
	}

	/**
	 * 根据条件KEY获取计划信息列表
	 * 
	 * @param cdtKey
	 * @return
	 */
	@Override
	public List<Gdp_plan> getPlanListByCdtKey(String cdtKey, String eventId) {
		// Both arguments go into one map under these keys; null values are still put in the map.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cdtKey", cdtKey);
		map.put("eventId", eventId);
		return this.find("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.getPlanListByCdtKey", map);
	}

	/**
	 * 校验运行历史
	 * 
	 * @param planId
	 * @param cendat
	 * @return
	 */
	@Override
	public String checkRunHis(String planId, String cendat) {
		// Returns "0" when no history row matches planId and cendat. Returns "2" when the count of
		// rows with ectFlag "1" equals the configured event count, and "1" otherwise. Example:
		// with 3 configured events, 2 rows found and 2 of them flagged, the result is "1"; once
		// the third is flagged it becomes "2".
		Gdp_planRunHis obj = new Gdp_planRunHis();
		obj.setPlanId(planId);
		obj.setCendat(cendat);

		// 查询符合条件的事件个数
		int confSize = (int) this
				.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findConfSizeByPlanId", planId);
		// 检查由那些条件或事件过来的计划
		int recSize = (int) this
				.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.checkRunHis", obj);
		if (recSize == 0) {
			return "0";
		}
		// The same filter object is reused, so the second count adds ectFlag to the planId and
		// cendat conditions.
		obj.setEctFlag("1");
		// 检查此计划下已经过来的事件个数
		int ectSize = (int) this
				.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.checkRunHis", obj);
		// 检查事件个数是否符合计划设置事件
		if (confSize == ectSize) {
			return "2";
		}
		return "1";
	}

	/**
	 * 保存运行历史
	 * 
	 * @param list
	 */
	@Override
	public void addPlanRunHis(List<Gdp_planRunHis> list) {
		// Null or empty input does nothing; otherwise each row is inserted by its own call, in
		// list order.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (Gdp_planRunHis obj : list) {
			this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.addPlanRunHis", obj);
		}
	}

	/**
	 * 更新运行历史
	 * 
	 * @param planId
	 * @param cendat
	 * @param ectFlag
	 * @param cdtKey
	 */
	@Override
	public void updatePlanRunHisEctFlag(String planId, String cendat, String ectFlag, String cdtKey, String eventId) {
		Gdp_planRunHis obj = new Gdp_planRunHis();
		obj.setPlanId(planId);
		obj.setCendat(cendat);
		obj.setEctFlag(ectFlag);
		obj.setCdtKey(cdtKey);
		obj.setEventId(eventId);
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.updatePlanRunHisEctFlag", obj);
	}

	/**
	 * 判断变量是否到达
	 * 
	 * @param planId
	 * @param cendat
	 * @return
	 */
	@Override
	public Gdp_planRunHis checkConditionsReachable(String planId, String cendat) {
		// Returns the pending export row only when the plan has at least one condition and the
		// same number of flagged imported rows exist for cendat; otherwise returns null. Example:
		// 2 conditions with 2 reached rows return the export row, while 0 conditions return null
		// even though reachSize is also 0.
		Gdp_planRunHis obj = new Gdp_planRunHis();
		obj.setPlanId(planId);
		obj.setCendat(cendat);
		obj.setEctFlag("1");// 已执行
		obj.setEventType("IMP");//导入的事件
		
		// 查询符合条件变量的个数
		int conditionSize = (int) this
				.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findConditionSizeByPlanId", planId);
		// 检查此计划下已经过来的变量个数
		int reachSize = (int) this
				.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.checkRunHis", obj);
		// 检查变量个数是否符合计划配置数量
		if (conditionSize!=0 && conditionSize == reachSize) {
			// The filter is switched in place from reached imports to unexecuted exports, and obj
			// is then reassigned to the lookup result, so the caller receives the stored row
			// rather than the filter.
			obj.setEctFlag("0");// 未执行
			obj.setEventType("EXP");//导出的事件
			// 获取待执行的导出事件
			obj = (Gdp_planRunHis) this
					.findForObject("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findExpEventByPlanId",
							obj);
			return obj;
		}
		return null;
	}
	
	/**
	 * 根据任务ID查询执行主机
	 * 
	 * @param taskId
	 * @return
	 */
	@Override
	public Pim_host findEtlHostObjByTaskId(String taskId) {
		return (Pim_host) this.findForObject(
				"com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findEtlHostObjByTaskId", taskId);
	}
	
	/**
	 * 注册命令
	 * 
	 * @param cmdObj
	 * @return
	 */
	@Override
	public String registCmd(Gdp_cmd cmdObj) {

		// The command is written whole, and the constant "SUC" is returned whenever update returns
		// without throwing.
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.registCmd",
				cmdObj);
		return "SUC";
	}
	
	/**
	 * 根据任务ID查询任务状态
	 * 
	 * @param taskId
	 * @return
	 */
	@Override
	public String findEtlTaskRunstaByTaskId(String taskId) {
		return (String) this.findForObject(
				"com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findEtlTaskRunstaByTaskId", taskId);
	}
	
	/**
	 * 重置任务和清除任务数据
	 * 
	 * @param taskId
	 * @param cendat
	 */
	@Override
	public void resetTaskClearJobStatu(String taskId, String cendat) {
		// The task's current cendat is read first, so the reset and clear statements get both it
		// and the requested cendat.
		String curCendat = (String) this.findForObject(
				"com.valvoza.mybi.gdp.plan.domain.Gdp_plan.findEtlTaskCendatByTaskId", taskId);

		// One map carries all three values, and the reset statement and the clear statement both
		// receive this same map, in that order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskId", taskId);
		map.put("cendat", cendat);
		map.put("curCendat", curCendat);
		// 重置ETL任务状态
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.resetTaskStatu", map);
		// 清除任务数据
		this.update("com.valvoza.mybi.gdp.plan.domain.Gdp_plan.clearJobRunData", map);
	}

}
