/*
 * Drives the dimension type, dimension and item actions and checks their JSON answers. The first
 * test builds a type with two dimensions, edits and pages them, and deletes one dimension and then
 * the type. The second reads the next free item code as hex, imports and writes workbooks that
 * GdpSchemeFiles builds in dir, downloads the written workbook to check the codes in it, and
 * finally checks that a repeated name becomes a single item. Ids for later calls come from each
 * save's callbackCondition.
 */
package com.valvoza.mybi.gdp.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

/** Dimension types, dimensions and items; items imported from and written into colour-coded Excel. */
public class GdpFixTest extends GdpSchemeTestCase {

	@Test
	public void dimensionTypesAndTheirDimensionsAreManaged() throws Exception {
		run("/gdp_fix-dimtyp!toManage.action");
		assertEquals("/WEB-INF/mybi/gdp/fix/gdp_fix-dimtyp_manage.jsp", response.getForwardedUrl());
		// The save's callbackCondition is used as the type id for the update, the lookups, the
		// pager filter and the delete; d1 is taken the same way.
		String t = json("/gdp_fix-dimtyp!saveDimtypObj.action", "dimtypObj.dimtypCode", "GS_ORG", "dimtypObj.dimtypName", "GS机构").getString("callbackCondition");
		json("/gdp_fix-dimtyp!updateDimtypObj.action", "dimtypObj.dimtypId", t, "dimtypObj.dimtypCode", "GS_ORG", "dimtypObj.dimtypName", "GS机构2");
		assertEquals("GS机构2", json("/gdp_fix-dimtyp!findDimtypById.action", "dimtypObj.dimtypId", t).getString("dimtypName"));
		String d1 = json("/gdp_fix-dim!saveDimObj.action", "dimObj.dimtypId", t, "dimObj.dimCode", "ORG", "dimObj.dimInfo", "总行,分行").getString("callbackCondition");
		// The second dimension is saved without dimInfo, so the pager total for type t is 2 until
		// d1 is deleted.
		json("/gdp_fix-dim!saveDimObj.action", "dimObj.dimtypId", t, "dimObj.dimCode", "ORG2");
		json("/gdp_fix-dim!updateDimObj.action", "dimObj.dimId", d1, "dimObj.dimtypId", t, "dimObj.dimCode", "ORG1", "dimObj.dimKeyword", "k");
		assertEquals("GS机构2", json("/gdp_fix-dim!findDimById.action", "dimObj.dimId", d1).getString("dimtypName"));
		assertEquals(2, json("/gdp_fix-dim!findDimPager.action", "dimObj.dimtypId", t, "page", "1").getInt("total"));
		json("/gdp_fix-dim!deleteDimObj.action", "id", d1);
		assertEquals(1, json("/gdp_fix-dim!findDimPager.action", "dimObj.dimtypId", t, "page", "1").getInt("total"));
		// deleting a type takes its dimensions with it
		json("/gdp_fix-dimtyp!deleteDimtypObj.action", "id", t);
		assertEquals(0, json("/gdp_fix-dim!findDimPager.action", "dimObj.dimtypId", t, "page", "1").getInt("total"));
	}

	@Test
	public void itemsAreNumberedInHexImportedAndWrittenIntoExcel() throws Exception {
		run("/gdp_fix-item!toItemInput.action");
		// The itemCode attribute holds the next free code as hex text, for example "00001A", which
		// parses to 26. The imported new name is expected to take exactly that code, written back
		// with %06X as six upper-case hex digits.
		int next = Integer.parseInt((String) request.getAttribute("itemCode"), 16);
		assertTrue(next >= 1);
		// new names from red cells get the next codes; a name already an alias is skipped
		json("/gdp_fix-item!saveItemObj.action", "itemObj.itemCode", "GSI001", "itemObj.itemName", "GS甲余额", "itemObj.itemAlias", "GS甲余额");
		// GS甲 with 余额 appended equals the alias saved just above, so only GS乙 is new; it is
		// expected to take code next, with alias GS乙余额.
		assertEquals("succ", upload("/gdp_fix-item!importItems.action", "dataImp", GdpSchemeFiles.colour(dir.getRoot(), "c.xls", "GS甲", "GS乙")).getString("result"));
		String code = String.format("%06X", next);
		assertEquals("GS乙余额", json("/gdp_fix-item!findItemByCode.action", "itemObj.itemCode", code).getString("itemAlias"));
		json("/gdp_fix-item!updateItemObj.action", "itemObj.itemCode", code, "itemObj.itemName", "GS乙", "itemObj.itemAlias", "GS乙余额");
		assertEquals("succ", upload("/gdp_fix-item!writeToFile.action", "dataImp", GdpSchemeFiles.colour(dir.getRoot(), "w.xlsx", "GS甲", "GS乙")).getString("result"));
		run("/gdp_fix-item!downloadItemWritedFile.action");
		Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
		// Cells in column 1 of rows 1 and 2 on the first sheet are expected to hold each item's
		// code after a #, in the order the names were passed to colour.
		assertEquals("#GSI001", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		assertEquals("#" + code, wb.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		// The delete action takes several codes joined by a comma.
		json("/gdp_fix-item!deleteItemObj.action", "id", "GSI001," + code);
		assertEquals(0, json("/gdp_fix-item!findItemPager.action", "itemObj.itemName", "GS乙", "page", "1").getInt("total"));
		// a new name marked in two red cells becomes one item
		upload("/gdp_fix-item!importItems.action", "dataImp", GdpSchemeFiles.colour(dir.getRoot(), "d.xls", "GS丙", "GS丙"));
		assertEquals(1, json("/gdp_fix-item!findItemPager.action", "itemObj.itemName", "GS丙", "page", "1").getInt("total"));
	}
}
