/*
 * Drives the role, menu and action administration endpoints as Struts action URLs and checks their
 * text or JSON replies, request, session and servlet-context attributes, and forwarded URLs. Each
 * test starts signed in as admin. signInNew swaps in a fresh session so a later sign-in acts as
 * another user. Records carry an sa_ prefix, and the searches filter on that prefix, so the exact
 * counts assume no other matching rows exist. The last test grants a limited role, signs in as its
 * user to check what is allowed and refused, then returns to admin to check how grants are
 * narrowed.
 */
package com.valvoza.mybi.sysauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SysRoleMenuTest extends MybiTestCase {

	/**
	 * URL prefixes; an action method name plus ".action" is appended, as in R +
	 * "saveSysRoleObj.action".
	 */
	static final String R = "/pim_sys-role!", M = "/pim_sys-menu!";

	@Before
	public void admin() throws Exception {
		signInNew("admin");
	}

	/** 另一用户在新会话中登录 */
	void signInNew(String logid) throws Exception {
		// The new mock session is bound to the same servletContext, so application attributes stay
		// shared while the previous user's session attributes are dropped.
		request.setSession(new org.springframework.mock.web.MockHttpSession(servletContext));
		signIn(logid);
	}

	String addRole(String nam) throws Exception {
		// run takes the path and then alternating parameter names and values; callbackCondition is
		// the new role's id, used later as obj.id and ids_role.
		JSONObject r = JSONObject.fromObject(run(R + "saveSysRoleObj.action", "obj.nam", nam, "obj.remark", "r"));
		assertEquals("succ", r.getString("result"));
		return r.getString("callbackCondition");
	}

	@Test
	public void addListEditAndDeleteRoles() throws Exception {
		String r1 = addRole("sa_rl1"), r2 = addRole("sa_rl2");
		// A taken name answers "false"; passing the same name as nam_tmp, as when editing a role's
		// own name, answers "true".
		assertEquals("false", run(R + "isSysRoleNamUnique.action", "nam", "sa_rl1"));
		assertEquals("true", run(R + "isSysRoleNamUnique.action", "nam", "sa_rl1", "nam_tmp", "sa_rl1"));
		assertTrue(run(R + "saveSysRoleObj.action", "obj.nam", "sa_rl1").contains("fail"));
		// "sa_rl" matches both new roles, giving a total of 2.
		assertEquals(2, JSONObject.fromObject(run(R + "findSysRolePager.action", "obj.nam", "sa_rl", "page", "1")).getInt("total"));
		assertTrue(run(R + "updateSysRoleObj.action", "obj.id", r1, "obj.nam", "sa_rl1b").contains("succ"));
		assertEquals("sa_rl1b", JSONObject.fromObject(run(R + "findSysRoleObjById.action", "obj.id", r1)).getJSONObject("obj").getString("nam"));
		run(R + "toResAssign.action", "ids_role", r1);
		// toResAssign puts the resource-type list on the request; four types are expected.
		assertEquals(4, ((java.util.List<?>) request.getAttribute("sysRestypList")).size());
		assertTrue(run(R + "deleteSysRoleList.action", "ids_role", r1 + "," + r2).contains("succ"));
		// The renamed sa_rl1b still matches "sa_rl", so 0 shows both deletions took effect.
		assertEquals(0, JSONObject.fromObject(run(R + "findSysRolePager.action", "obj.nam", "sa_rl", "page", "1")).getInt("total"));
	}

	@Test
	public void menusAndActions() throws Exception {
		assertEquals("false", run(M + "isSysMenuIdUnique.action", "id", "SYS_USER"));
		assertTrue(run(M + "saveSysMenuObj.action", "menuObj.pid", "SYS", "menuObj.nam", "sa_menu", "menuObj.ord", "50").contains("succ"));
		String tree = run(M + "findSysMenuObj.action");
		assertTrue(tree.contains("sa_menu"));
		// The save reply gives no menu id, so it is found by name in the session menu list; id
		// stays null if no entry matches.
		String id = null;
		for (Object m : (java.util.List<?>) session("sysMenuListWithAuth"))
			if ("sa_menu".equals(((Pim_sysMenu) m).getNam())) id = ((Pim_sysMenu) m).getId();
		String role = addRole("sa_menurole");
		run("/pim_res-sys-menu!assignResList.action", "ids_role", role, "ids_menu", id);
		// id_tmp names the generated id and id the new one, SA_MENU, which every later step uses.
		assertTrue(run(M + "updateSysMenuObj.action", "menuObj.id", "SA_MENU", "menuObj.id_tmp", id, "menuObj.pid", "SYS", "menuObj.nam", "sa_menu2", "menuObj.ord", "51").contains("succ"));
		assertTrue(run(M + "findSysMenuTreeWithoutAuth.action").contains("sa_menu2"));
		// The grant was made under the old id and must show as checked under SA_MENU.
		assertTrue(checked(run("/pim_res-sys-menu!findResList.action", "ids_role", role), "SA_MENU"));

		assertEquals("false", run(M + "isSysActionCodeUnique.action", "code", "SYS_USER_ADD"));
		for (String c : new String[] { "SA_A1", "SA_A2" })
			assertTrue(run(M + "saveSysActionObj.action", "actionObj.menuId", "SA_MENU", "actionObj.code", c, "actionObj.nam", c, "actionObj.ord", "1").contains("succ"));
		// Reusing code SA_A1 under the same menu must fail.
		assertTrue(run(M + "saveSysActionObj.action", "actionObj.menuId", "SA_MENU", "actionObj.code", "SA_A1", "actionObj.ord", "1").contains("fail"));
		assertTrue(((java.util.List<?>) servletContext.getAttribute("sysActionList")).stream().anyMatch(x -> "SA_A2".equals(((com.valvoza.mybi.pim.sysauth.domain.Pim_sysAction) x).getCode())));
		JSONArray acts = JSONObject.fromObject(run(M + "findDataBySysMenuId.action", "id", "SA_MENU")).getJSONArray("sysActionList");
		assertEquals(2, acts.size());
		// a1 and a2 follow the order of the reply array.
		String a1 = acts.getJSONObject(0).getString("id"), a2 = acts.getJSONObject(1).getString("id");
		assertTrue(run(M + "updateSysActionObj.action", "actionObj.id", a1, "actionObj.code", acts.getJSONObject(0).getString("code"), "actionObj.nam", "x1", "actionObj.ord", "3").contains("succ"));
		assertTrue(run(M + "deleteSysActionList.action", "ids_action", a1 + "," + a2).contains("succ"));
		assertTrue(run(M + "findDataBySysMenuId.action", "id", "SA_MENU").contains("\"sysActionList\":[]"));
		assertTrue(run(M + "deleteSysMenuObj.action", "id", "SA_MENU").contains("succ"));
		assertFalse(run(M + "findSysMenuObj.action").contains("sa_menu"));
		assertTrue(run(M + "findSysMenuTreeWithAuth.action", "pid", "SYS").contains("SYS_USER"));
		run(M + "todeveloping.action", "authMenuId", "SYS_MENU");
		assertEquals("/mybi/common/developing.jsp", response.getForwardedUrl());
	}

	/** 角色只有角色管理菜单与新增按钮的用户：只能用这些 */
	@Test
	public void aUserSeesAndUsesOnlyTheGrantedMenusAndActions() throws Exception {
		String role = addRole("sa_limited");
		String user = JSONObject.fromObject(run("/pim_sys-user!saveSysUserObj.action", "obj.logid", "sa_limited", "obj.orgidt", "000000")).getString("callbackCondition");
		run("/pim_sys-user!saveSysUserSysRoleMapList.action", "ids_user", user, "ids_role", role);
		assertTrue(run("/pim_res-sys-menu!assignResList.action", "ids_role", role, "ids_menu", "SYS,SYS_ROLE", "ids_action", "SYS_ROLE_ADD").contains("succ"));
		// The match must stay inside one JSON object ([^}]*), so SYS_ROLE_ADD itself, not a
		// neighbour, must be checked.
		assertTrue(java.util.regex.Pattern.compile("\"code\":\"SYS_ROLE_ADD\"[^}]*\"isChecked\":\"1\"")
				.matcher(run("/pim_res-sys-menu!findResList.action", "ids_role", role)).find());

		signInNew("sa_limited");
		// The granted action is the only one, so the action string is exactly that code.
		assertEquals("SYS_ROLE_ADD", session("sysActionStringWithAuth"));
		// Two menus, SYS and SYS_ROLE, were granted.
		assertEquals(2, ((java.util.List<?>) session("sysMenuListWithAuth")).size());
		run(R + "toManage.action");
		assertEquals("/WEB-INF/mybi/pim/sysauth/pim_sys-role-manage.jsp", response.getForwardedUrl());
		// Allowed because SYS_ROLE_ADD was granted.
		String child = JSONObject.fromObject(run(R + "saveSysRoleObj.action", "obj.nam", "sa_limited_child")).getString("callbackCondition");
		run(R + "deleteSysRoleList.action", "ids_role", role);
		// Delete was not granted, so the request is forwarded to the 403 page.
		assertEquals("/mybi/common/403.jsp", response.getForwardedUrl());
		run("/pim_sys-user!toManage.action");
		assertEquals("/mybi/common/403.jsp", response.getForwardedUrl());
		// 只见自己创建的角色
		assertEquals(1, JSONObject.fromObject(run(R + "findSysRolePager.action", "obj.nam", "sa_", "page", "1")).getInt("total"));

		// 收回：子角色只保留创建人自己拥有的菜单
		signInNew("admin");
		// child was created by sa_limited, which holds SYS_ROLE but not SYS_USER, so only SYS_ROLE
		// is expected to stick.
		assertTrue(run("/pim_res-sys-menu!assignResList.action", "ids_role", child, "ids_menu", "SYS_ROLE,SYS_USER", "ids_action", "").contains("succ"));
		String granted = run("/pim_res-sys-menu!findResList.action", "ids_role", child);
		assertTrue(checked(granted, "SYS_ROLE") && !checked(granted, "SYS_USER"));
	}

	boolean checked(String json, String id) {
		// Matches "id":"<id>" followed within the same object by "isChecked":"1", so each object
		// must list id before isChecked.
		return java.util.regex.Pattern.compile("\"id\":\"" + id + "\"[^}]*\"isChecked\":\"1\"").matcher(json).find();
	}
}
