/*
 * Reads the first sheet of a fixed .xlsx file and prints the position, color name and value of
 * each cell whose style has a fill foreground color. Rows and cells are walked by index, skipping
 * gaps, and isColorOf maps the color to GREEN, RED, BLUE or null.
 */
package com.valvoza.mybi.gdp.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.valvoza.mybi.pim.util.ExcelUtil;

public class ExcelTest {
	public static void main(String[] args) throws Exception {
		String filePath = "C:/Users/Administrator/Desktop/新建 Microsoft Excel 工作表.xlsx";
		File file = new File(filePath);

		// The file is closed when the workbook is, also when reading fails.
		try (InputStream is = new FileInputStream(file); Workbook workBook = new XSSFWorkbook(is)) {

			Sheet sheet = workBook.getSheetAt(0);

			// getLastRowNum is a zero-based index, so the bound is inclusive; rows never written
			// come back as null.
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null)
					continue;

				// getLastCellNum is one past the last cell index, so the final pass gets null and
				// is skipped below.
				for (int c = 0; c <= row.getLastCellNum(); c++) {
					Cell cell = row.getCell(c);
					if (cell == null)
						continue;

					// The cast holds because the workbook is an XSSFWorkbook; null means the style
					// sets no fill foreground color.
					XSSFColor color = (XSSFColor) cell.getCellStyle().getFillForegroundColorColor();
					if (color != null) {
						// A number, date, formula or boolean cell is printed as text too.
						System.out.println("cellX:" + cell.getRowIndex() + ", cellY:" + cell.getColumnIndex() + ", color:" + isColorOf(color) + ", VAL:" + ExcelUtil.getCellValue(cell));
					}
				}
			}
		}
	}
	
	/**
	 * Only exact matches count: HSSF colors compare as colon-separated hex, XSSF colors as ARGB
	 * hex with alpha first, and any other shade or color type gives null.
	 */
	public static String isColorOf(Color color) {
		if (color instanceof HSSFColor) {
			if ("0:FFFF:0".equals(((HSSFColor) color).getHexString())) {
				return "GREEN";
			} else if ("FFFF:0:0".equals(((HSSFColor) color).getHexString())) {
				return "RED";
			} else if ("0:0:FFFF".equals(((HSSFColor) color).getHexString())) {
				return "BLUE";
			} else {
				return null;
			}
		} else if (color instanceof XSSFColor) {
			if ("FFFF0000".equals(((XSSFColor) color).getARGBHex())) {
				return "RED";
			} else if ("FF00FF00".equals(((XSSFColor) color).getARGBHex())) {
				return "GREEN";
			} else if ("FF0000FF".equals(((XSSFColor) color).getARGBHex())) {
				return "BLUE";
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
