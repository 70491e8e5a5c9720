package com.valvoza.mybi.gdp.plan.service;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.gdp.plan.domain.Gdp_cmd;
import com.valvoza.mybi.gdp.plan.domain.Gdp_plan;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planConf;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planEvent;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;
import com.valvoza.mybi.pim.host.domain.Pim_host;

import java.util.List;
import java.util.Map;

/**
 * checkRunHis returns "0" when the run has no history, "2" when every configured event has
 * executed, and "1" otherwise. checkConditionsReachable returns the pending export event, or null.
 * registCmd returns "SUC". savePlanConfig expects the map keys "planObj" and "planConfList",
 * replaces the plan's settings and clears its run history. deletePlanAndConf removes the settings
 * before the plan. resetTaskClearJobStatu resets the task status and then clears its run data.
 */
public interface Gdp_planService {

	/**
	 * 查询计划列表分页数据
	 * 
	 * @param obj
	 * @param currentpage
	 * @param limitpage
	 * @return
	 */
	public Pager<Gdp_plan> findPlanPager(Gdp_plan obj, final int currentpage, final int limitpage);

	/**
	 * 根据计划编号查询计划对象
	 * 
	 * @param planId
	 *            计划编号
	 * @return
	 */
	public Gdp_plan findPlanObjById(String planId);

	/**
	 * 保存计划对象
	 * 
	 * @param planObj
	 *            计划对象
	 */
	public void savePlanObj(Gdp_plan planObj);

	/**
	 * 更新计划对象
	 * 
	 * @param planObj
	 *            计划对象
	 */
	public void updatePlanObj(Gdp_plan planObj);
	
	/**
	 * 更新计划执行周期
	 * 
	 * @param planObj
	 *            计划对象
	 */
	public void updatePlanCycle(Gdp_plan planObj);
	
	/**
	 * 更新计划启停标志
	 * 
	 * @param planObj
	 *            计划对象
	 */
	public void updatePlanOpenFlag(Gdp_plan planObj);

	/**
	 * 删除计划与设置
	 * 
	 * @param paramMap
	 *            参数MAP，包含计划ID
	 */
	public void deletePlanAndConf(Map<String, Object> paramMap);

	/**
	 * 检查计划设置状态
	 * 
	 * @param planId
	 *            计划编号
	 * @return
	 */
	public boolean checkPlanConfStatus(String planId);

	/**
	 * 根据事件类型查询事件列表
	 * 
	 * @param type
	 * @return
	 */
	public List<Gdp_planEvent> findEventsByType(String type);
	
	/**
	 * 查询ETL任务列表
	 * 
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String, Object>> findEtlTaskList();
	
	/**
	 * 保存计划信息
	 * 
	 * @param map
	 *            包含计划对象planObj与计划设置列表planConfList
	 */
	public void savePlanConfig(Map<String, Object> map);
	
	/**
	 * 根据计划ID获取计划信息列表
	 * 
	 * @param planId
	 * @return
	 */
	public List<Gdp_planConf> findPlanConfListById(String planId);

	/**
	 * 根据条件KEY获取计划信息列表
	 * 
	 * @param cdtKey
	 * @param eventId
	 * @return
	 */
	public List<Gdp_plan> getPlanListByCdtKey(String cdtKey, String eventId);

	/**
	 * 校验运行历史
	 * 
	 * @param planId
	 * @param cendat
	 * @return
	 */
	public String checkRunHis(String planId, String cendat);

	/**
	 * 保存运行历史
	 * 
	 * @param list
	 */
	public void addPlanRunHis(List<Gdp_planRunHis> list);

	/**
	 * 更新运行历史
	 * 
	 * @param planId
	 * @param cendat
	 * @param ectFlag
	 * @param cdtKey
	 * @param eventId
	 */
	public void updatePlanRunHisEctFlag(String planId, String cendat, String ectFlag, String cdtKey, String eventId);

	/**
	 * 判断变量是否到达
	 * 
	 * @param planId
	 * @param cendat
	 * @return
	 */
	public Gdp_planRunHis checkConditionsReachable(String planId, String cendat);

	/**
	 * 根据任务ID查询执行主机
	 * 
	 * @param taskId
	 * @return
	 */
	public Pim_host findEtlHostObjByTaskId(String taskId);

	/**
	 * 注册命令
	 * 
	 * @param cmdObj
	 * @return
	 */
	public String registCmd(Gdp_cmd cmdObj);

	/**
	 * 根据任务ID查询任务状态
	 * 
	 * @param taskId
	 * @return
	 */
	public String findEtlTaskRunstaByTaskId(String taskId);

	/**
	 * 重置任务和清除任务数据
	 * 
	 * @param taskId
	 * @param cendat
	 */
	public void resetTaskClearJobStatu(String taskId, String cendat);

}
