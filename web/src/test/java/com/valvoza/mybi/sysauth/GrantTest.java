/*
 * Tests granting menus, buttons, sensitive items and other resources to users and roles through
 * the authorization actions and services. Before each test, admin signs in and creates two users
 * and two roles. Their names end in a base-36 nanoTime suffix, so repeated runs do not clash. id
 * reads a new record's id from callbackCondition. checked finds a JSON object whose given key and
 * value precede isChecked "1". signInNewSession swaps in a fresh session so one user's attributes
 * cannot carry over to the next.
 */
package com.valvoza.mybi.sysauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import org.springframework.beans.factory.annotation.Autowired;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction;
import com.valvoza.mybi.pim.sysauth.service.Pim_resService;
import com.valvoza.mybi.pim.sysauth.service.Pim_spresService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRestypService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysRoleService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserColConfigService;
import com.valvoza.mybi.pim.sysauth.service.Pim_sysUserService;

import net.sf.json.JSONObject;

public class GrantTest extends MybiTestCase {

	String n, u1, u2, r1, r2;

	@Autowired
	Pim_resService res;
	@Autowired
	Pim_spresService spres;
	@Autowired
	Pim_sysRestypService restyp;
	@Autowired
	Pim_sysUserColConfigService colConfig;
	@Autowired
	Pim_sysUserService users;
	@Autowired
	Pim_sysRoleService roles;

	@Before
	public void data() throws Exception {
		signIn("admin");
		// System.nanoTime in base 36 gives a short suffix that differs between runs.
		n = Long.toString(System.nanoTime(), 36);
		u1 = id(run("/pim_sys-user!saveSysUserObj.action", "obj.logid", "sa_g1" + n, "obj.orgidt", "000000"));
		u2 = id(run("/pim_sys-user!saveSysUserObj.action", "obj.logid", "sa_g2" + n, "obj.orgidt", "000000"));
		r1 = id(run("/pim_sys-role!saveSysRoleObj.action", "obj.nam", "sa_g1" + n));
		r2 = id(run("/pim_sys-role!saveSysRoleObj.action", "obj.nam", "sa_g2" + n));
	}

	String id(String json) {
		return JSONObject.fromObject(json).getString("callbackCondition");
	}

	boolean checked(String json, String key, String id) {
		// [^}]* keeps the match inside one JSON object. For example,
		// {"id":"SYS_LOG","isChecked":"1"} matches, but isChecked in a neighbouring object does
		// not.
		return Pattern.compile("\"" + key + "\":\"" + id + "\"[^}]*\"isChecked\":\"1\"").matcher(json).find();
	}

	@Test
	public void menusAndActionsToSeveralUsers() throws Exception {
		String S = "/pim_spres-sys-menu!";
		// One call grants to both users. u1's list then shows SYS_LOG and the SYS_USER_DEL button
		// checked, but not the SYS_USER menu.
		assertTrue(run(S + "assignSpresList.action", "ids_user", u1 + "," + u2, "ids_menu", "SYS,SYS_LOG", "ids_action", "SYS_USER_DEL").contains("succ"));
		String list = run(S + "findSpresList.action", "ids_user", u1);
		assertTrue(checked(list, "id", "SYS_LOG") && checked(list, "code", "SYS_USER_DEL") && !checked(list, "id", "SYS_USER"));
		signInNewSession("sa_g2" + n);
		// u2's menu list in the session holds exactly the two granted menus, SYS and SYS_LOG.
		assertEquals(2, ((java.util.List<?>) session("sysMenuListWithAuth")).size());
		signInNewSession("admin");
		// Empty menu and action lists clear all of u1's grants.
		assertTrue(run(S + "assignSpresList.action", "ids_user", u1, "ids_menu", "", "ids_action", "").contains("succ"));
		assertTrue(!run(S + "findSpresList.action", "ids_user", u1).contains("\"isChecked\":\"1\""));
	}

	@Test
	public void sensitiveItemsToRolesAndUsers() throws Exception {
		String S = "/pim_sensitive-info!";
		assertTrue(run(S + "assignResList.action", "ids_role", r1 + "," + r2, "ids_sensitive", "SI_USER_PHONE").contains("succ"));
		assertTrue(run(S + "findResList.action", "ids_role", r2).matches(".*\"checked\":true[^}]*\"id\":\"SI_USER_PHONE\".*"));
		assertTrue(run(S + "assignSpresList.action", "ids_user", u1, "ids_sensitive", "SI_USER_EMAIL,SI_USER_PHONE").contains("succ"));
		// The count of "checked":true is the number of split pieces minus one, here 2, one for
		// each sensitive item granted to u1.
		assertEquals(2, run(S + "findSpresList.action", "ids_user", u1).split("\"checked\":true").length - 1);
		run(S + "toSpAssign.action", "ids_user", u1);
		assertEquals("/WEB-INF/mybi/pim/sysauth/pim_spres-sensitive-assign.jsp", response.getForwardedUrl());
	}

	@Test
	public void fromAResourceToRolesAndUsers() throws Exception {
		String S = "/pim_res2roleuser!";
		assertTrue(run(S + "assignSysRes2SysRole.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG", "ids_role", r1 + "," + r2).contains("succ"));
		String roles = run(S + "findSysRoleListForAssign.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG");
		assertTrue(checked(roles, "id", r1) && checked(roles, "id", r2));
		// Assigning only r1 replaces the earlier set, so r2 is no longer checked.
		assertTrue(run(S + "assignSysRes2SysRole.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG", "ids_role", r1).contains("succ"));
		assertTrue(!checked(run(S + "findSysRoleListForAssign.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG"), "id", r2));

		assertTrue(run(S + "assignSysRes2SysUser.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG", "ids_user", u1 + "," + u2).contains("succ"));
		// ids_user_unsel removes u2 while keeping u1 granted.
		assertTrue(run(S + "assignSysRes2SysUser.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG", "ids_user", u1, "ids_user_unsel", u2).contains("succ"));
		JSONObject p = JSONObject.fromObject(run(S + "findSysUserPagerForAssign.action", "restypCode", "RES_SYSMENU", "ids_res", "SYS_LOG", "logidOrNam", "sa_g", "page", "1"));
		String users = p.getJSONArray("datalist").toString();
		assertTrue(users, checked(users, "id", u1) && !checked(users, "id", u2));
		assertTrue(p.getString("datapage").contains("1/1"));
		run(S + "toManage.action", "restypCode", "RES_SYSMENU");
		assertEquals("RES_SYSMENU", request.getAttribute("restypCode"));
	}

	/** 采集方案的新建与删除、资源类型、用户扩展列与启动调用所用的语句 */
	@Test
	public void statementsOtherAreasCall() throws Exception {
		String S = "/pim_res2roleuser!", scheme = "sa_scheme" + n;
		// The scheme name is used as a resource id of type RES_GDP. res grants it to a role and
		// spres grants it to a user; the deletes below remove both grants.
		res.assignSpres(r1, "RES_GDP", scheme);
		spres.assignSpres(u1, "RES_GDP", scheme);
		assertTrue(checked(run(S + "findSysRoleListForAssign.action", "restypCode", "RES_GDP", "ids_res", scheme), "id", r1));
		assertTrue(checked(run(S + "findSysUserPagerForAssign.action", "restypCode", "RES_GDP", "ids_res", scheme, "logidOrNam", "sa_g1" + n), "id", u1));
		res.deleteSpres("RES_GDP", scheme);
		spres.deleteSpres("RES_GDP", scheme);
		assertTrue(!run(S + "findSysRoleListForAssign.action", "restypCode", "RES_GDP", "ids_res", scheme).contains("\"isChecked\":\"1\""));
		assertTrue(!run(S + "findSysUserPagerForAssign.action", "restypCode", "RES_GDP", "ids_res", scheme, "logidOrNam", "sa_g1" + n).contains("\"isChecked\":\"1\""));
		// Counts taken from the seed data: 5 resource types and 2 user column configs.
		assertEquals(5, restyp.findSysRestypList(null).size());
		assertEquals(2, colConfig.findSysUserColCofigList().size());
		users.updateSysUserForSysInitCall();
		roles.updateSysRoleForSysInitCall();
		// After the startup updates, admin (id 1) still belongs to org 000000.
		assertEquals("000000", users.findSysUserObj(java.util.Collections.singletonMap("id", "1")).getOrgidt());
	}

	/** 没有该按钮的用户被拒绝：请求多带p_mybi参数时，及按钮所在菜单排在也含该动作类的菜单之后时 */
	@Test
	public void buttonsTheUserLacksAreRefused() throws Exception {
		String assign = "pim_sensitive-info!assignResList.action", list = "pim_sensitive-info!findResList.action";
		// 角色管理下的两个按钮，其动作类也属用户管理菜单；第二个按"url|参数"的格式配置
		String b1 = button("SA_B1" + n, assign), b2 = button("SA_B2" + n, list + "|list");
		// u1 gets the user-management menu but not role management; u2 gets both. Neither gets any
		// buttons.
		run("/pim_spres-sys-menu!assignSpresList.action", "ids_user", u1, "ids_menu", "SYS,SYS_USER", "ids_action", "");
		run("/pim_spres-sys-menu!assignSpresList.action", "ids_user", u2, "ids_menu", "SYS,SYS_USER,SYS_ROLE", "ids_action", "");
		try {
			signInNewSession("sa_g1" + n);
			run("/" + assign, "ids_role", r1, "ids_sensitive", "", "p_mybi_page", "1");
			assertEquals("/mybi/common/403.jsp", response.getForwardedUrl());
			signInNewSession("sa_g2" + n);
			run("/" + list, "ids_role", r1);
			assertEquals("/mybi/common/403.jsp", response.getForwardedUrl());
		} finally {
			signInNewSession("admin");
			// Runs in finally, so the added buttons are deleted even when an assertion fails.
			run("/pim_sys-menu!deleteSysActionList.action", "ids_action", b1 + "," + b2);
		}
	}

	/** 在角色管理菜单下加一个按钮，返回其id */
	String button(String code, String url) throws Exception {
		run("/pim_sys-menu!saveSysActionObj.action", "actionObj.menuId", "SYS_ROLE", "actionObj.nam", code, "actionObj.code", code,
				"actionObj.url", url, "actionObj.ord", "9");
		// The id is looked up by code in the sysActionList kept on the servlet context. null is
		// returned when the code is not there.
		for (Object a : (java.util.List<?>) servletContext.getAttribute("sysActionList")) {
			if (code.equals(((Pim_sysAction) a).getCode())) return ((Pim_sysAction) a).getId();
		}
		return null;
	}

	void signInNewSession(String logid) throws Exception {
		request.setSession(new org.springframework.mock.web.MockHttpSession(servletContext));
		signIn(logid);
	}
}
