package com.valvoza.mybi.gdp.scheme;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Schemes granted to roles and to single users, and what a user then sees. */
public class GdpSchemeGrantTest extends GdpSchemeTestCase {

	private int checked(String json) {
		int n = 0;
		for (Object o : JSONArray.fromObject(json)) if (((JSONObject) o).optBoolean("checked")) n++;
		return n;
	}

	@Test
	public void grantsAreGivenAndTakenBackAndLimitWhatAUserSees() throws Exception {
		sql().update("DELETE FROM sys_r_user_role WHERE user_id = 'GS_U1'");
		sql().update("DELETE FROM sys_m_role WHERE id = 'GS_R1'");
		sql().update("DELETE FROM sys_m_user WHERE id = 'GS_U1'");
		sql().update("INSERT INTO sys_m_role (id, nam, orgidt, adduser) VALUES ('GS_R1', 'gs', '000000', '1')");
		sql().update("INSERT INTO sys_m_user (id, logid, nam, orgidt, stat) VALUES ('GS_U1', 'gsuser', 'gs', '000000', '1')");
		sql().update("INSERT INTO sys_r_user_role (user_id, role_id) VALUES ('GS_U1', 'GS_R1')");
		sql().update("INSERT IGNORE INTO sys_r_role_res (role_id, restyp_code, res_id) VALUES ('GS_R1', 'RES_SYSMENU', 'GDP'), ('GS_R1', 'RES_SYSMENU', 'GDP_SCHEME')");
		String a = scheme("GS_grantA", "0"), b = scheme("GS_grantB", "0"), c = scheme("GS_grantC", "0");
		json("/gdp_res-scheme!assignResList.action", "ids_role", "GS_R1", "ids_scheme", a + "," + b);
		assertEquals(2, checked(run("/gdp_res-scheme!findResList.action", "ids_role", "GS_R1")));
		// unticking b takes its grant back
		assertEquals("succ", json("/gdp_res-scheme!assignResList.action", "ids_role", "GS_R1", "ids_scheme", a).getString("result"));
		assertEquals(1, checked(run("/gdp_res-scheme!findResList.action", "ids_role", "GS_R1")));
		json("/gdp_spres-scheme!assignSpresList.action", "ids_user", "GS_U1", "ids_scheme", c);
		assertEquals(1, checked(run("/gdp_spres-scheme!findSpresList.action", "ids_user", "GS_U1")));
		request.setSession(new MockHttpSession(servletContext));
		signIn("gsuser");
		JSONArray seen = json("/gdp_scheme!findSchemePager.action", "schemeObj.schemeName", "GS_grant", "sort", "schemeName", "page", "1").getJSONArray("rows");
		assertEquals(2, seen.size());
		assertEquals("GS_grantA", seen.getJSONObject(0).getString("schemeName"));
		assertEquals("GS_grantC", seen.getJSONObject(1).getString("schemeName"));
	}
}
