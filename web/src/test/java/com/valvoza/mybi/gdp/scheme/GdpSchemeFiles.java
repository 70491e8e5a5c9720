package com.valvoza.mybi.gdp.scheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Template files for the scheme tests: CSV, Excel, ERMS report with its awk script, fixed-format and colour-coded Excel. */
public class GdpSchemeFiles {

	public static final String CSV = "客户号,金额,开户日期\nC001,100.5,20240101\nC002,200,20240202\n";

	public static final String ERMS = "ERMS REPORT 2024-01-31\n---------------------\n  001  C001   100.50\n  002  C002   200.00\n---------------------\nTOTAL 300.50\n";

	public static final String AWK = "BEGIN { print \"cust_no,amount\" }\n/^ +[0-9]+ / { printf \"%s,%s\\n\", $2, $3 }\n";

	public static File text(File dir, String name, String content) throws Exception {
		File f = new File(dir, name);
		FileUtils.writeStringToFile(f, content, "UTF-8");
		return f;
	}

	/** One sheet per name, each with the header row and two data rows of CSV. */
	public static File excel(File dir, String name, String... sheets) throws Exception {
		Workbook wb = name.endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
		for (String s : sheets) {
			Sheet sh = wb.createSheet(s);
			String[] lines = CSV.split("\n");
			for (int r = 0; r < lines.length; r++) {
				String[] v = lines[r].split(",");
				Row row = sh.createRow(r);
				for (int c = 0; c < v.length; c++) row.createCell(c).setCellValue(v[c]);
			}
		}
		return save(wb, new File(dir, name));
	}

	/** Fixed format: items #codes in B2:B3, a row dimension {ORG=...} in A2, a sheet-name dimension CUR. */
	public static File fix(File dir, String name, String code1, String code2) throws Exception {
		Workbook wb = new XSSFWorkbook();
		Sheet sh = wb.createSheet("{CUR=CNY}");
		sh.createRow(0).createCell(0).setCellValue("{ORG|TYPE=R|COUNT=N}");
		sh.getRow(0).createCell(1).setCellValue("余额");
		Row r = sh.createRow(1);
		r.createCell(0).setCellValue("总行");
		r.createCell(1).setCellValue("#" + code1);
		r = sh.createRow(2);
		r.createCell(0).setCellValue("分行");
		r.createCell(1).setCellValue("#" + code2);
		return save(wb, new File(dir, name));
	}

	/** Colour-coded: green column headings in row 0, blue row headings in column 0, red item cells. */
	public static File colour(File dir, String name, String rowHead1, String rowHead2) throws Exception {
		boolean x = name.endsWith(".xlsx");
		Workbook wb = x ? new XSSFWorkbook() : new HSSFWorkbook();
		CellStyle green = fill(wb, x, IndexedColors.BRIGHT_GREEN, 0, 255, 0);
		CellStyle blue = fill(wb, x, IndexedColors.BLUE, 0, 0, 255);
		CellStyle red = fill(wb, x, IndexedColors.RED, 255, 0, 0);
		Sheet sh = wb.createSheet("items");
		Row r0 = sh.createRow(0);
		r0.createCell(1).setCellValue("余额");
		r0.getCell(1).setCellStyle(green);
		String[] heads = {rowHead1, rowHead2};
		for (int i = 0; i < 2; i++) {
			Row r = sh.createRow(i + 1);
			r.createCell(0).setCellValue(heads[i]);
			r.getCell(0).setCellStyle(blue);
			r.createCell(1).setCellStyle(red);
		}
		return save(wb, new File(dir, name));
	}

	private static CellStyle fill(Workbook wb, boolean x, IndexedColors c, int r, int g, int b) {
		CellStyle s = wb.createCellStyle();
		s.setFillPattern(CellStyle.SOLID_FOREGROUND);
		if (x) ((XSSFCellStyle) s).setFillForegroundColor(new XSSFColor(new java.awt.Color(r, g, b)));
		else s.setFillForegroundColor(c.getIndex());
		return s;
	}

	private static File save(Workbook wb, File f) throws Exception {
		OutputStream os = new FileOutputStream(f);
		wb.write(os);
		os.close();
		return f;
	}
}
