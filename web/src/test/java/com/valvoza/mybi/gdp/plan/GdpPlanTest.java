/*
 * Drives the plan actions end to end and the dispatch that starts an ETL task once the conditions
 * of an open plan are met. The first test takes one plan through create, edit, open-flag switch,
 * condition configuration, paging, cycle rows and delete. The second inserts host, ETL task and
 * GDP task rows directly, configures an open and a closed plan, fires an import event and two
 * audits, and then polls gdp_cmd for the start command. Every row and plan the tests make carries
 * a PLT prefix, so the name filter in the pager finds only them.
 */
package com.valvoza.mybi.gdp.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.gdp.plan.core.DispatchFactory;

public class GdpPlanTest extends MybiTestCase {

	@Autowired
	private DataSource dataSource;

	private String newPlan(String name) throws Exception {
		// The save action answers JSON, and the regex keeps only the callbackCondition value,
		// which serves as the new plan id: {"callbackCondition":"abc1",...} gives abc1. It matches
		// only word characters, so an id containing any other character would leave the whole body
		// in place.
		return run("/gdp_plan!savePlanObj.action", "planObj.planName", name).replaceAll(".*\"callbackCondition\":\"(\\w+)\".*", "$1");
	}

	private String config(String planId, String cycle, String conf) throws Exception {
		// cycle joins cycle codes with a bar, as in "M|Q", and confStr is a JSON array of
		// conditions, each with eventId, cdtKey and cdtName.
		return run("/gdp_plan!savePlanConfig.action", "planObj.planId", planId, "planObj.cycle", cycle, "confStr", conf);
	}

	@Test
	public void plansAreAddedEditedSwitchedConfiguredAndDeleted() throws Exception {
		signIn("admin");
		String id = newPlan("PLT plan");
		run("/gdp_plan!updatePlanObj.action", "planObj.planId", id, "planObj.planName", "PLT plan 2", "planObj.planDesc", "d");
		assertEquals("succ", run("/gdp_plan!switchOpenFlag.action", "planObj.planId", id, "planObj.openFlag", "0"));
		// 条件缺名称时整批不保存
		assertEquals("{\"result\":\"fail\"}", config(id, "M|Q", "[{\"eventId\":\"GDP02\",\"cdtKey\":\"PLT_S\"}]"));
		// A check right after the refused save reports no configuration, so none of the conditions
		// in that batch was stored.
		assertEquals("{\"hasConf\":false}", run("/gdp_plan!checkPlanConfStatus.action", "id", id));
		assertEquals("{\"result\":\"succ\"}", config(id, "M|Q", "[{\"eventId\":\"GDP02\",\"cdtKey\":\"PLT_S\",\"cdtName\":\"s\"}]"));
		assertEquals("{\"hasConf\":true}", run("/gdp_plan!checkPlanConfStatus.action", "id", id));
		String plan = run("/gdp_plan!findPlanPager.action", "planObj.planName", "PLT plan", "page", "1");
		assertTrue(plan, plan.contains("\"cycle\":\"M|Q\"") && plan.contains("\"openFlag\":\"0\"") && plan.contains("PLT plan 2"));
		run("/gdp_plan!toCycleConfInput.action", "cycle", "M|Q");
		String rows = (String) request.getAttribute("cycle");
		// The request attribute cycle holds the generated rows; it must contain value=M and
		// value=Q for the two codes and must not contain the raw gdp_plan_cycle text.
		assertTrue(rows, rows.contains("value=M") && rows.contains("value=Q") && !rows.contains("gdp_plan_cycle"));
		run("/gdp_plan!deletePlanObjs.action", "id", id);
		assertFalse(run("/gdp_plan!findPlanPager.action", "planObj.planName", "PLT plan", "page", "1").contains(id));
	}

	@Test
	public void theEtlTaskStartsWhenEveryConditionOfAnOpenPlanIsAudited() throws Exception {
		JdbcTemplate db = new JdbcTemplate(dataSource);
		db.update("INSERT INTO tp_pim_host (host_id, host_name, server_ip, conn_type) VALUES ('PLT_H', 'PLT agent', '127.0.0.1', 'CMD')");
		db.update("INSERT INTO etl_task (task_id, host_id, runsta) VALUES ('PLT_T', 'PLT_H', 'DONE'), ('PLT_T2', 'PLT_H', 'DONE')");
		db.update("INSERT INTO gdp_task (task_id, scheme_id, cendat, runsta) VALUES ('PLT_K1', 'PLT_S1', '20261231', '3'), ('PLT_K2', 'PLT_S2', '20261231', '3')");
		signIn("admin");
		String conds = "{\"eventId\":\"GDP02\",\"cdtKey\":\"PLT_S1\",\"cdtName\":\"s1\"},{\"eventId\":\"GDP02\",\"cdtKey\":\"PLT_S2\",\"cdtName\":\"s2\"}";
		// Both plans wait on the same two audit conditions but on different ETL tasks, so a start
		// command for PLT_T2 would show that the closed plan had fired.
		String on = newPlan("PLT on"), off = newPlan("PLT off");
		config(on, "Y", "[" + conds + ",{\"eventId\":\"ETL01\",\"cdtKey\":\"PLT_T\",\"cdtName\":\"t\"}]");
		config(off, "Y", "[" + conds + ",{\"eventId\":\"ETL01\",\"cdtKey\":\"PLT_T2\",\"cdtName\":\"t2\"}]");
		run("/gdp_plan!switchOpenFlag.action", "planObj.planId", off, "planObj.openFlag", "0");
		// 导入成功(GDP01)不满足等待审核通过(GDP02)的条件
		Map<String, Object> imp = new HashMap<String, Object>();
		imp.put("schemeId", "PLT_S1");
		imp.put("cendat", "20261231");
		DispatchFactory.newInstance().executeDispatch(DispatchFactory.GDP_IMPORT_SUCC, imp);
		assertEquals(Integer.valueOf(0), db.queryForObject("SELECT COUNT(1) FROM gdp_plan_runhis WHERE plan_id = ?", Integer.class, on));

		assertEquals("{\"result\":\"succ\"}", run("/gdp_upload!auditPass.action", "taskId", "PLT_K1"));
		// With only PLT_K1 audited, the ETL01 run-history row of the open plan is expected to
		// carry ect_flag "0" while the PLT_S2 condition is still outstanding.
		assertEquals("0", db.queryForObject("SELECT ect_flag FROM gdp_plan_runhis WHERE plan_id = ? AND event_id = 'ETL01'", String.class, on));
		run("/gdp_upload!auditPass.action", "taskId", "PLT_K2");
		List<String> cmds = null;
		// The command may appear after the action returns, so the loop polls every 100 ms for at
		// most 50 tries, about five seconds, and stops at the first non-empty result.
		for (int i = 0; i < 50 && (cmds == null || cmds.isEmpty()); i++) {
			Thread.sleep(100);
			cmds = db.queryForList("SELECT cmd FROM gdp_cmd WHERE host_id = 'PLT_H'", String.class);
		}
		// Exactly one command is expected, for PLT_T on host PLT_H. The task's cendat takes the
		// audited tasks' date 20261231, and the closed plan gets no run history.
		assertEquals("[nohup /opt/etl/bin/start_task.sh PLT_T &]", cmds.toString());
		assertEquals("20261231", db.queryForObject("SELECT cendat FROM etl_task WHERE task_id = 'PLT_T'", String.class));
		assertEquals(Integer.valueOf(0), db.queryForObject("SELECT COUNT(1) FROM gdp_plan_runhis WHERE plan_id = ?", Integer.class, off));
	}
}
