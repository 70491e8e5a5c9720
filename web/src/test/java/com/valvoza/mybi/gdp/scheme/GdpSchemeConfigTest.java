/*
 * Configures one scheme for each type code the scheme helper is given, then checks the pages,
 * previews, column mappings and stored rows for each. Each test uploads a template that
 * GdpSchemeFiles builds, asks for its columns, sheets or items, maps them onto gs_t_cfg, and reads
 * the stored configuration back through actions or direct SQL. The text, Excel and ERMS tests all
 * use the same mapping in MAP. Uploaded cell and report text must come back HTML-escaped in
 * previews.
 */
package com.valvoza.mybi.gdp.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

/** Scheme configuration by type: text/CSV, multi-sheet Excel, ERMS report through awk, fixed-format Excel. */
public class GdpSchemeConfigTest extends GdpSchemeTestCase {

	/**
	 * File column 0 maps to CUST_NO and column 1 to AMOUNT through the function GS_FUNC_TRIM. The
	 * count of 2 in conf and the isUsing check on GS_FUNC_TRIM both come from these two entries.
	 */
	private static final String MAP = "[{\"tabCol\":\"CUST_NO\",\"tabColnam\":\"客户号\",\"fileCol\":\"0\",\"fileColHead\":\"客户号\",\"ordNo\":1,\"mapType\":\"0\"},"
			+ "{\"tabCol\":\"AMOUNT\",\"fileCol\":\"1\",\"fileColHead\":\"金额\",\"ordNo\":2,\"mapType\":\"0\",\"funcId\":\"GS_FUNC_TRIM\"}]";

	@Before
	public void table() throws Exception {
		// IF NOT EXISTS lets this run before every test. The comment on cust_no supplies the tree
		// node name 客户号 checked at getTabColTreeNodes, and ORG is the column the fixed-format test
		// expects among the dimension columns.
		sql().execute("CREATE TABLE IF NOT EXISTS gs_t_cfg (cendat VARCHAR(8), gdp_taskid VARCHAR(32), gdp_orgidt VARCHAR(32), gdp_userid VARCHAR(32),"
				+ " cust_no VARCHAR(20) COMMENT '客户号', amount DECIMAL(18,2), ITEM_CODE VARCHAR(8), ITEM_NAME VARCHAR(200), VALUE VARCHAR(50), ORG VARCHAR(20))");
		openSchemeMenu();
	}

	private String conf(String id) {
		// Joins the configuration to its mappings and groups by table, so the result reads
		// table/count, for example gs_t_cfg/2 for the two entries of MAP. queryForObject needs
		// exactly one row, so a scheme saved without a configuration throws here rather than
		// returning null.
		return sql().queryForObject("select concat(tab_name, '/', count(*)) from gdp_vlconf c join gdp_vlmap m on m.scheme_id = c.scheme_id where c.scheme_id = ? group by tab_name", String.class, id);
	}

	@Test
	public void aCsvSchemeIsPreviewedMappedAndSaved() throws Exception {
		String id = scheme("GS_csv", "0");
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		assertEquals("/WEB-INF/mybi/gdp/scheme/gdp_scheme-config_varlength.jsp", response.getForwardedUrl());
		File csv = GdpSchemeFiles.text(dir.getRoot(), "loan.csv", GdpSchemeFiles.CSV);
		assertEquals("succ", upload("/gdp_scheme-config!uploadVarTmplFile.action", "varTmpl", csv).getString("result"));
		// headLine 1 takes the first line as column names, quoteChar 0 and spliter "," set how
		// lines are split, and filterWord "C009|C002" is expected to keep rows with C001 out of
		// the filter while dropping the C002 row from the preview.
		JSONObject p = json("/gdp_scheme-config!getFileColsFromUpdatedFile.action", "headLine", "1", "spliter", ",", "quoteChar", "0", "filterWord", "C009|C002");
		assertEquals("客户号", p.getJSONArray("fileCols").getJSONObject(0).getString("fcName"));
		assertTrue(p.getString("previewHtml").contains("C001"));
		assertTrue(!p.getString("previewHtml").contains("C002"));
		assertTrue(run("/gdp_scheme-config!getTabColTreeNodes.action", "tabName", "gs_t_cfg").contains("\"name\":\"客户号\""));
		assertEquals("succ", json("/gdp_scheme-config!saveSchemeConfig.action", "vlConfObj.schemeId", id, "vlConfObj.tabName", "gs_t_cfg",
				"vlConfObj.headLine", "1", "vlConfObj.spliter", ",", "vlConfObj.impType", "0", "colMapJson", MAP).getString("result"));
		assertEquals("gs_t_cfg/2", conf(id));
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		// The saved configuration has no filter word, so the preview rebuilt when the page is
		// reopened contains C002 again.
		assertTrue(((String) request.getAttribute("previewHtml")).contains("C002"));
		assertTrue(json("/gdp_function!checkFuncIsUsing.action", "id", "GS_FUNC_TRIM").getBoolean("isUsing"));
		// cell text is previewed as text, not read as markup
		upload("/gdp_scheme-config!uploadVarTmplFile.action", "varTmpl", GdpSchemeFiles.text(dir.getRoot(), "unit.csv", "金额<元>,R&D\n1,2\n"));
		// The expected header row shows the escaping on a real case: 金额<元> becomes 金额&lt;元&gt; and
		// R&D becomes R&amp;D.
		assertTrue(json("/gdp_scheme-config!getFileColsFromUpdatedFile.action", "headLine", "1", "spliter", ",", "quoteChar", "0")
				.getString("previewHtml").startsWith("<tr><th>金额&lt;元&gt;</th><th>R&amp;D</th></tr>"));
	}

	@Test
	public void eachSheetOfAnExcelSchemeIsConfigured() throws Exception {
		String id = scheme("GS_sheets", "1");
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		// hasSaved is false before any sheet of this scheme has been saved.
		assertEquals(false, request.getAttribute("hasSaved"));
		upload("/gdp_scheme-config!uploadVarTmplFile.action", "varTmpl", GdpSchemeFiles.excel(dir.getRoot(), "multi.xls", "贷款", "存款"));
		// The sheet list follows the workbook order, so index 1 is 存款, the second name given to
		// excel(). Each entry carries an id that the later calls use as that sheet's own scheme
		// id.
		JSONArray sheets = json("/gdp_scheme-config!parseSheetInfoFromExcel.action", "schemeObj.schemeId", id, "schemeObj.schemeName", "GS_sheets").getJSONArray("dataList");
		assertEquals("存款", sheets.getJSONObject(1).getString("sheetName"));
		assertEquals("succ", json("/gdp_scheme-config!saveSheetList.action", "schemeObj.schemeId", id, "sheetsJson", sheets.toString()).getString("result"));
		String sheet = sheets.getJSONObject(1).getString("id");
		assertTrue(json("/gdp_scheme-config!getFileColsBySheetNo.action", "id", sheet, "headLine", "1").getString("previewHtml").contains("C002"));
		// The sheet id, not the parent scheme id, goes in vlConfObj.schemeId, so the mapping is
		// attached to the 存款 sheet alone.
		json("/gdp_scheme-config!saveSheetConfig.action", "vlConfObj.schemeId", sheet, "vlConfObj.tabName", "gs_t_cfg", "vlConfObj.headLine", "1",
				"vlConfObj.impType", "1", "colMapJson", MAP);
		run("/gdp_scheme-config!toConfigSheetScheme.action", "id", sheet);
		assertEquals(true, request.getAttribute("hasConf"));
		JSONArray saved = JSONArray.fromObject(run("/gdp_scheme-config!findSheetSchemeList.action", "sheetObj.schemeId", id));
		// findSheetSchemeList answers a bare JSON array, and index 1 is the sheet just configured.
		// Deleting the first sheet must then leave one entry.
		assertEquals("gs_t_cfg", saved.getJSONObject(1).getString("tabName"));
		json("/gdp_scheme-config!deleteSheetScheme.action", "sheetObj.id", sheets.getJSONObject(0).getString("id"));
		assertEquals(1, JSONArray.fromObject(run("/gdp_scheme-config!findSheetSchemeList.action", "sheetObj.schemeId", id)).size());
	}

	@Test
	public void anErmsReportIsTurnedIntoCsvByItsAwkScript() throws Exception {
		String id = scheme("GS_erms", "2");
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		// Parsing fails while no awk script or report has been uploaded for this scheme.
		assertEquals("fail", json("/gdp_scheme-erms!parseErmsToCsv.action", "id", id).getString("result"));
		upload("/gdp_scheme-erms!uploadAwkFile.action", "awkScript", GdpSchemeFiles.text(dir.getRoot(), "r.awk", GdpSchemeFiles.AWK), "id", id);
		run("/gdp_scheme-erms!toEditAwk.action", "editFlag", "1", "id", id);
		// The awkScript attribute is a JSON object with fileName and content; the fileName is
		// passed back unchanged when the script is saved.
		JSONObject awk = JSONObject.fromObject(request.getAttribute("awkScript"));
		assertTrue(awk.getString("content").contains("printf"));
		assertEquals("succ", json("/gdp_scheme-erms!saveAwkFile.action", "id", id, "awkScriptFileName", awk.getString("fileName"),
				"scriptContent", GdpSchemeFiles.AWK).getString("result"));
		upload("/gdp_scheme-erms!uploadErmsFile.action", "ermsRpt", GdpSchemeFiles.text(dir.getRoot(), "r.txt", GdpSchemeFiles.ERMS), "id", id);
		JSONObject csv = json("/gdp_scheme-erms!parseErmsToCsv.action", "id", id);
		// The conversion is checked byte for byte, including the header line cust_no,amount and
		// the CRLF line endings.
		assertEquals("cust_no,amount\r\nC001,100.50\r\nC002,200.00\r\n", csv.getString("csvContent"));
		// No file is passed here, so the columns come from the CSV produced by the preceding
		// parseErmsToCsv call; column 1 is named amount.
		assertEquals("amount", json("/gdp_scheme-erms!parseFileColumn.action", "headLine", "1", "spliter", ",").getJSONArray("fileCols").getJSONObject(1).getString("fcName"));
		// report text is previewed as text, not read as markup
		upload("/gdp_scheme-erms!uploadErmsFile.action", "ermsRpt", GdpSchemeFiles.text(dir.getRoot(), "r2.txt", "  003  R&D<1>   5.00\n"), "id", id);
		json("/gdp_scheme-erms!parseErmsToCsv.action", "id", id);
		assertTrue(json("/gdp_scheme-erms!parseFileColumn.action", "headLine", "1", "spliter", ",").getString("previewHtml").contains("<td>R&amp;D&lt;1&gt;</td>"));
		assertEquals("succ", json("/gdp_scheme-erms!saveSchemeConfig.action", "vlConfObj.schemeId", id, "vlConfObj.tabName", "gs_t_cfg",
				"vlConfObj.headLine", "1", "vlConfObj.spliter", ",", "vlConfObj.impType", "0", "colMapJson", MAP).getString("result"));
		// After the save, the awk text is stored in the script column of gdp_vlconf.
		assertTrue(sql().queryForObject("select script from gdp_vlconf where scheme_id = ?", String.class, id).contains("printf"));
	}

	@Test
	public void aFixedFormatTemplateIsParsedIntoItemsAndDimensions() throws Exception {
		// Both items must exist before a template is uploaded, because the template cells name
		// these callbackCondition values and are checked against the dictionary.
		String c1 = json("/gdp_fix-item!saveItemObj.action", "itemObj.itemCode", "GSF001", "itemObj.itemName", "GS贷款").getString("callbackCondition");
		String c2 = json("/gdp_fix-item!saveItemObj.action", "itemObj.itemCode", "GSF002", "itemObj.itemName", "GS存款").getString("callbackCondition");
		String id = scheme("GS_fix", "3");
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		assertEquals("/WEB-INF/mybi/gdp/scheme/gdp_scheme-config_fix.jsp", response.getForwardedUrl());
		// a template naming an item code that is not in the dictionary is refused
		upload("/gdp_scheme-fix!uploadFixTmplFile.action", "fixTmpl", GdpSchemeFiles.fix(dir.getRoot(), "bad.xlsx", c1, "GSF999"));
		assertEquals("fail", json("/gdp_scheme-fix!getFixTmplFileSheetInfo.action", "fixconfObj.schemeId", id).getString("result"));
		// The file name itself carries the {AREA=N} dimension, which is one of the three entries
		// expected in dimList.
		upload("/gdp_scheme-fix!uploadFixTmplFile.action", "fixTmpl", GdpSchemeFiles.fix(dir.getRoot(), "t{AREA=N}.xlsx", c1, c2));
		JSONObject p = json("/gdp_scheme-fix!getFixTmplFileSheetInfo.action", "fixconfObj.schemeId", id);
		assertEquals("GS存款", p.getJSONArray("itemList").getJSONObject(1).getString("itemName"));
		assertEquals(3, p.getJSONArray("dimList").size());
		assertTrue(run("/gdp_scheme-fix!findDimColumnByTabName.action", "tabName", "gs_t_cfg").contains("\"COLUMNNAME\":\"ORG\""));
		assertEquals("succ", json("/gdp_scheme-fix!saveFixSchemeSheetInfo.action", "fixconfObj.schemeId", id, "fixconfObj.tabName", "gs_t_cfg",
				"fixconfObj.impType", "0").getString("result"));
		// in the same session the saved template counts as saved, and saving again reads it from the template folder
		assertEquals("true", json("/gdp_scheme-fix!checkHasSaved.action", "schemeObj.schemeId", id).getString("hasSaved"));
		// Saving a second time, now with impType 1, must also succeed.
		assertEquals("succ", json("/gdp_scheme-fix!saveFixSchemeSheetInfo.action", "fixconfObj.schemeId", id, "fixconfObj.tabName", "gs_t_cfg",
				"fixconfObj.impType", "1").getString("result"));
		run("/gdp_scheme-config!toSchemeConfig.action", "id", id);
		assertEquals("true", json("/gdp_scheme-fix!checkHasSaved.action", "schemeObj.schemeId", id).getString("hasSaved"));
		JSONObject saved = json("/gdp_scheme-fix!findSavedSheetInfo.action", "schemeId", id);
		assertEquals("gs_t_cfg", saved.getJSONObject("fixconfObj").getString("tabName"));
		// the file-name dimension {AREA=N}, the sheet-name one and the row dimension
		assertEquals(3, saved.getJSONArray("dimList").size());
		// Two saves still leave only two gdp_fixitem rows for the scheme, one for each item in the
		// template.
		assertEquals(2, (int) sql().queryForObject("select count(*) from gdp_fixitem where scheme_id = ?", Integer.class, id));
	}
}
