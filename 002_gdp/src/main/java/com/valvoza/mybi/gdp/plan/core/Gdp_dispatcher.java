/*
 * Handles both publish events the same way. The event's parameter string names the keys in the
 * incoming map that hold the scheme ID and the date. These values go to conditionProcess, and any
 * rows that became executable are run through resultProcess.
 */
package com.valvoza.mybi.gdp.plan.core;

import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;

import java.util.List;
import java.util.Map;

public class Gdp_dispatcher extends Dispatcher implements GdpAdapter {

	@Override
	public synchronized void gdpImportSucc(Map<String, Object> map) {
		// The parameter string needs at least two comma-separated key names. For example,
		// "schemeId,cendat" reads map.get("schemeId") as the condition key and map.get("cendat")
		// as the date.
		String[] argnams = eventParamMap.get(eventId).split(",");
		
		String schemeId = (String) map.get(argnams[0]);
		String cendat = (String) map.get(argnams[1]);
		
		Map<String,Object> resultMap = conditionProcess(schemeId, cendat);
		String resultCode = (String) resultMap.get("resultCode");
		// Any other result code means nothing runs, whether the cause was no plan, no matching
		// cycle or an error.
		if (resultCode != null && CONDITION_PROCESS_SUC.equals(resultCode)) {//如果条件检查后有可执行的方法
			@SuppressWarnings("unchecked")
			List<Gdp_planRunHis> execList = (List<Gdp_planRunHis>) resultMap.get("executeList");
			// 遍历结果集，执行方法，如果执行成功则，更新ectFlag
			resultProcess(execList);
		}
	}
	
	@Override
	public synchronized void gdpAuditPass(Map<String, Object> map) {
		String[] argnams = eventParamMap.get(eventId).split(",");
		
		String schemeId = (String) map.get(argnams[0]);
		String cendat = (String) map.get(argnams[1]);
		
		Map<String,Object> resultMap = conditionProcess(schemeId, cendat);
		String resultCode = (String) resultMap.get("resultCode");
		if (resultCode != null && CONDITION_PROCESS_SUC.equals(resultCode)) {//如果条件检查后有可执行的方法
			@SuppressWarnings("unchecked")
			List<Gdp_planRunHis> execList = (List<Gdp_planRunHis>) resultMap.get("executeList");
			// 遍历结果集，执行方法，如果执行成功则，更新ectFlag
			resultProcess(execList);
		}
	}
}
