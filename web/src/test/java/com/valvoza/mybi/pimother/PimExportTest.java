package com.valvoza.mybi.pimother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import javax.sql.DataSource;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.snapshot.Pim_snapshot_constant;

/** 表格导出、导出进度、快照导出及快照的列表、下载、删除 */
public class PimExportTest extends MybiTestCase {

	private static final String COLS = "[{\"field\":\"pkey\",\"title\":\"参数键\",\"width\":140},{\"field\":\"pval\",\"title\":\"值\"}]";

	@Autowired
	private DataSource dataSource;

	@Before
	public void signInAdmin() throws Exception {
		signIn("admin");
	}

	@Test
	public void gridExportStreamsTheGridRowsInTheChosenType() throws Exception {
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k1", "exportColumnList", COLS,
				"exportFileName", "params", "exportFileType", "xls", "totalRecord", "3");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k1");
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("参数键", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("exported", run("/pim_export-test!monitorExportStatus.action"));
		// 分页取数写入临时文件
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k4", "exportColumnList", COLS,
				"exportFileType", "xlsx", "totalRecord", "3");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k4", "mode", "paged");
		assertEquals(3, new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0).getLastRowNum());
		// 页面未送totalRecord时按文本导出
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k2", "exportColumnList", COLS,
				"exportFileType", "txt");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k2");
		String txt = new String(response.getContentAsByteArray(), "GBK");
		assertTrue(txt, txt.startsWith("参数键,值,\r\nEXPMOSTRECORD_CSV,50,"));
		// 列宽写错时导出失败，进度报exception
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k3", "exportFileType", "xls",
				"exportColumnList", "[{\"field\":\"pkey\",\"width\":\"wide\"}]");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k3");
		assertEquals("exception", run("/pim_export-test!monitorExportStatus.action"));
	}

	@Test
	public void snapshotExportWritesAFileThatCanBeListedDownloadedAndDeleted() throws Exception {
		run("/pim_export-test!snapshotExport.action", "exportFileName", "po_snap", "exportFileType", "excel2007",
				"exportColumnList", COLS, "snapshot.nam", "po_snap", "snapshot.filetype", "xlsx");
		JSONObject snap = null;
		for (int i = 0; i < 50 && (snap == null || !"3".equals(snap.getString("state"))); i++) {
			Thread.sleep(200);
			snap = JSONArray.fromObject(run("/pim_snapshot!getSnapshotList.action", "snapshot.nam", "po_snap")).getJSONObject(0);
		}
		assertEquals("3", snap.getString("state"));
		JdbcTemplate db = new JdbcTemplate(dataSource);
		assertEquals("3", db.queryForObject("SELECT state FROM pim_asynctask WHERE objid = ?", String.class, snap.getString("id")));
		String file = snap.getString("filler1");
		run("/pim_snapshot!snapshotFileDownload.action", "snapshot.filler1", file, "exportFileName", "po_snap", "exportFileType", "xlsx");
		Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("值", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals(3, sheet.getLastRowNum());
		// 缺文件名时不删除
		assertEquals("{\"result\":\"error\"}", run("/pim_snapshot!deleteQuerySnapshot.action", "snapshot.id", snap.getString("id")));
		// 别的用户既删不掉也下载不到这个快照
		run("/pim_sys-user!saveSysUserObj.action", "obj.logid", "po_other", "obj.orgidt", "000000");
		request.setSession(new MockHttpSession(servletContext));
		signIn("po_other");
		assertEquals("{\"result\":\"error\"}",
				run("/pim_snapshot!deleteQuerySnapshot.action", "snapshot.id", snap.getString("id"), "snapshot.filler1", file));
		assertTrue(new File(Pim_snapshot_constant.EXPORT_SNAPSHOTPATH, file).exists());
		try {
			run("/pim_snapshot!snapshotFileDownload.action", "snapshot.filler1", file, "exportFileName", "po_snap", "exportFileType", "xlsx");
		} catch (Exception e) {
			// 没有可下载的文件流
		}
		assertEquals(0, response.getContentAsByteArray().length);
		request.setSession(new MockHttpSession(servletContext));
		signIn("admin");
		assertEquals("{\"result\":\"succ\"}",
				run("/pim_snapshot!deleteQuerySnapshot.action", "snapshot.id", snap.getString("id"), "snapshot.filler1", file));
		assertEquals("[]", run("/pim_snapshot!getSnapshotList.action", "snapshot.nam", "po_snap"));
		assertFalse(new File(Pim_snapshot_constant.EXPORT_SNAPSHOTPATH, file).exists());
	}
}
