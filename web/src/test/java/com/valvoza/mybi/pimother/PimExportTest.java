/*
 * Tests grid export, export progress, snapshot export with its listing, download and deletion, and
 * the reader and writer executors behind asynchronous snapshots. Grid and snapshot exports go
 * through the test action at /pim_export-test, which exports the EXP parameters with the columns
 * in COLS. The reader tests run ExportReaderExecutor on a daemon thread that shares a
 * Pim_asynctask and a CountDownLatch of 2 with the test. The test then changes the task state and
 * checks the latch count and read state. The writer tests run ExportWriteExecutor on the calling
 * thread over a pre-filled queue and inspect the file it leaves.
 */
package com.valvoza.mybi.pimother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipFile;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.TempFile;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import javax.sql.DataSource;

import com.valvoza.framework.file.impl.ExcelFileHeader;
import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;
import com.valvoza.mybi.pim.asynctask.domain.Pim_asynctask;
import com.valvoza.mybi.pim.asynctask.execute.export.ExportReaderExecutor;
import com.valvoza.mybi.pim.asynctask.execute.export.ExportWriteExecutor;
import com.valvoza.mybi.pim.asynctask.execute.export.FileExportImpl;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.para.service.impl.Pim_sysParamServiceImpl;
import com.valvoza.mybi.pim.snapshot.Pim_snapshot_constant;

/** 表格导出、导出进度、快照导出及快照的列表、下载、删除 */
public class PimExportTest extends MybiTestCase {

	/**
	 * Two columns: pkey titled 参数键 with width 140, and pval titled 值. The titles become the header
	 * row of each export.
	 */
	private static final String COLS = "[{\"field\":\"pkey\",\"title\":\"参数键\",\"width\":140},{\"field\":\"pval\",\"title\":\"值\"}]";

	@Autowired
	private DataSource dataSource;

	@Before
	public void signInAdmin() throws Exception {
		signIn("admin");
	}

	@Test
	public void gridExportStreamsTheGridRowsInTheChosenType() throws Exception {
		// The export settings are stored under a key, and gridExport later reloads them by that
		// key. With totalRecord 3, the sheet's last row index is 3: a header at row 0 plus three
		// data rows.
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k1", "exportColumnList", COLS,
				"exportFileName", "params", "exportFileType", "xls", "totalRecord", "3");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k1");
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("参数键", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(3, sheet.getLastRowNum());
		// A successful export leaves "exported" as the progress status.
		assertEquals("exported", run("/pim_export-test!monitorExportStatus.action"));
		// 分页取数写入临时文件
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k4", "exportColumnList", COLS,
				"exportFileType", "xlsx", "totalRecord", "3");
		// mode=paged makes the test action register a paged service call instead of a ready row
		// list.
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k4", "mode", "paged");
		assertEquals(3, new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0).getLastRowNum());
		// 分页导出写文件失败(文件名作Sheet名，含冒号)时，进度报exception
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k5", "exportColumnList", COLS,
				"exportFileName", "参数 12:00", "exportFileType", "xls", "totalRecord", "3");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k5", "mode", "paged");
		assertEquals("exception", run("/pim_export-test!monitorExportStatus.action"));
		// 页面未送totalRecord时按文本导出
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k2", "exportColumnList", COLS,
				"exportFileType", "txt");
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k2");
		// Text output is GBK-encoded. Every field, the last one included, is followed by a comma,
		// and lines end in CRLF.
		String txt = new String(response.getContentAsByteArray(), "GBK");
		assertTrue(txt, txt.startsWith("参数键,值,\r\nEXPMOSTRECORD_CSV,50,"));
		// 列宽写错时导出失败，进度报exception
		run("/pim_export-test!setDatagridExportParam.action", "datagridExportParamKey", "po_k3", "exportFileType", "xls",
				"exportColumnList", "[{\"field\":\"pkey\",\"width\":\"wide\"}]");
		// A non-numeric width makes the export fail, and the progress status reports "exception".
		run("/pim_export-test!gridExport.action", "datagridExportParamKey", "po_k3");
		assertEquals("exception", run("/pim_export-test!monitorExportStatus.action"));
	}

	@Test
	public void snapshotExportWritesAFileThatCanBeListedDownloadedAndDeleted() throws Exception {
		// Snapshot export runs in the background, so the loop polls the list up to 50 times at 200
		// ms (about 10 s) until the state is "3".
		run("/pim_export-test!snapshotExport.action", "exportFileName", "po_snap", "exportFileType", "excel2007",
				"exportColumnList", COLS, "snapshot.nam", "po_snap", "snapshot.filetype", "xlsx");
		JSONObject snap = null;
		for (int i = 0; i < 50 && (snap == null || !"3".equals(snap.getString("state"))); i++) {
			Thread.sleep(200);
			snap = JSONArray.fromObject(run("/pim_snapshot!getSnapshotList.action", "snapshot.nam", "po_snap")).getJSONObject(0);
		}
		assertEquals("3", snap.getString("state"));
		JdbcTemplate db = new JdbcTemplate(dataSource);
		// The asynchronous task row, linked through objid to the snapshot id, must reach the same
		// state.
		assertEquals("3", db.queryForObject("SELECT state FROM pim_asynctask WHERE objid = ?", String.class, snap.getString("id")));
		// filler1 holds the snapshot's file name inside EXPORT_SNAPSHOTPATH; download and delete
		// both take it.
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
		// The download by the other user may throw. The check that matters is the empty response
		// body that follows, together with the file still existing.
		try {
			run("/pim_snapshot!snapshotFileDownload.action", "snapshot.filler1", file, "exportFileName", "po_snap", "exportFileType", "xlsx");
		} catch (Exception e) {
			// 没有可下载的文件流
		}
		assertEquals(0, response.getContentAsByteArray().length);
		request.setSession(new MockHttpSession(servletContext));
		signIn("admin");
		// Admin, as owner, passes both id and file name, so the row is removed from the list and
		// the file is deleted from disk.
		assertEquals("{\"result\":\"succ\"}",
				run("/pim_snapshot!deleteQuerySnapshot.action", "snapshot.id", snap.getString("id"), "snapshot.filler1", file));
		assertEquals("[]", run("/pim_snapshot!getSnapshotList.action", "snapshot.nam", "po_snap"));
		assertFalse(new File(Pim_snapshot_constant.EXPORT_SNAPSHOTPATH, file).exists());
	}

	/** 在线程中读取导出的3个参数，队列容size行 */
	private Thread startReader(Pim_asynctask task, CountDownLatch cdl, int size) {
		Pim_sysParam obj = new Pim_sysParam();
		obj.setParamtypId("EXP");
		obj.setAuthUserId("1");
		// The queue is bounded by size, so a reader whose rows nobody drains fills it.
		Thread t = new Thread(new ExportReaderExecutor(new ArrayBlockingQueue(size), task, cdl, Pim_sysParamServiceImpl.class, "findSysParamPager",
				new Object[] { obj }));
		// Daemon, so a reader left waiting on a full queue cannot keep the test JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	@Test
	public void snapshotReaderStopsAndCountsDownOnceWhenInterruptedOrWhenTheWriterFails() throws Exception {
		Pim_asynctask task = new Pim_asynctask();
		task.setState(Pim_asynctask_constant.TASK_STATE_RUN);
		// The latch counts 2, standing for reader and writer. Only the reader runs here, so a
		// count of 1 afterwards means it counted down exactly once.
		CountDownLatch cdl = new CountDownLatch(2);
		// With a one-slot queue and no writer, the reader is stuck after the first row until the
		// interrupt. It must then record TASK_READSTATE_ERROR.
		Thread t = startReader(task, cdl, 1);
		Thread.sleep(1500);
		t.interrupt();
		t.join(5000);
		assertEquals(1, cdl.getCount());
		assertEquals(Pim_asynctask_constant.TASK_READSTATE_ERROR, task.getReadState());
		// 写文件失败：读完一页后停止；队列已满(写方不再取数)时也停止
		for (int size : new int[] { 3, 1 }) {
			task = new Pim_asynctask();
			// With size 3, the task is already in error before the reader starts. With size 1, the
			// task starts running and is switched to error after 1.5 s while the queue is full.
			task.setState(size == 3 ? Pim_asynctask_constant.TASK_STATE_ERROR : Pim_asynctask_constant.TASK_STATE_RUN);
			cdl = new CountDownLatch(2);
			t = startReader(task, cdl, size);
			Thread.sleep(1500);
			task.setState(Pim_asynctask_constant.TASK_STATE_ERROR);
			t.join(5000);
			assertFalse(t.isAlive());
			assertEquals(1, cdl.getCount());
			// In both cases the reader must finish without reporting a successful read.
			assertFalse(Pim_asynctask_constant.TASK_READSTATE_SUCC.equals(task.getReadState()));
		}
	}

	/** 以读取完成、已装满数据的队列写文件，返回写入后的任务 */
	private Pim_asynctask write(String type, String path, LinkedBlockingQueue<Object> rows) {
		// Two fields, a and b, with header titles A and B, matching the maps built by row.
		List<ExcelFileHeader> headers = new ArrayList<ExcelFileHeader>();
		for (String f : new String[] { "a", "b" }) {
			ExcelFileHeader h = new ExcelFileHeader();
			h.setFieldName(f);
			h.setName(f.toUpperCase());
			headers.add(h);
		}
		FileExportImpl<Object> fe = new FileExportImpl<Object>(headers);
		fe.setExportType(type);
		fe.setFilepath(path);
		Pim_asynctask task = new Pim_asynctask();
		task.setState(Pim_asynctask_constant.TASK_STATE_RUN);
		// The read state is set to success up front, so the writer treats the queue as complete
		// and finishes once it has drained it.
		task.setReadState(Pim_asynctask_constant.TASK_READSTATE_SUCC);
		// run is called on this thread, so the file is complete when write returns. The latch is
		// not inspected.
		new ExportWriteExecutor(rows, task, new CountDownLatch(2), fe).run();
		return task;
	}

	private static Map<String, Object> row(String a, String b) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("a", a);
		m.put("b", b);
		return m;
	}

	@Test
	public void snapshotFilesQuoteCsvValuesAndSplitXlsxSheetsAtAMillionRows() throws Exception {
		File dir = Files.createTempDirectory("po_exp").toFile();
		LinkedBlockingQueue<Object> rows = new LinkedBlockingQueue<Object>();
		// One value holds a comma and another a newline; the next row holds double quotes.
		// Together they cover the CSV quoting cases.
		rows.add(row("x,y", "行1\n行2"));
		rows.add(row("say \"hi\"", "plain"));
		File csv = new File(dir, "po.csv");
		write("csv", csv.getPath(), rows);
		// Values with a comma, newline or quote are wrapped in quotes and inner quotes are
		// doubled, as in "say ""hi""". Plain values are written bare.
		assertEquals("A,B,\r\n\"x,y\",\"行1\n行2\",\r\n\"say \"\"hi\"\"\",plain,\r\n",
				new String(Files.readAllBytes(csv.toPath()), "GBK"));
		// 第1000001行写入第二个Sheet；流式写入的临时文件在写完后删除
		File tmp = new File(dir, "poi");
		tmp.mkdir();
		// POI temp files are redirected to tmp, so the test can later check that streaming left
		// none behind.
		TempFile.setTempFileCreationStrategy(new TempFile.DefaultTempFileCreationStrategy(tmp));
		try {
			Map<String, Object> r = row("1", "2");
			// The loop runs from 0 to 1000000 inclusive, adding 1,000,001 references to the same
			// map.
			for (int i = 0; i <= 1000000; i++) rows.add(r);
			File xlsx = new File(dir, "po.xlsx");
			// The writer must leave the task running rather than switch it to error.
			assertEquals(Pim_asynctask_constant.TASK_STATE_RUN, write("xlsx", xlsx.getPath(), rows).getState());
			try (ZipFile zip = new ZipFile(xlsx)) {
				assertTrue(zip.getEntry("xl/worksheets/sheet2.xml") != null);
			}
			assertEquals(0, tmp.list().length);
		} finally {
			// Restores POI's default temp location so later tests are unaffected, then removes all
			// files this test made.
			TempFile.setTempFileCreationStrategy(new TempFile.DefaultTempFileCreationStrategy());
			FileUtils.deleteDirectory(dir);
		}
	}
}
