/*
 * Drives the user administration endpoints: creating users, uniqueness checks, paging, editing,
 * deleting, passwords, role assignment, and Excel import and export. It uses the same
 * fresh-session sign-in as the role tests, with admin signed in before each test. Users carry an
 * sa_ prefix and searches filter on it. upload builds the import action through an ActionProxy,
 * because the action needs a File and a file name set on it before it executes.
 */
package com.valvoza.mybi.sysauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.struts2.dispatcher.ApplicationMap;
import org.apache.struts2.dispatcher.SessionMap;
import org.junit.Before;
import org.junit.Test;

import com.opensymphony.xwork2.ActionProxy;
import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.sysauth.action.Pim_sysUserAction;

import net.sf.json.JSONObject;

public class SysUserTest extends MybiTestCase {

	static final String U = "/pim_sys-user!";

	@Before
	public void admin() throws Exception {
		signInNew("admin");
	}

	/** 另一用户在新会话中登录 */
	void signInNew(String logid) throws Exception {
		request.setSession(new org.springframework.mock.web.MockHttpSession(servletContext));
		signIn(logid);
	}

	/** 新增用户并返回其id */
	String addUser(String logid) throws Exception {
		// callbackCondition is the new user's id; org 000000 is the one the import test treats as
		// existing.
		JSONObject r = JSONObject.fromObject(run(U + "saveSysUserObj.action", "obj.logid", logid, "obj.nam", logid, "obj.orgidt", "000000"));
		assertEquals("succ", r.getString("result"));
		return r.getString("callbackCondition");
	}

	@Test
	public void addListEditAndDeleteUsers() throws Exception {
		assertEquals("true", run(U + "isSysUserLogidUnique.action", "logid", "sa_u1"));
		String id1 = addUser("sa_u1"), id2 = addUser("sa_u2");
		assertEquals("false", run(U + "isSysUserLogidUnique.action", "logid", "sa_u1"));
		assertEquals("true", run(U + "isSysUserLogidUnique.action", "logid", "sa_u1", "logid_tmp", "sa_u1"));
		JSONObject p = JSONObject.fromObject(run(U + "findSysUserPager.action", "obj.logid", "sa_u", "page", "1"));
		assertEquals(2, p.getInt("total"));
		// A new user's first row shows the status label 正常.
		assertEquals("正常", p.getJSONArray("rows").getJSONObject(0).getString("stat2"));
		// This pager variant returns its total without a page parameter.
		assertEquals(2, JSONObject.fromObject(run(U + "findSysUserPagerTest.action", "obj.logid", "sa_u")).getInt("total"));
		assertTrue(run(U + "findSysUserCount.action", "logid", "sa_u", "exportFileType", "xls").contains("ready"));

		// Setting ipBind here makes the IP-uniqueness check below answer "false".
		assertTrue(run(U + "updateSysUserObj.action", "obj.id", id1, "obj.logid", "sa_u1", "obj.nam", "N1", "obj.ipBind", "10.9.9.9", "obj.orgidt", "000000").contains("succ"));
		assertEquals("false", run(U + "isSysUserIpBindUnique.action", "obj.ipBind", "10.9.9.9"));
		assertEquals("10.9.9.9", JSONObject.fromObject(run(U + "findSysUserObjById.action", "obj.id", id1)).getJSONObject("obj").getString("ipBind"));

		assertTrue(run(U + "deleteSysUserList.action", "ids_user", id1 + "," + id2).contains("succ"));
		assertEquals(0, JSONObject.fromObject(run(U + "findSysUserPager.action", "obj.logid", "sa_u", "page", "1")).getInt("total"));
	}

	@Test
	public void aTakenLoginIdIsRefusedOnSave() throws Exception {
		addUser("sa_dup");
		// Only the logid is sent; it is taken, so the save fails.
		assertTrue(run(U + "saveSysUserObj.action", "obj.logid", "sa_dup").contains("fail"));
	}

	@Test
	public void changeOwnPasswordAndReset() throws Exception {
		String id = addUser("sa_pw");
		signInNew("sa_pw");
		assertEquals("NOVALID", run(U + "isPasswdValid.action", "passwd_old", "wrong"));
		// A newly added user's password is 888888.
		assertEquals("VALID", run(U + "isPasswdValid.action", "passwd_old", "888888"));
		assertTrue(run(U + "updateSysUserObjPwd.action", "passwd1", "n3w").contains("succ"));
		assertEquals("VALID", run(U + "isPasswdValid.action", "passwd_old", "n3w"));
		signInNew("admin");
		// Reset returns the password to 888888, as the check after signing back in shows.
		assertTrue(run(U + "resetUserPwd.action", "id", id).contains("succ"));
		signInNew("sa_pw");
		assertEquals("VALID", run(U + "isPasswdValid.action", "passwd_old", "888888"));
	}

	@Test
	public void assignRolesToSeveralUsers() throws Exception {
		String u1 = addUser("sa_ra1"), u2 = addUser("sa_ra2");
		String r1 = JSONObject.fromObject(run("/pim_sys-role!saveSysRoleObj.action", "obj.nam", "sa_roleA")).getString("callbackCondition");
		// One call maps the role to both users.
		assertTrue(run(U + "saveSysUserSysRoleMapList.action", "ids_user", u1 + "," + u2, "ids_role", r1).contains("succ"));
		String list = run(U + "findSysRoleListForAssign.action", "ids_user", u1 + "," + u2);
		// The reply is the failure message; id must be directly followed by isChecked 1 in the
		// reply.
		assertTrue(list, list.contains("\"id\":\"" + r1 + "\",\"isChecked\":\"1\""));
		// An empty ids_role clears u1's roles.
		assertTrue(run(U + "saveSysUserSysRoleMapList.action", "ids_user", u1, "ids_role", "").contains("succ"));
		assertTrue(run(U + "findSysRoleListForAssign.action", "ids_user", u1).contains("\"isChecked\":\"0\""));
		run(U + "toSpResAssign.action", "ids_user", u1);
		assertTrue(((java.util.List<?>) request.getAttribute("sysRestypList")).size() >= 3);
	}

	@Test
	public void importUsersFromExcelAndExport() throws Exception {
		run(U + "exportInitimportModelFile.action");
		assertTrue(response.getContentAsByteArray().length > 0);
		// Row 0 is a header; rows 1 and 2 hold logid, name and org, and row 2 names an org that
		// does not exist.
		File f = File.createTempFile("sa_imp", ".xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(f)) {
			wb.createSheet().createRow(0).createCell(0).setCellValue("logid");
			for (int i = 1; i <= 2; i++) {
				Row r = wb.getSheetAt(0).createRow(i);
				r.createCell(0).setCellValue("sa_imp" + i);
				r.createCell(1).setCellValue("Imp" + i);
				r.createCell(2).setCellValue(i == 1 ? "000000" : "nosuchorg");
			}
			wb.write(os);
		}
		String r0 = upload(f, "users.xls");
		// The unknown org in row 2 is reported.
		assertTrue(r0, r0.contains("用户所属机构不存在"));
		// A .csv name is refused even though the content is the same .xls file.
		assertTrue(upload(f, "users.csv").contains("请选择Excel文件"));
		// Resources open in order, so the workbook reads the file fully before the output stream
		// truncates it.
		try (HSSFWorkbook wb = new HSSFWorkbook(new java.io.FileInputStream(f)); FileOutputStream os = new FileOutputStream(f)) {
			wb.getSheetAt(0).getRow(2).getCell(2).setCellValue("000000");
			wb.write(os);
		}
		// The upper-case extension is accepted, so the Excel check ignores case.
		assertTrue(upload(f, "USERS.XLS").contains("succ"));
		assertEquals(2, JSONObject.fromObject(run(U + "findSysUserPager.action", "obj.logid", "sa_imp", "page", "1")).getInt("total"));
		run(U + "exportSysUserList.action", "logid", "sa_imp");
		assertTrue(response.getContentAsByteArray().length > 0);
		// The export parameters are stored under key sa_k, which testExport then reads.
		run(U + "setDatagridExportParam.action", "datagridExportParamKey", "sa_k", "exportFileType", "xls", "totalRecord", "2");
		run(U + "testExport.action", "datagridExportParamKey", "sa_k", "obj.logid", "sa_imp");
		assertTrue(response.getContentAsByteArray().length > 0);
	}

	String upload(File f, String name) throws Exception {
		// Parameters are cleared and a new response is made so the returned body comes only from
		// this import.
		request.removeAllParameters();
		response = new org.springframework.mock.web.MockHttpServletResponse();
		// The session is captured before the proxy is built and set back afterwards, so the import
		// runs for the signed-in user.
		javax.servlet.http.HttpSession s = request.getSession();
		ActionProxy proxy = getActionProxy(U + "initimportSysUser.action");
		request.setSession(s);
		proxy.getInvocation().getInvocationContext().setSession(new SessionMap<>(request));
		proxy.getInvocation().getInvocationContext().setApplication(new ApplicationMap(servletContext));
		Pim_sysUserAction a = (Pim_sysUserAction) proxy.getAction();
		// The file and its name go straight onto the action; the name decides the Excel-extension
		// check seen above.
		a.setImportObj(f);
		a.setImportObjFileName(name);
		proxy.execute();
		return response.getContentAsString();
	}
}
