/*
 * Integration tests for the system-parameter, favourite, breadcrumb, export-progress and footprint
 * features, with admin signed in before each test. Most checks call an action through run, passing
 * the path and then name/value pairs. They then compare the returned JSON text or the request,
 * session or servlet-context attributes the action left behind. The footprint test calls the
 * service directly and counts rows through a JdbcTemplate built on the injected DataSource.
 */
package com.valvoza.mybi.pimother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.footprint.domain.Pim_footprint;
import com.valvoza.mybi.pim.footprint.service.Pim_footprintService;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;

/** 系统参数、收藏、面包屑导航、导出进度、足迹 */
public class PimBaseTest extends MybiTestCase {

	@Autowired
	private DataSource dataSource;

	@Autowired
	private Pim_footprintService pim_footprintService;

	@Before
	public void signInAdmin() throws Exception {
		// Each test gets an admin session first, so every action below runs with full rights.
		signIn("admin");
	}

	@Test
	public void parametersListByTypeAndAnEditReachesTheApplicationCopy() throws Exception {
		// Page 2 of the SYS parameters holds 2 of 22 rows, which fits the PAGESIZE value of 20
		// checked next: page 1 takes 20 and 22 - 20 = 2 are left.
		JSONObject p = JSONObject.fromObject(run("/pim_sys-param!findSysParamPager.action", "obj.paramtypId", "SYS", "page", "2"));
		assertEquals(22, p.getInt("total")); // 开发人员专用参数不显示
		assertEquals(2, p.getJSONArray("rows").size());
		assertEquals("20", JSONObject.fromObject(run("/pim_sys-param!findSysParamObjByPkey.action", "obj.pkey", "PAGESIZE"))
				.getJSONObject("obj").getString("pval"));
		// The update form action puts the loaded parameter on the request as "obj", which is how
		// the key is read back.
		run("/pim_sys-param!toSysParamObjUpdate.action", "pkey", "APPTHEME");
		assertEquals("APPTHEME", ((Pim_sysParam) request.getAttribute("obj")).getPkey());
		// A successful save echoes the key as callbackCondition. The asserts after it show that
		// the new value also reaches the servlet-context "apptheme" attribute and the cached
		// sysParamMap, not only the stored row.
		assertEquals("{\"result\":\"succ\",\"callbackCondition\":\"APPTHEME\"}",
				run("/pim_sys-param!updateSysParamObj.action", "obj.id", "P14", "obj.pkey", "APPTHEME", "obj.pval", "po_blue"));
		assertEquals("po_blue", servletContext.getAttribute("apptheme"));
		@SuppressWarnings("unchecked")
		Map<String, Pim_sysParam> params = (Map<String, Pim_sysParam>) servletContext.getAttribute("sysParamMap");
		assertEquals("po_blue", params.get("APPTHEME").getPval());
		// 没有参数键时不能同步，报失败
		assertEquals("{\"result\":\"fail\"}", run("/pim_sys-param!updateSysParamObj.action", "obj.id", "P14", "obj.pval", "x"));
	}

	@Test
	public void favouritesAddSeveralIdsRemoveAndCheck() throws Exception {
		String fav = "/pim_favorite!";
		// The id list has a space and an empty item and still succeeds. Adding PO3 a second time
		// also succeeds, so duplicates are tolerated; after PO1 and PO2 are removed, only PO3
		// checks as a favourite.
		assertEquals("{\"result\":\"succ\"}", run(fav + "addFavorite.action", "obj.restypCode", "RES_ORG", "obj.resId", "PO1, PO2,,PO3"));
		assertEquals("{\"result\":\"succ\"}", run(fav + "addFavorite.action", "obj.restypCode", "RES_ORG", "obj.resId", "PO3"));
		assertEquals("{\"result\":\"succ\"}", run(fav + "deleteFavorite.action", "obj.restypCode", "RES_ORG", "obj.resId", "PO1,PO2"));
		assertEquals("{\"result\":false}", run(fav + "checkFavorite.action", "obj.restypCode", "RES_ORG", "obj.resId", "PO2"));
		assertEquals("{\"result\":true}", run(fav + "checkFavorite.action", "obj.restypCode", "RES_ORG", "obj.resId", "PO3"));
		// Without a resource type or id, the add is refused with "fail".
		assertEquals("{\"result\":\"fail\"}", run(fav + "addFavorite.action"));
	}

	@Test
	public void breadcrumbAndExportProgressOnAnyAction() throws Exception {
		// The breadcrumb runs from the top menu down: SYS at index 0, then SYS_IMPROVE.
		JSONArray loc = JSONObject.fromObject(run("/pim_sys-improve!getLocationListJSONArray.action", "authMenuId", "SYS_IMPROVE"))
				.getJSONArray("datalist");
		assertEquals("SYS", loc.getJSONObject(0).getString("id"));
		assertEquals("SYS_IMPROVE", loc.getJSONObject(1).getString("id"));
		// Removing from idx 1 leaves one entry in the session's breadcrumb list.
		run("/pim_sys-improve!removeUnneedLocation.action", "idx", "1");
		assertEquals(1, ((List<?>) session("mybi_locationList")).size());
		// An unknown menu id yields an empty datalist instead of an error.
		assertEquals("{\"datalist\":[]}", run("/pim_sys-log!getLocationListJSONArray.action", "authMenuId", "PO_NONE"));
		// The progress action returns the session's "exportStatus" as plain text, and an empty
		// body when none is set. It is reached here through the log action, so any action can
		// serve it.
		assertEquals("", run("/pim_sys-log!monitorExportStatus.action"));
		request.getSession().setAttribute("exportStatus", "exporting");
		assertEquals("exporting", run("/pim_sys-log!monitorExportStatus.action"));
	}

	@Test
	public void footprintsAreRecordedAndCleanedByDayOrPeriod() {
		JdbcTemplate db = new JdbcTemplate(dataSource);
		for (String res : new String[] { "PO_R1", "PO_R2", "PO_R3" }) {
			Pim_footprint f = new Pim_footprint();
			f.setRestypCode("RES_ORG");
			f.setResId(res);
			f.setVisituid("po_user");
			// Three footprints for one user are written, one per resource.
			pim_footprintService.recordFootprint(f);
		}
		String count = "SELECT COUNT(*) FROM pim_footprint WHERE visituid = 'po_user'";
		assertEquals(3, (int) db.queryForObject(count, Integer.class));
		Pim_footprint clean = new Pim_footprint();
		clean.setVisituid("po_user");
		clean.setVisitdate("2000-01-01,2000-01-31"); // 别的时期：不删
		// Nothing is removed here: the count is still 3 before the next clean, which removes
		// exactly one row and leaves 2.
		pim_footprintService.cleanFootprint(clean);
		clean.setResId("PO_R1");
		// Today's date is read from the database with CURDATE, so it follows the same clock the
		// visit dates were stored under.
		clean.setVisitdate(db.queryForObject("SELECT CAST(CURDATE() AS CHAR)", String.class));
		pim_footprintService.cleanFootprint(clean);
		assertEquals(2, (int) db.queryForObject(count, Integer.class));
		clean.setResId(null);
		clean.setVisitdate(null);
		// With both resId and visitdate null, the clean is bounded only by the user and removes
		// all their rows.
		pim_footprintService.cleanFootprint(clean);
		assertEquals(0, (int) db.queryForObject(count, Integer.class));
	}
}
