/*
 * Drives the organization actions: lookups, maintenance with its change log, mapping to
 * source-system organizations, Excel export and import, the selector, and role and user grants.
 * Before each test, `orgs` signs in as admin and saves a small tree under 000000. Its save results
 * are not checked, so each test relies only on those organizations existing afterwards. Uploads go
 * through `imp`, which builds a multipart body by hand and hands it straight to the Struts
 * dispatcher.
 */
package com.valvoza.mybi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.valvoza.mybi.MybiTestCase;

/** 机构：查询、维护、变化日志、导出导入、选择器、授权 */
public class OrgTest extends MybiTestCase {

	@Before
	public void orgs() throws Exception {
		signIn("admin");
		// 三层机构：ORGT1 → ORGT11 → ORGT111，以及ORGT12(已存在时保存返回fail)
		save("ORGT1", "000000", "2");
		save("ORGT11", "ORGT1", "3");
		save("ORGT111", "ORGT11", "4");
		save("ORGT12", "ORGT1", "3");
	}

	/**
	 * Returns the raw response so callers can check for succ or fail; the name is always "测试" plus
	 * the id.
	 */
	private String save(String id, String up, String lvl) throws Exception {
		return run("/pim_org-info!saveOrgidt.action", "orgInfoObj.orgidt", id, "orgInfoObj.up_orgidt", up, "orgInfoObj.orgnam", "测试" + id,
				"orgInfoObj.orglvl", lvl);
	}

	@Test
	public void lookups() throws Exception {
		assertTrue(run("/pim_org!findOrgObjByOrgidt.action", "orgidt", "ORGT11").contains("\"upOrgCde\":\"ORGT1\""));
		// An unknown id yields an empty JSON object, not an error.
		assertEquals("{}", run("/pim_org!findOrgObjByOrgidt.action", "orgidt", "ORGTX"));
		assertEquals("ok", run("/pim_org!isCdeorgOrgidtValid.action", "orgidt", "ORGT11"));
		assertEquals("noExist", run("/pim_org!isCdeorgOrgidtValid.action", "orgidt", "ORGTX"));
		String sub = run("/pim_org!findOrgListWithoutAuth.action", "orgidt", "ORGT1");
		// The closing quote in each probe keeps ORGT1 from matching inside ORGT11. The list runs
		// from parent to grandchild in tree order and leaves out the root.
		assertTrue(sub.indexOf("ORGT1\"") < sub.indexOf("ORGT11\"") && sub.indexOf("ORGT11\"") < sub.indexOf("ORGT111\""));
		assertFalse(sub.contains("\"orgidt\":\"000000\""));
	}

	@Test
	public void addEditFindDelete() throws Exception {
		// checkOrgRepeat answers "false" for a taken id and "true" for a free one, as the two
		// calls here show.
		assertEquals("false", run("/pim_org-info!checkOrgRepeat.action", "orgInfoObj.orgidt", "ORGT11"));
		assertTrue(save("ORGT11", "ORGT1", "3").contains("fail"));
		assertEquals("true", run("/pim_org-info!checkOrgRepeat.action", "orgInfoObj.orgidt", "ORGT13"));
		assertTrue(save("ORGT13", "ORGT1", "3").contains("succ"));
		// Each tree node links to its parent through pId.
		assertTrue(run("/pim_org-info!getOrgidtTree.action").contains("\"pId\":\"ORGT1\",\"id\":\"ORGT13\""));
		run("/pim_org-info!toOrgMaintainManage.action", "orgInfoObj.orgidt", "ORGT13");
		assertEquals("/WEB-INF/mybi/pim/org/pim_org-info-manage.jsp", response.getForwardedUrl());
		assertTrue(run("/pim_org-info!updOrgInfo.action", "orgInfoObj.orgidt", "ORGT13", "orgInfoObj.orgnam", "测试ORGT13", "orgInfoObj.property1", "张三")
				.contains("succ"));
		// The escaped quotes show the change detail is JSON text held inside a string of the
		// returned JSON.
		assertTrue(run("/pim_org-chglog!findOrgChglogPager.action", "orgidt", "ORGT13", "chgtyp", "2").contains("\\\"newValue\\\":\\\"张三\\\""));
		// The lowercase id and the name both find their organization, and results come back in
		// input order.
		assertTrue(run("/pim_org-info!fuzzyMatchOrgByInput.action", "orgidt", "orgt13,测试ORGT12").matches(".*ORGT13.*ORGT12.*"));
		// Mapping ORGT13 first means the delete must also clear its mapping, as checked at the end
		// of this test.
		mapOrgt13();
		assertTrue(run("/pim_org-info!delOrgInfoObj.action", "orgInfoObj.orgidt", "ORGT13", "orgInfoObj.orgnam", "x").contains("succ"));
		assertEquals("{}", run("/pim_org!findOrgObjByOrgidt.action", "orgidt", "ORGT13"));
		assertFalse(srcTrees().contains("ORGT13"));
	}

	private String srcTrees() throws Exception {
		return run("/pim_org-info!getSrcsysOrgTree.action", "orgSrcSysObj.srcsys", "CORE", "orgSrcSysObj.tabname", "V_SRC_CORE_ORG",
				"orgSrcSysObj.rootnode", "C0101");
	}

	private void mapOrgt13() throws Exception {
		// Before mapping, the source tree lists root C0101 followed by C010101 and C010102.
		assertTrue(srcTrees().matches(".*C0101.*C010101.*C010102.*"));
		// srcorg takes the source ids separated by "|".
		assertTrue(run("/pim_org-info!saveOrgMapRelation.action", "orgMapObj.orgidt", "ORGT13", "orgMapObj.srcsys", "CORE", "orgMapObj.tabnam",
				"V_SRC_CORE_ORG", "orgMapObj.srcorg", "C010101|C010102").contains("succ"));
		assertTrue(srcTrees().matches(".*maporgtree.*ORGT13.*"));
		// Change type 3 logs the mapped ids quoted and comma-joined.
		assertTrue(run("/pim_org-chglog!findOrgChglogPager.action", "orgidt", "ORGT13", "chgtyp", "3").contains("'C010101','C010102'"));
		String filtered = run("/pim_org-info!refreshSrcOrgTree.action", "orgSrcSysObj.tabname", "V_SRC_CORE_ORG", "orgidt", "C0102,C010201");
		// The refreshed tree holds only the given branch, so C0101 is absent.
		assertTrue(filtered.contains("C010201") && !filtered.contains("C0101"));
	}

	@Test
	public void changeLogPager() throws Exception {
		save("ORGT14", "ORGT1", "3");
		String log = run("/pim_org-chglog!findOrgChglogPager.action", "orgidt", "ORGT14", "chgtyp", "1", "page", "1");
		// A save adds one log row of change type 1 for the new organization.
		assertTrue(log.startsWith("{\"total\":1,") && log.contains("新增机构#"));
	}

	@Test
	public void exportThenImportTheSameFile() throws Exception {
		request.removeAllParameters();
		response = new MockHttpServletResponse();
		// `executeAction` is called directly, so the exported bytes are read from a fresh response
		// with no leftover parameters.
		executeAction("/pim_org-exp-imp!expOrgData.action");
		byte[] xls = response.getContentAsByteArray();
		// Re-importing the file just exported succeeds and keeps the parent links and the root's
		// name, as the next two lines check.
		assertTrue(imp(xls, "org.xls").contains("succ"));
		assertTrue(run("/pim_org!findOrgObjByOrgidt.action", "orgidt", "ORGT111").contains("ORGT11"));
		assertTrue(run("/pim_org!findOrgObjByOrgidt.action", "orgidt", "000000").contains("总行"));
		// The same bytes under a .txt name are refused with a message that mentions Excel.
		assertTrue(imp(xls, "org.txt").contains("Excel"));
		// Content that is not Excel under an .xls name still returns a result object rather than
		// failing the request.
		assertTrue(imp("not excel".getBytes("UTF-8"), "bad.xls").startsWith("{\"result\":"));
		// 没有上传文件
		assertTrue(run("/pim_org-exp-imp!impOrgData.action").startsWith("{\"result\":"));
	}

	/** 以multipart上传文件importObj，经上传拦截器导入 */
	private String imp(byte[] file, String name) throws Exception {
		request.removeAllParameters();
		response = new MockHttpServletResponse();
		// Gives the multipart wrapper a directory to write the uploaded file to.
		servletContext.setAttribute("javax.servlet.context.tempdir", new File(System.getProperty("java.io.tmpdir")));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The boundary must match the one in the content type below, and the part name importObj
		// is the field the upload is bound to.
		body.write(("--ORGTB\r\nContent-Disposition: form-data; name=\"importObj\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		body.write("\r\n--ORGTB--\r\n".getBytes("UTF-8"));
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=ORGTB");
		request.setContent(body.toByteArray());
		request.setRequestURI("/pim_org-exp-imp!impOrgData.action");
		// `wrapRequest` turns the multipart request into a wrapper the upload handling can read
		// before the action runs.
		Dispatcher.getInstance().serviceAction(Dispatcher.getInstance().wrapRequest(request), response, getActionMapping(request));
		// Clears the body and content type so later `run` calls do not send this upload again.
		request.setContentType(null);
		request.setContent(null);
		return response.getContentAsString();
	}

	@Test
	public void selector() throws Exception {
		run("/pim_org-selector!toManage.action", "isMultiple", "false");
		assertEquals("/WEB-INF/mybi/components/org/pim_org-selector-radio-manage.jsp", response.getForwardedUrl());
		String all = run("/pim_org-selector!getOrgidtList.action", "uporg", "ORGT1", "allchildorg", "true", "orglvl", "3,4");
		assertTrue(all.matches(".*ORGT11.*ORGT111.*ORGT12.*"));
		// Without allchildorg only direct children come back, so the grandchild ORGT111 is
		// missing.
		assertFalse(run("/pim_org-selector!getOrgidtList.action", "uporg", "ORGT1").contains("ORGT111"));
		// 扩展列条件按页面的写法(值中的引号成对)，值里有引号、反斜杠也照样比较；层级带引号时查无结果
		run("/pim_org-info!toOrgMaintainManage.action", "orgInfoObj.orgidt", "ORGT111");
		run("/pim_org-info!updOrgInfo.action", "orgInfoObj.orgidt", "ORGT111", "orgInfoObj.area", "O'Hare\\");
		// The condition doubles the quote as the page writes it and ends with the stored
		// backslash, matching the value saved above.
		String area = run("/pim_org-selector!getOrgidtList.action", "uporg", "ORGT1", "allchildorg", "true", "extcols", " AND AREA = 'O''Hare\\'");
		assertTrue(area, area.contains("ORGT111") && !area.contains("ORGT12"));
		assertEquals("{\"orgidtlist\":[]}", run("/pim_org-selector!getOrgidtList.action", "orglvl", "3'"));
		// Grants ORGT111 to user 1; the call at the end clears the grant with an empty list so no
		// later test inherits it.
		run("/pim_spres-org!assignSpresList.action", "ids_user", "1", "ids_orgidt", "ORGT111");
		String granted = run("/pim_org-selector!getOrgidtList.action", "uporg", "ORGT1", "allchildorg", "true", "withAuth", "true");
		// withAuth limits the subtree to organizations granted to the user, leaving out ORGT12.
		assertTrue(granted.contains("ORGT111") && !granted.contains("ORGT12"));
		run("/pim_spres-org!assignSpresList.action", "ids_user", "1", "ids_orgidt", "");
	}

	@Test
	public void grants() throws Exception {
		run("/pim_res-org!toAssign.action");
		assertEquals("/WEB-INF/mybi/pim/org/pim_res-org-assign.jsp", response.getForwardedUrl());
		// Both organizations are granted to both roles in one call.
		assertTrue(run("/pim_res-org!assignResList.action", "ids_role", "ORGT_R1,ORGT_R2", "ids_orgidt", "ORGT11,ORGT12").contains("succ"));
		assertTrue(checked(run("/pim_res-org!findResList.action", "ids_role", "ORGT_R2"), "ORGT12"));
		run("/pim_res-org!assignResList.action", "ids_role", "ORGT_R2", "ids_orgidt", "ORGT11");
		// Reassigning a role replaces its whole set, so ORGT12 is dropped for R2 while R1 keeps
		// it.
		assertFalse(checked(run("/pim_res-org!findResList.action", "ids_role", "ORGT_R2"), "ORGT12"));
		assertTrue(checked(run("/pim_res-org!findResList.action", "ids_role", "ORGT_R1"), "ORGT12"));
		assertTrue(run("/pim_spres-org!assignSpresList.action", "ids_user", "ORGT_U", "ids_orgidt", "ORGT111,ORGT12").contains("succ"));
		assertTrue(checked(run("/pim_spres-org!findSpresList.action", "ids_user", "ORGT_U"), "ORGT111"));
	}

	/** 授权树中叶子节点id是否勾选 */
	private boolean checked(String tree, String id) {
		// [^{}] confines the match to a single innermost object, so the checked flag tested
		// belongs to that node and not to a neighbour or child.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*\"id\":\"" + id + "\"[^{}]*\\}").matcher(tree);
		return m.find() && m.group().contains("\"checked\":true");
	}
}
