/*
 * Tests the system log, log analysis and the message board, with all requests sent from one fixed
 * IP so queries can filter out other tests' log rows. suggest posts a message-board entry. Each
 * post is also logged as SYS_IMPROVE_ADD, which gives the log and analysis tests fresh rows.
 * Analysis charts come back as XML text whose drill links carry a type and key; the drill-down
 * test feeds these back into the log pager.
 */
package com.valvoza.mybi.pimother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

import com.valvoza.mybi.MybiTestCase;

/** 系统日志、日志分析、留言板；本类的请求都来自IP 10.9.8.7，以区分别的测试写的日志 */
public class PimLogTest extends MybiTestCase {

	private static final String IP = "10.9.8.7";

	@Before
	public void signInAdmin() throws Exception {
		signIn("admin");
		// The address is set after signIn, so it applies to every request in the test.
		request.setRemoteAddr(IP);
	}

	private String suggest(String typ, String content) throws Exception {
		// Only the type and content vary; the contact fields are fixed.
		return run("/pim_sys-improve!saveSysImproveObj.action", "typ", typ, "content", content, "email", "po@x.cn", "phonenum", "123");
	}

	@Test
	public void messageBoardPagesSuggestionsAndSavesNewOnes() throws Exception {
		run("/pim_sys-improve!toManage.action", "authMenuId", "SYS_IMPROVE");
		for (int i = 0; i < 22; i++) {
			assertEquals("{\"result\":\"succ\"}", suggest("1", "po_msg " + i));
		}
		StringBuilder tooLong = new StringBuilder();
		while (tooLong.length() <= 2000) tooLong.append("po_long ");
		assertEquals("{\"result\":\"fail\"}", suggest("2", tooLong.toString()));
		// 22 matching messages at 20 per page leave 2 on page 2. The pager text links back to page
		// 1 through cx(1).
		JSONObject p = JSONObject.fromObject(run("/pim_sys-improve!findSysImprovePager.action", "content", "po_msg", "typ", "1", "page", "2"));
		assertEquals(2, p.getJSONArray("datalist").size());
		// The author is shown by display name, not login id.
		assertEquals("系统管理员", p.getJSONArray("datalist").getJSONObject(0).getString("userNam"));
		assertTrue(p.getString("datapage"), p.getString("datapage").contains("cx(1)"));
	}

	@Test
	public void permittedActionsAreLoggedBrowsedCountedAndExported() throws Exception {
		suggest("3", "po_log");
		suggest("3", "po_log");
		JSONObject p = JSONObject.fromObject(run("/pim_sys-log!findSysLogPager.action", "obj.ip", IP, "obj.actionId", "SYS_IMPROVE_ADD"));
		// At least 2, since rows from earlier runs with the same IP and action also match.
		assertTrue(p.getInt("total") >= 2);
		JSONObject row = p.getJSONArray("rows").getJSONObject(0);
		assertEquals("在 “留言板” 功能下，进行了 “留言” 操作", row.getString("oprDetail"));
		assertEquals("admin", row.getString("userLogid"));
		String today = com.valvoza.framework.util.DateUtil.getCurrDateStr2();
		String[] filter = { "ip", IP, "userId", "admin", "oprDate1", today, "oprDate2", today, "exportFileType", "xls" };
		// With xls chosen and the range limited to today, the count fits the export limit and
		// reports "ready".
		assertEquals("{\"exportStatus\":\"ready\"}", run("/pim_sys-log!findSysLogCount.action", filter));
		// 没选文件类型时没有导出上限
		assertEquals("{\"exportStatus\":\"overrun\"}", run("/pim_sys-log!findSysLogCount.action", "ip", IP));
		run("/pim_sys-log!exportSysLogList.action", filter);
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("操作时间", sheet.getRow(0).getCell(0).getStringCellValue());
		// Column 4 of each data row holds the client IP.
		assertEquals(IP, sheet.getRow(1).getCell(4).getStringCellValue());
		assertEquals("exported", run("/pim_sys-log!monitorExportStatus.action"));
	}

	@Test
	public void logAnalysisListsChartsAndDrillsDownToTheLogRows() throws Exception {
		suggest("3", "po_als");
		String als = "/pim_sys-log-analysis!";
		// The first-level list starts with a selected "全部" entry with id -1, followed by SYS.
		assertTrue(run(als + "findFirstLevelList.action").startsWith("[{\"menuId\":\"-1\",\"menuNam\":\"全部\",\"selected\":true},{\"menuId\": \"SYS\""));
		JSONObject first = JSONObject.fromObject(run(als + "findSysLogAlsPager.action", "firstLvlMenuId", "SYS", "page", "1", "rows", "10"));
		assertEquals(1, first.getInt("total"));
		assertTrue(first.getJSONArray("rows").getJSONObject(0).getInt("ndaysView") >= 1);
		// firstLvlMenuId -1 covers all first-level menus; subMenuNam narrows the list by name.
		JSONArray subs = JSONObject.fromObject(run(als + "findSysLogAlsSubmenuPager.action", "firstLvlMenuId", "-1", "subMenuNam", "留言",
				"page", "1", "rows", "10")).getJSONArray("rows");
		assertEquals("SYS_IMPROVE", subs.getJSONObject(0).getString("subMenuId"));
		String[] menu = { "firstLvlMenuId", "SYS", "subMenuId", "SYS_IMPROVE", "menuName", "留言板" };
		String day = run(als + "findSysMenuTimePoint.action", menu);
		// Each chart point carries a drill link "j-drillLog-TYPE,KEY". TYPE and KEY are later sent
		// to findMenuSysLogPager as selType and temp.
		assertTrue(day, day.startsWith("<chart caption='留言板日访问量'") && day.contains("link='j-drillLog-DAVG,18~8'"));
		assertTrue(run(als + "findSysMenuMonView.action", menu).contains("link='j-drillLog-XNOW,late'"));
		String mon = com.valvoza.framework.util.DateUtil.getSysDateStringByDateFormat("yyyy-MM");
		String mons = run(als + "findSysMenuEveryMonsView.action", menu);
		assertTrue(mons, mons.contains("<set label='" + mon + "' value='"));
		// The list page is opened with the same drill parameters before its pager is queried.
		run(als + "toLoglist.action", "selType", "MNOW", "temp", mon, "firstLvlMenuId", "SYS", "subMenuId", "SYS_IMPROVE");
		JSONObject rows = JSONObject.fromObject(run(als + "findMenuSysLogPager.action", "selType", "MNOW", "temp", mon,
				"firstLvlMenuId", "SYS", "subMenuId", "SYS_IMPROVE", "page", "1", "rows", "5"));
		assertTrue(rows.getInt("total") >= 1);
		assertEquals("留言", rows.getJSONArray("rows").getJSONObject(0).getString("actionNam"));
		// 下钻到当日各时段的日志条数与图表的当日各值相同
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("value='(\\d+)' link='j-drillLog-DNOW,([0-9~]+)'").matcher(day);
		int slots = 0;
		while (m.find()) {
			assertEquals(m.group(2), Integer.parseInt(m.group(1)), JSONObject.fromObject(run(als + "findMenuSysLogPager.action", "selType", "DNOW",
					"temp", m.group(2), "firstLvlMenuId", "SYS", "subMenuId", "SYS_IMPROVE", "page", "1", "rows", "5")).getInt("total"));
			slots++;
		}
		assertEquals(4, slots);
		// 旬的键写错时没有日期范围，查不到日志
		assertEquals("{\"total\":0,\"rows\":[]}", run(als + "findMenuSysLogPager.action", "selType", "XNOW", "temp", "po_wrong",
				"firstLvlMenuId", "SYS", "subMenuId", "SYS_IMPROVE"));
	}
}
