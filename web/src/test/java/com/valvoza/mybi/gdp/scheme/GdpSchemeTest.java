package com.valvoza.mybi.gdp.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.sf.json.JSONObject;

import org.junit.Test;

import com.valvoza.mybi.gdp.scheme.domain.Gdp_interconf;

/** Scheme classes, schemes with their hooks, target tables and transformation functions. */
public class GdpSchemeTest extends GdpSchemeTestCase {

	@Test
	public void schemeClassesAreAddedChangedAndDeleted() throws Exception {
		String a = json("/gdp_scheme-class!saveSchemeClassObj.action", "classObj.className", "GS_类A", "classObj.classDesc", "a").getString("callbackCondition");
		String b = json("/gdp_scheme-class!saveSchemeClassObj.action", "classObj.className", "GS_类B").getString("callbackCondition");
		assertEquals(32, a.length());
		json("/gdp_scheme-class!updateSchemeClassObj.action", "classObj.classId", b, "classObj.className", "GS_类B2", "classObj.classDesc", "b");
		assertEquals("GS_类B2", json("/gdp_scheme-class!findSchemeClassObjById.action", "classObj.classId", b).getString("className"));
		assertEquals(2, json("/gdp_scheme-class!findSchemeClassPager.action", "classObj.className", "GS_类", "page", "1").getInt("total"));
		assertEquals("succ", json("/gdp_scheme-class!deleteSchemeClassObjs.action", "id", a + "," + b).getString("result"));
		assertEquals(0, json("/gdp_scheme-class!findSchemeClassPager.action", "classObj.className", "GS_类", "page", "1").getInt("total"));
	}

	@Test
	public void aSchemeKeepsItsHooksAndIsMadeInvalidAndValid() throws Exception {
		String id = json("/gdp_scheme!saveSchemeObj.action", "schemeObj.schemeName", "GS_hook", "schemeObj.schemeType", "0",
				"interconfObj.actcde", "ACTION_GDP_UPLOAD_IMPSUC", "interconfObj.fqName", "gs.Hook").getString("callbackCondition");
		@SuppressWarnings("unchecked")
		List<Gdp_interconf> hooks = (List<Gdp_interconf>) servletContext.getAttribute("gdp_interconf");
		assertTrue(hooks.stream().anyMatch(h -> id.equals(h.getSchemeId()) && "gs.Hook".equals(h.getFqName())));
		run("/gdp_scheme!toUpdateScheme.action", "id", id);
		assertEquals("ACTION_GDP_UPLOAD_IMPSUC", ((Gdp_interconf) request.getAttribute("interconfObj")).getActcde());
		assertEquals(1, (int) sql().queryForObject("select count(*) from sys_r_user_res where user_id = '1' and restyp_code = 'RES_GDP' and res_id = ?", Integer.class, id));
		assertEquals(1, json("/gdp_scheme!findSchemePager.action", "schemeObj.schemeName", "GS_hook", "schemeObj.isValid", "1", "page", "1").getInt("total"));
		json("/gdp_scheme!setInvalid.action", "id", id);
		assertEquals(1, json("/gdp_scheme!findSchemePager.action", "schemeObj.schemeName", "GS_hook", "schemeObj.isValid", "0", "page", "1").getInt("total"));
		json("/gdp_scheme!setValid.action", "id", id);
		json("/gdp_scheme!updateSchemeObj.action", "schemeObj.schemeId", id, "schemeObj.schemeName", "GS_hook2", "schemeObj.schemeType", "1",
				"interconfObj.actcde", "", "interconfObj.fqName", "");
		JSONObject s = json("/gdp_scheme!findSchemeObjById.action", "schemeObj.schemeId", id);
		assertEquals("GS_hook2", s.getString("schemeName"));
		assertEquals("1", s.getString("isValid"));
		assertEquals(0, (int) sql().queryForObject("select count(*) from gdp_interconf where scheme_id = ?", Integer.class, id));
	}

	@Test
	public void targetTablesAreCheckedAgainstTheDictionary() throws Exception {
		sql().execute("CREATE TABLE IF NOT EXISTS gs_t_tab (cendat VARCHAR(8), amount DECIMAL(10,2))");
		sql().update("DELETE FROM gdp_tabres WHERE tab_name = 'gs_t_tab'");
		assertEquals("noExist", run("/gdp_scheme-tabres!validateTableName.action", "tabName", "gs_no_such_table").trim());
		assertEquals("pass", run("/gdp_scheme-tabres!validateTableName.action", "tabName", " gs_t_tab").trim());
		json("/gdp_scheme-tabres!saveTabresObj.action", "tabresObj.tabName", "gs_t_tab", "tabresObj.tabDesc", "GS表");
		assertEquals("registered", run("/gdp_scheme-tabres!validateTableName.action", "tabName", "GS_T_TAB").trim());
		json("/gdp_scheme-tabres!setInvalidByNames.action", "tabName", "gs_t_tab");
		assertEquals(1, json("/gdp_scheme-tabres!findTabresPager.action", "tabresObj.tabName", "gs_t_tab", "tabresObj.isValid", "0", "page", "1").getInt("total"));
		json("/gdp_scheme-tabres!setValidByNames.action", "tabName", "gs_t_tab");
		json("/gdp_scheme-tabres!updateTabresObj.action", "tabresObj.tabName", "gs_t_tab", "tabresObj.tabDesc", "GS表2");
		JSONObject t = json("/gdp_scheme-tabres!findTabresObjByName.action", "tabresObj.tabName", "gs_t_tab");
		assertEquals("GS表2", t.getString("tabDesc"));
		assertEquals("1", t.getString("isValid"));
	}

	@Test
	public void aFunctionInUseIsReported() throws Exception {
		String f = json("/gdp_function!saveFuncObj.action", "funcObj.funcName", "GS_x100", "funcObj.funcExpr", "#*100").getString("callbackCondition");
		assertFalse(json("/gdp_function!checkFuncIsUsing.action", "id", f).getBoolean("isUsing"));
		sql().update("INSERT INTO gdp_vlmap (scheme_id, tab_col, func_id, ord_no, map_type) VALUES ('GS_FUNC_USE', 'C', ?, 1, '2')", f);
		assertTrue(json("/gdp_function!checkFuncIsUsing.action", "id", "GS_FUNC_TRIM," + f).getBoolean("isUsing"));
		assertTrue(run("/gdp_function!findFuncList.action").contains("GS_x100"));
		sql().update("DELETE FROM gdp_vlmap WHERE scheme_id = 'GS_FUNC_USE'");
		json("/gdp_function!deleteFuncObjs.action", "id", f);
		assertEquals(0, json("/gdp_function!findFuncPager.action", "funcObj.funcName", "GS_x100", "page", "1").getInt("total"));
	}
}
