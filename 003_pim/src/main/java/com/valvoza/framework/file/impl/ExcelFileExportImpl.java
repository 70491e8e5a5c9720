/*
 * Exports a list of beans or Maps as an xls or xlsx workbook, or as delimited GBK text. getCols
 * builds the column list from one source, checked in this order: header objects, then the
 * custom_col string, then @ExcelVOAttribute fields of clazz. getValue reads each cell's value by
 * field name, either from a Map or by reflection. output either wraps the bytes in memory or
 * writes them to filepath and reopens that file, so a caller building a file in pages calls
 * setFilepath, setStartRow and setExportTitle before each export call.
 */
package com.valvoza.framework.file.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.valvoza.framework.file.FileExport;
import com.valvoza.framework.file.vo.ExcelVOAttribute;
import com.valvoza.mybi.pim.asynctask.execute.export.FileExportImpl;

/**
 * 列表数据导出为Excel或文本
 * <li>列来源依次为：表头列表、自定义列custom_col("field:key#val:key#val,field2")、实体字段上的@ExcelVOAttribute(isExport=true)</li>
 * <li>未设filepath时整个文件在内存中生成；设了filepath时写入(或追加到)该文件，从startRow之后的行起写数据，exportTitle决定是否写标题行</li>
 */
public class ExcelFileExportImpl<T> implements FileExport<T> {

	/**
	 * Null when the header-list constructor is used; findField then finds nothing, so custom_col
	 * columns are all dropped.
	 */
	private Class<T> clazz;

	private List<ExcelFileHeader> excelFileHeaders;

	private String custom_col;

	private String filepath;

	/**
	 * Data rows go to sheet row startRow + 1 onward; row 0 is reserved for the title.
	 */
	private int startRow = 0;

	private boolean exportTitle = true;

	public ExcelFileExportImpl(Class<T> clazz) {
		this.clazz = clazz;
	}

	public ExcelFileExportImpl(List<ExcelFileHeader> excelFileHeaders) {
		this.excelFileHeaders = excelFileHeaders;
	}

	/** 一列的导出配置 */
	private static class Col {
		String name;
		String fieldName;
		String column;
		/**
		 * Defaults apply when a header or annotation leaves the type unset or the width at 0.
		 */
		String fieldType = "string";
		String align;
		int width = 16;
	}

	private List<Col> getCols() {
		List<Col> cols = new ArrayList<Col>();
		// A non-empty header list wins, and custom_col and annotations are then ignored.
		if (excelFileHeaders != null && excelFileHeaders.size() > 0) {
			for (ExcelFileHeader h : excelFileHeaders) {
				Col c = new Col();
				c.name = h.getName();
				c.fieldName = h.getFieldName();
				c.align = h.getAlign();
				if (h.getFieldType() != null) c.fieldType = h.getFieldType();
				if (h.getWidth() != 0) c.width = h.getWidth();
				cols.add(c);
			}
		} else if (custom_col != null && !custom_col.equals("")) {
			// Example: "amt:name#Amount:width#20,code" gives column amt titled Amount with width
			// 20, then column code titled code with width 16.
			for (String colStr : custom_col.split(",")) {
				String[] parts = colStr.split(":");
				// Names that are not fields of clazz or its superclasses are skipped.
				if (findField(parts[0]) == null) continue;
				Col c = new Col();
				c.fieldName = parts[0];
				c.name = parts[0];
				// Pieces with no '#' or with nothing after it are skipped, and unknown keys are
				// ignored. A non-numeric width throws NumberFormatException.
				for (int i = 1; i < parts.length; i++) {
					int idx = parts[i].indexOf('#');
					if (idx < 0 || idx == parts[i].length() - 1) continue;
					String key = parts[i].substring(0, idx), val = parts[i].substring(idx + 1);
					if (key.equals("name")) c.name = val;
					else if (key.equals("fieldType")) c.fieldType = val;
					else if (key.equals("align")) c.align = val;
					else if (key.equals("width")) c.width = Integer.parseInt(val);
				}
				cols.add(c);
			}
		} else if (clazz != null) {
			// Fields are collected from the class up through each superclass, skipping those
			// marked isExport=false.
			for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
				for (Field f : cls.getDeclaredFields()) {
					ExcelVOAttribute attr = f.getAnnotation(ExcelVOAttribute.class);
					if (attr == null || !attr.isExport()) continue;
					Col c = new Col();
					c.name = attr.name();
					c.fieldName = f.getName();
					c.column = attr.column();
					c.fieldType = attr.fieldType();
					c.align = attr.align();
					if (attr.width() != 0) c.width = attr.width();
					cols.add(c);
				}
			}
			// Columns are ordered by FileExportImpl.getExcelCol of each column letter, not by
			// field order.
			Collections.sort(cols, new Comparator<Col>() {
				public int compare(Col a, Col b) {
					return FileExportImpl.getExcelCol(a.column) - FileExportImpl.getExcelCol(b.column);
				}
			});
		}
		return cols;
	}

	private Field findField(String name) {
		for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
			try {
				Field f = cls.getDeclaredField(name);
				// setAccessible lets getValue read private fields.
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 到父类中找
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Object getValue(Object row, Col c) throws IllegalAccessException {
		// Map rows are read by key, so a missing key gives an empty cell.
		if (row instanceof Map) {
			return ((Map<String, Object>) row).get(c.fieldName);
		}
		Field f = findField(c.fieldName);
		return f == null ? null : f.get(row);
	}

	@Override
	public InputStream exportFile(List<T> list, String exportType, String sheetName) throws Exception {
		// Any other exportType, including null, falls through to comma-separated text.
		boolean xls = "xls".equals(exportType) || "excel2003".equals(exportType);
		boolean xlsx = "xlsx".equals(exportType) || "excel2007".equals(exportType);
		if (!xls && !xlsx) {
			return exportTxtFile(list, ",", "", "");
		}
		List<Col> cols = getCols();
		File file = filepath == null ? null : new File(filepath);
		Workbook workbook;
		// In file mode an existing workbook is reopened, so later pages add rows to it.
		if (file != null && file.exists()) {
			FileInputStream in = new FileInputStream(file);
			workbook = WorkbookFactory.create(in);
			in.close();
		} else {
			workbook = xls ? new HSSFWorkbook() : new XSSFWorkbook();
		}
		// An existing first sheet is reused, and sheetName is then ignored.
		Sheet sheet = workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : workbook.createSheet(sheetName);
		if (exportTitle) {
			CellStyle titleStyle = workbook.createCellStyle();
			Font font = workbook.createFont();
			font.setBold(true);
			titleStyle.setFont(font);
			titleStyle.setAlignment(CellStyle.ALIGN_CENTER);
			titleStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			titleStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			Row row = sheet.createRow(0);
			for (int i = 0; i < cols.size(); i++) {
				Cell cell = row.createCell(i);
				cell.setCellValue(cols.get(i).name);
				cell.setCellStyle(titleStyle);
				// POI widths are in 1/256 of a character, capped at 250 characters; width 16 gives
				// 4096.
				sheet.setColumnWidth(i, Math.min(cols.get(i).width, 250) * 256);
			}
		}
		// One style per column is shared by all of that column's cells, so the style count does
		// not grow with the row count.
		CellStyle[] styles = new CellStyle[cols.size()];
		for (int i = 0; i < cols.size(); i++) {
			styles[i] = workbook.createCellStyle();
			styles[i].setBorderBottom(CellStyle.BORDER_THIN);
			styles[i].setBorderTop(CellStyle.BORDER_THIN);
			styles[i].setBorderLeft(CellStyle.BORDER_THIN);
			styles[i].setBorderRight(CellStyle.BORDER_THIN);
			String align = cols.get(i).align;
			// center gives center; right, or a blank align on a number column, gives right;
			// everything else gives left.
			styles[i].setAlignment("center".equals(align) ? CellStyle.ALIGN_CENTER
					: "right".equals(align) || (align == null || align.equals("")) && "number".equals(cols.get(i).fieldType) ? CellStyle.ALIGN_RIGHT
					: CellStyle.ALIGN_LEFT);
		}
		for (int r = 0; r < list.size(); r++) {
			Row row = sheet.createRow(startRow + r + 1);
			for (int i = 0; i < cols.size(); i++) {
				Object val = getValue(list.get(r), cols.get(i));
				Cell cell = row.createCell(i);
				// Numbers are written as numeric cells. Strings in number columns are converted
				// only if they match the pattern: "12.5" and "-3" convert, "1,000" stays text.
				if (val instanceof Number || "number".equals(cols.get(i).fieldType) && val != null && val.toString().matches("-?\\d*\\.?\\d+")) {
					cell.setCellValue(Double.parseDouble(val.toString()));
				} else {
					cell.setCellValue(val == null ? "" : String.valueOf(val));
				}
				cell.setCellStyle(styles[i]);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		// append is false because the workbook bytes already hold every earlier row.
		return output(bytes.toByteArray(), false);
	}

	@Override
	public InputStream exportTxtFile(List<T> list, String separator, String topInfo, String bottomInfo) throws Exception {
		List<Col> cols = getCols();
		StringBuilder sb = new StringBuilder();
		if (topInfo != null && !topInfo.equals("")) {
			// Lines end with CRLF, and each value, including the last in a row, is followed by the
			// separator.
			sb.append(topInfo).append("\r\n");
		}
		if (exportTitle) {
			for (Col c : cols) {
				sb.append(c.name).append(separator);
			}
			sb.append("\r\n");
		}
		for (T row : list) {
			for (Col c : cols) {
				sb.append(textField(getValue(row, c), separator)).append(separator);
			}
			sb.append("\r\n");
		}
		if (bottomInfo != null && !bottomInfo.equals("")) {
			sb.append(bottomInfo);
		}
		// Text is encoded as GBK.
		return output(sb.toString().getBytes("GBK"), true);
	}

	/** 文本导出的一个值：null为空；含分隔符、引号或换行的值加引号，其中的引号双写 */
	public static String textField(Object val, String separator) {
		// Example with separator ",": a,b becomes "a,b" in quotes, and x"y becomes "x""y". An
		// empty separator is contained in every string, so every value would be quoted.
		String text = val == null ? "" : String.valueOf(val);
		if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r"))
			text = "\"" + text.replace("\"", "\"\"") + "\"";
		return text;
	}

	/** 内存模式返回字节流；文件模式写入filepath(文本为追加)并返回该文件的流 */
	private InputStream output(byte[] content, boolean append) throws Exception {
		if (filepath == null) {
			return new ByteArrayInputStream(content);
		}
		File file = new File(filepath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Text output appends, so calls in file mode accumulate lines in the same file.
		OutputStream out = new FileOutputStream(file, append);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		// The returned stream reads the whole file, not just this call's content, and the caller
		// must close it.
		return new FileInputStream(file);
	}

	public void setCustom_col(String custom_col) {
		this.custom_col = custom_col;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setExportTitle(boolean exportTitle) {
		this.exportTitle = exportTitle;
	}
}
