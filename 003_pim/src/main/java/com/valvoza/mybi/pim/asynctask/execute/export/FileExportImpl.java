/*
 * Writes rows taken from an ExportWriteExecutor's data queue into an xlsx workbook or a
 * comma-separated text file at filepath. Columns come either from a list of ExcelFileHeader
 * objects, read from Map rows by fieldName, or from fields of clazz chosen and configured by the
 * custom_col string and read by reflection. Each column becomes an Excel_RowInfo with a zero-based
 * column index. exportFile picks a writer from exportType, and each writer polls the queue,
 * sleeping one second when it is empty, until the task's read state is success and the queue is
 * drained; the error state makes it return false. Callers set filepath and exportType, and
 * optionally custom_col, startRow or exportTitle, before calling exportFile.
 */
package com.valvoza.mybi.pim.asynctask.execute.export;

import com.valvoza.framework.file.FileExport;
import com.valvoza.framework.file.impl.ExcelFileExportImpl;
import com.valvoza.framework.file.impl.ExcelFileHeader;
import com.valvoza.framework.file.vo.ExcelVOAttribute;
import com.valvoza.framework.utils.file.FileUtil;
import com.valvoza.mybi.pim.asynctask.Pim_asynctask_constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FileExportImpl<T> {
	/**
	 * Logs under FileExport's category, and the logger is shared by all instances.
	 */
	protected static final Log log = LogFactory.getLog(FileExport.class);
	/**
	 * Row type whose declared fields exportFileByAnnoObj offers as columns; it is null when the
	 * instance is built from headers.
	 */
	private Class<T> clazz;
	/**
	 * When non-empty, this list takes precedence over clazz and custom_col in both exportFile and
	 * exportTxtFile.
	 */
	private List<ExcelFileHeader> excelFileHeaders;
	/**
	 * Comma-separated entries of the form "fieldName:key#value:key#value", e.g.
	 * "price:fieldType#number:width#12"; the column order follows the entries, not the field
	 * declarations.
	 */
	private String custom_col;
	/**
	 * Offset added to every xlsx data row number; the header row stays on row 0.
	 */
	private int startRow = 0;
	/**
	 * Read only by buildCSVExcel; the xlsx writer always writes its header row.
	 */
	private boolean exportTitle = true;
	/**
	 * Target file: the xlsx writer reads it as a template and then overwrites it, while the text
	 * writer appends to it.
	 */
	private String filepath;
	/**
	 * Must be set before exportFile; if it is null, the equals call throws inside the try and
	 * exportFile returns false.
	 */
	private String exportType;
	/**
	 * Set by exportFile; both writers poll it for the task read state and the row queue.
	 */
	private ExportWriteExecutor executor;

	public FileExportImpl(Class<T> clazz) {
		this.clazz = clazz;
	}

	public FileExportImpl(List<ExcelFileHeader> excelFileHeaders) {
		this.excelFileHeaders = excelFileHeaders;
	}

	/**
	 * Returns true only when the chosen writer finishes. Exceptions from exportFileByAnnoObj, such
	 * as a non-numeric width, are thrown before the try and reach the caller.
	 */
	public boolean exportFile(ExportWriteExecutor executor, String sheetName) {
		List<Excel_RowInfo> excelRowInfos = new ArrayList<>();
		this.executor = executor;

		// 根据表头或自定义列配置构建列信息
		if (excelFileHeaders != null && excelFileHeaders.size() > 0) {
			for (int i = 0; i < excelFileHeaders.size(); i++) {
				ExcelFileHeader excelFileHeader = excelFileHeaders.get(i);
				Excel_RowInfo excelRowInfo = new Excel_RowInfo(excelFileHeader);
				// 设置列索引为序号
				excelRowInfo.excel_colindex = i;

				excelRowInfos.add(excelRowInfo);
			}
		} else {
			// Without headers, columns come only from custom_col; if custom_col is empty the list
			// is empty and rows produce no cells.
			excelRowInfos = exportFileByAnnoObj();
		}

		boolean result = true;
		try {
			// "xlsx" and "excel2007" go to the streaming workbook and "csv" to comma text. Any
			// other value reaches exportTxtFile, which rebuilds the same columns and writes the
			// same comma format.
			if (exportType.equals("xlsx") || exportType.equals("excel2007")) {
				result = buildXSLXExcel(sheetName, excelRowInfos);
			} else {
				if (exportType.equals("csv"))
					result = buildCSVExcel(excelRowInfos, ",", "", "");
				else {
					result = exportTxtFile(",", "", "");
				}
			}
		} catch (Exception e) {
			log.error("Export Output is closed ");
			log.error(e);
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 根据自定义列配置(custom_col)取需要导出的字段
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Excel_RowInfo> exportFileByAnnoObj() {
		// getDeclaredFields covers only fields declared on clazz itself, not inherited ones.
		Field[] allFields = clazz.getDeclaredFields();// 得到所有field
		List<Excel_RowInfo> excelRowInfos = new ArrayList<Excel_RowInfo>();
		// 获取需要导出的字段
		Excel_RowInfo[] custRowInfoArr = null;
		if (custom_col != null && !custom_col.equals("")) {
			// One slot per custom_col entry, so the final column order follows custom_col and not
			// the field declaration order.
			custRowInfoArr = new FileExportImpl.Excel_RowInfo[custom_col.split(",").length];
		}
		String names[] = new String[5];
		for (Field field : allFields) {
			// 获取需要导出的字段
			if (custom_col != null && !custom_col.equals("")) {
				// 设置类的成员变量为可存取
				field.setAccessible(true);
				// Each field is compared against every entry, so a field named in two entries
				// yields two columns.
				String[] cols = custom_col.split(",");
				for(int k=0;k<cols.length;k++){
					String[] tmpstr = cols[k].split(":");
					if (tmpstr == null || tmpstr[0] == null
							|| !tmpstr[0].equals(field.getName()))
						continue;
					// Starts from a blank header and is then adjusted by the entry's key#value
					// parts; only these reflective columns get a Field, so object rows work only
					// on this path.
					Excel_RowInfo excelRowInfo = this.new Excel_RowInfo(new ExcelFileHeader());
					excelRowInfo.field = field;
					if (tmpstr.length > 1) {
						for (int j = 1; j < tmpstr.length; j++) {
							// Each remaining part is one "key#value" setting, e.g. "name#Price"
							// sets the column title.
							excelRowInfo.setColByStr(tmpstr[j]);
						}
					} 
					// An entry that names no declared field leaves its slot null.
					custRowInfoArr[k] = excelRowInfo;
					
				}
			}
		}
		if (custRowInfoArr != null) {
			// Null slots are skipped and indices are reassigned consecutively: entries
			// "a,missing,b" give a at index 0 and b at index 1.
			int index = 0;
			for (Object value : custRowInfoArr) {
				if (value != null) {
					Excel_RowInfo rowInfo = (Excel_RowInfo) value;
					rowInfo.excel_colindex = index;
					excelRowInfos.add(rowInfo);
					index++;
				}
			}
			return excelRowInfos;
		}

		return excelRowInfos;
	}

	/**
	 * 内部类，主要是解析annotation的值
	 * 
	 *
	 */
	private class Excel_RowInfo {
		/**
		 * 中文描述，对应Excel的列名
		 */
		private String name;
		/**
		 * 列号 A,B,C,D,E...
		 */
		private String column;
		/**
		 * 下拉选项，逗号分隔，每项为 值##显示文本
		 */
		private String combo;
		/**
		 * 是否要导出
		 */
		private boolean isExport;
		/**
		 * 字段类型(支持:number,date,string)
		 */
		private String fieldType;
		/**
		 * 列内容对齐方式(left,center,right)
		 */
		private String align;
		/**
		 * 列宽
		 */
		private int width;
		/**
		 * 数据格式
		 */
		private String format;

		/**
		 * 列索引
		 */
		private int excel_colindex;

		/**
		 * 字段类
		 */
		@SuppressWarnings("rawtypes")
		private Field field;

		/**
		 * 字段名
		 */
		private String fieldName;

		/**
		 * Cell样式
		 */
		private CellStyle cellStyle;

		/**
		 * Copies every annotation attribute; field, fieldName and excel_colindex stay unset for
		 * the caller to fill.
		 */
		private Excel_RowInfo(ExcelVOAttribute attr) {
			this.name = attr.name();
			this.column = attr.column();
			this.combo = attr.combo();
			this.isExport = attr.isExport();
			this.fieldType = attr.fieldType();
			this.align = attr.align();
			this.width = attr.width();
			this.format = attr.format();
		}

		/**
		 * Fills defaults of an empty combo, "string" type and width 16 when the header leaves them
		 * unset, and always marks the column exported. field stays null, so these columns can only
		 * be filled from Map rows through fieldName.
		 */
		private Excel_RowInfo(ExcelFileHeader excelFileHeader) {
			this.name = excelFileHeader.getName();
			this.column = excelFileHeader.getColumn();
			this.combo = (excelFileHeader.getCombo() == null) ? ""
					: excelFileHeader.getCombo();
			this.isExport = true;
			this.fieldType = (excelFileHeader.getFieldType() == null) ? "string"
					: excelFileHeader.getFieldType();
			this.align = excelFileHeader.getAlign();
			this.width = (excelFileHeader.getWidth() == 0) ? 16
					: excelFileHeader.getWidth();
			this.format = excelFileHeader.getFormat();
			this.fieldName = excelFileHeader.getFieldName();
		}

		private void setColByStr(String str) {
			// Parts without '#' are ignored.
			if (str == null || str.indexOf("#") < 0)
				return;
			String key = str.split("#")[0];
			// Only the text between the first and second '#' becomes the value.
			String val = str.split("#")[1];

			if (key.equals("name")) {
				// In every branch an empty value keeps the current setting; unknown keys are
				// ignored.
				this.name = (val.equals("")) ? this.name : val;
			} else if (key.equals("column")) {
				this.column = (val.equals("")) ? this.column : val;
			} else if (key.equals("combo")) {
				this.combo = (val.equals("")) ? this.combo : val;
			} else if (key.equals("isExport")) {
				// Any non-empty value other than "false" turns export on.
				this.isExport = (val.equals("")) ? this.isExport : !(val
						.equals("false"));
			} else if (key.equals("fieldType")) {
				this.fieldType = (val.equals("")) ? this.fieldType : val;
			} else if (key.equals("align")) {
				this.align = (val.equals("")) ? this.align : val;
			} else if (key.equals("width")) {
				// A non-numeric width throws NumberFormatException out of exportFileByAnnoObj.
				this.width = (val.equals("")) ? this.width : Integer
						.parseInt(val);
			} else if (key.equals("format")) {
				this.format = (val.equals("")) ? this.format : val;
			} else if (key.equals("fieldName")) {
				this.fieldName = (val.equals("")) ? this.fieldName : val;
			}
		}

	}

	/**
	 * 使用Excel2007样式导出(xlsx)
	 * 
	 * @param sheetName
	 *            每个Sheet的名称(大于100W行开始拆分新的Sheet)
	 * @param excel_RowInfos
	 * @return
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public boolean buildXSLXExcel(String sheetName,
			List<Excel_RowInfo> excel_RowInfos) {
		// Sheet样本个数
		int sheetSize = 1000000;
		FileInputStream in = null;
		SXSSFWorkbook sxssfWorkbook = null;
		try {
			Workbook workbook = null;
			File txt = new File(filepath);// 导出目标文件
			// A missing target gets its parent directories and a workbook file created by
			// FileUtil; that file is then loaded as the template, whose first sheet receives the
			// data.
			if (!txt.exists()) {
				if (!txt.getParentFile().exists()) {
					txt.getParentFile().mkdirs();
				}

				FileUtil.createExcel2007(new String[] { filepath });
			}
		
			// Keeps at most 1000 rows in memory and flushes older rows to temporary files, which
			// dispose() removes at the end. Rows below that window can no longer be reached through
			// the sheet.
			in = new FileInputStream(txt);
			sxssfWorkbook = new SXSSFWorkbook(new XSSFWorkbook(in),1000);
			
			// 预加载所有单元格样式
			for (int j = 0; j < excel_RowInfos.size(); j++) {
				// One content style per column is created here and shared by every data cell of
				// that column, instead of one style per cell.
				Excel_RowInfo excel_RowInfo = excel_RowInfos.get(j);
				excel_RowInfo.cellStyle = getCellStyle(sxssfWorkbook,
						excel_RowInfo, "content");
			}

			// Counts data rows written across all sheets; it advances only when a row was actually
			// taken from the queue.
			int rowIndex = 0;
			Sheet sheet = null;
			Row row = null;
			Cell cell = null;
			Excel_RowInfo excel_RowInfo;
			// 循环数据
			while (!Pim_asynctask_constant.TASK_READSTATE_SUCC.equals(executor.getTask().getReadState())
					|| !executor.getDataQueue().isEmpty()) {

				// 大于100W行,分割Sheet
				if (rowIndex == 0) {
					// The first data pass reuses the template's first sheet, renamed to sheetName,
					// so the template needs at least one sheet.
					sheet = sxssfWorkbook.getSheetAt(0);
					sxssfWorkbook.setSheetName(0, sheetName);
				} else if (rowIndex % sheetSize == 0 && sxssfWorkbook.getNumberOfSheets() <= rowIndex / sheetSize) {
					// Only one new sheet per million rows, even when an empty queue brings the loop back here.
					sheet = sxssfWorkbook.createSheet();
					// Later sheets are named by their million-row block: rowIndex 1,000,000 gives
					// sheetName + "1" and 2,000,000 gives sheetName + "2".
					sxssfWorkbook.setSheetName(sxssfWorkbook.getNumberOfSheets() - 1, sheetName + (rowIndex / sheetSize));
				}

				// 如果rowIndex = 0或者等于每个sheet的第一行数据
				if (rowIndex == 0 || rowIndex % sheetSize == 0) {
					// The header is rewritten on row 0 of each new sheet, and a fresh title style
					// is created for every header cell.
					row = sheet.createRow(0);// 如果是第一行，则创建头部
					// Heights are in twentieths of a point: 20*20 = 400 gives a 20-point header,
					// and 15*20 gives 15-point data rows.
					row.setHeight((short) (20 * 20));
					for (int i = 0; i < excel_RowInfos.size(); i++) {
						excel_RowInfo = excel_RowInfos.get(i);

						int col = excel_RowInfo.excel_colindex;
						cell = row.createCell(col);
						cell.setCellType(Cell.CELL_TYPE_STRING);// 文本格式
						cell.setCellValue(excel_RowInfo.name);
						// Widths are in 1/256 of a character and capped at 250 characters: width
						// 16 gives 4096, and width 300 gives 64000.
						sheet.setColumnWidth(excel_RowInfo.excel_colindex,
								excel_RowInfo.width > 250 ? 250*256 : excel_RowInfo.width * 256);
						CellStyle cellStyle_title = getCellStyle(sxssfWorkbook,
								excel_RowInfo, "title");
						cell.setCellStyle(cellStyle_title);
					}
				}

				// 创建数据行
				row = sheet.createRow((rowIndex % sheetSize) + 1 + startRow);

				// 设置行高
				row.setHeight((short) (15 * 20));
				// The data row created above is at (rowIndex mod 1,000,000) + 1 + startRow. With
				// startRow 0, rowIndex 0 lands on row 1 and rowIndex 1,000,000 lands on row 1 of
				// the second sheet. The row is created before the queue is checked, so an idle
				// pass creates the same row number again.
				T vo = null;
				// The error state stops the export at once; finally still disposes the workbook,
				// and the target file is not rewritten.
				if (executor.getTask().getReadState().equals(Pim_asynctask_constant.TASK_READSTATE_ERROR)) {
					return false;
				} else if(!executor.getDataQueue().isEmpty()){
					// takeRowData is called only after the queue reported a row.
					vo = (T) executor.takeRowData();
					// 循环列
					for (int j = 0; j < excel_RowInfos.size(); j++) {
						excel_RowInfo = excel_RowInfos.get(j);
						// An IllegalArgumentException, such as field.get on an object of another
						// class, is logged and skips only that cell. Other exceptions end the
						// export through the outer catch.
						try {
							if (excel_RowInfo.isExport) {
								cell = row.createCell(excel_RowInfo.excel_colindex);

								// 创建单元格数据
								Object val = null;
								// Map rows are read by fieldName; any other row is read through
								// the reflected field, which only the custom_col path sets.
								if (vo instanceof Map<?, ?>) {
									val = ((Map<String, Object>) vo)
											.get(excel_RowInfo.fieldName);
								} else {
									val = excel_RowInfo.field.get(vo);
								}

								setCellValue(cell, excel_RowInfo, val);
								cell.setCellStyle(excel_RowInfo.cellStyle);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							log.error(e);
						}
					}
					rowIndex++;
				} else {//如果数据队列为空休眠1s
					// With no row ready, the loop waits one second and then rechecks the read
					// state.
					Thread.sleep(1000);
				}

			}
			// The whole workbook is written only after the loop. Opening this stream truncates the
			// template file, whose content XSSFWorkbook has already read into memory.
			FileOutputStream out = new FileOutputStream(filepath);
			out.flush();
			sxssfWorkbook.write(out);
			out.close();
			System.gc();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				log.error(e);
			}
			// dispose removes the streaming workbook's temporary files on every exit, including
			// the early false return.
			if (sxssfWorkbook != null)
				sxssfWorkbook.dispose();
		}
		return false;
	}

	/**
	 * 输出csv文件
	 * 
	 * @param excel_RowInfos
	 * @param separator
	 * @param topInfo
	 * @param bottomInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public boolean buildCSVExcel(List<Excel_RowInfo> excel_RowInfos,
			String separator, String topInfo, String bottomInfo) {

		// The whole text is built in memory and written only once the queue is finished.
		StringBuffer sb = new StringBuffer();
		try {
			if (topInfo != null && !topInfo.equals("")) {
				sb.append(topInfo);
				sb.append("\r\n");
			}
			// 循环列
			if (exportTitle) { //是否需要导出标题
				for (int i = 0; i < excel_RowInfos.size(); i++) {
					Excel_RowInfo excel_RowInfo = excel_RowInfos.get(i);
					sb.append(excel_RowInfo.name);
					if (i < excel_RowInfos.size() - 1)
						sb.append(separator);
				}
				// The header ends with a trailing separator before CRLF, so names "A" and "B" give
				// "A,B,\r\n"; data rows end the same way. Names are written unquoted.
				sb.append(separator);
				sb.append("\r\n");
			}

			// 循环行
			while (!Pim_asynctask_constant.TASK_READSTATE_SUCC.equals(executor.getTask().getReadState())
					|| !executor.getDataQueue().isEmpty()) {
				T vo = null;
				if (executor.getTask().getReadState().equals(Pim_asynctask_constant.TASK_READSTATE_ERROR)) {
					// On the error state nothing is written to the file.
					return false;
				} else if(!executor.getDataQueue().isEmpty()){
					vo = (T) executor.takeRowData();
					// 循环所有列
					for (int j = 0; j < excel_RowInfos.size(); j++) {
						Excel_RowInfo excel_RowInfo = excel_RowInfos.get(j);
						// 获取数据
						Object val = null;
						if (vo instanceof Map<?, ?>) {
							val = ((Map<String, Object>) vo)
									.get(excel_RowInfo.fieldName);
						} else {
							// Header columns have no field, so a non-Map row fails here and the
							// outer catch returns false.
							val = excel_RowInfo.field.get(vo);
						}

						// Values are written with String.valueOf, and every column is written
						// whatever its isExport flag. Null becomes an empty field. A value holding the
						// separator, a quote or a line break is quoted, its quotes doubled.
						sb.append(ExcelFileExportImpl.textField(val, separator));
						if (j < excel_RowInfos.size() - 1)
							sb.append(separator);
					}
					sb.append(separator);
					sb.append("\r\n");
				} else {//如果数据队列为空休眠1s
					Thread.sleep(1000);
				}
			}
			if (bottomInfo != null && !bottomInfo.equals("")) {
				// bottomInfo is appended without a trailing line break.
				sb.append(bottomInfo);
			}
			// The text is encoded as GBK.
			byte[] content = sb.toString().getBytes("GBK");
			File txt = new File(filepath);// 导出目标文件
			if (!txt.exists()) {
				if (!txt.getParentFile().exists()) {
					txt.getParentFile().mkdirs();
				}
				txt.createNewFile();
			}

			// Append mode keeps any existing file content, and the export is added after it.
			FileOutputStream fos = new FileOutputStream(txt, true);// 以追加方式写入文件
			fos.write(content);
			fos.close();
			return true;
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rebuilds the column list the same way exportFile does and delegates to buildCSVExcel;
	 * exceptions are logged and give false.
	 */
	public boolean exportTxtFile(String separator, String topInfo,
			String bottomInfo) throws Exception {
		try {
			List<Excel_RowInfo> excelRowInfos = new ArrayList<>();

			// 根据表头或自定义列配置构建列信息
			if (excelFileHeaders != null && excelFileHeaders.size() > 0) {
				for (int i = 0; i < excelFileHeaders.size(); i++) {
					ExcelFileHeader excelFileHeader = excelFileHeaders.get(i);
					Excel_RowInfo excelRowInfo = new Excel_RowInfo(
							excelFileHeader);
					// 设置列索引为序号
					excelRowInfo.excel_colindex = i;

					excelRowInfos.add(excelRowInfo);
				}
			} else {
				excelRowInfos = exportFileByAnnoObj();
			}
			return buildCSVExcel(excelRowInfos, separator, topInfo, bottomInfo);
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取excel实际列号
	 * 
	 * @param col
	 *            26进制型的字符串，如A,B,C,D,E....AA,AB,AC....
	 * @return
	 */
	public static int getExcelCol(String col) {
		// Reads letters as base 26 and returns a zero-based index: "A" gives -1 + 1 = 0, "Z" gives
		// 25, and "AB" gives -1 + 1*26 + 2 = 27. Lower case is accepted, and an empty string gives
		// -1.
		col = col.toUpperCase();
		// 从-1开始计算,字符A为1
		int count = -1;
		char[] cs = col.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			count += (cs[i] - 64) * Math.pow(26, cs.length - 1 - i);
		}
		return count;
	}

	/**
	 * 设定某列被选择时候的下拉菜单
	 * 
	 * @param sheet
	 *            这个对应的 Excel的一张表格，比如 sheet1
	 * @param textlist
	 *            下拉菜单内容数组 例： 男,女
	 * @param firstRow
	 *            起始行
	 * @param endRow
	 *            结束行
	 * @param firstCol
	 *            起始列
	 * @param endCol
	 *            结束列
	 * @return 设定好下拉数据索引的 Excel的一张表格
	 */
	public static Sheet setHSSFValidation(Sheet sheet, String textlist,
			int firstRow, int endRow, int firstCol, int endCol, String exltyp) {
		// 下拉列表元素很多的情况 (255以上的)如果下拉菜单太多会引起问题，那就要引用 formulaString
		CellRangeAddressList regions = new CellRangeAddressList(firstRow,
				endRow, firstCol, endCol);
		// Items written as "value##text" show only the text in the list; plain items are shown as
		// they are. Row and column bounds are zero-based and inclusive.
		String[] tmp_textlist = textlist.split(",");
		String[] textlist_new = new String[tmp_textlist.length];

		for (int i = 0; i < tmp_textlist.length; i++) {
			if (tmp_textlist[i].indexOf("##") != -1) {
				textlist_new[i] = tmp_textlist[i].split("##")[1];
			} else {
				textlist_new[i] = tmp_textlist[i];
			}
		}
		// "xls" uses the HSSF constraint classes and "xlsx" uses the sheet's helper; any other
		// exltyp adds no validation but still returns the sheet.
		if (exltyp.equals("xls")) {
			// 生成下拉框内容
			DVConstraint constraint = DVConstraint
					.createExplicitListConstraint(textlist_new);
			// 绑定下拉框和作用区域
			HSSFDataValidation data_validation_list = new HSSFDataValidation(
					regions, constraint);
			// 对sheet页生效

			sheet.addValidationData(data_validation_list);
		} else if (exltyp.equals("xlsx")) {
			// 加载下拉列表内容
			DataValidationHelper dvHelper = sheet.getDataValidationHelper();
			DataValidationConstraint dvConstraint = dvHelper
					.createExplicitListConstraint(textlist_new);
			// 数据有效性对象，作用于regions指定的区域
			DataValidation validation = dvHelper.createValidation(dvConstraint,
					regions);
			sheet.addValidationData(validation);
		}

		return sheet;

	}

	// 获取Excel行样式
	public CellStyle getCellStyle(Workbook workbook,
			Excel_RowInfo excel_RowInfo, String stytype) {
		// 生成一个单元格样式
		CellStyle cellStyle = workbook.createCellStyle();
		// Every call creates a new style and font, which is why buildXSLXExcel caches content
		// styles per column.
		DataFormat format = workbook.createDataFormat();
		// A stytype other than "title" or "content" returns a new style with nothing set.
		if (stytype.equals("title")) {
			// 生成一个字体
			Font f = workbook.createFont();
			f.setFontName("黑体");
			f.setFontHeightInPoints((short) 12);
			f.setBoldweight((short) 500);
			// 设置表格样式水平居中
			cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
			cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER); // 垂直

			cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			// 设置单元格的边框为双线
			cellStyle.setBorderBottom(CellStyle.BORDER_DOUBLE);
			// 设置单元格的边框颜色
			cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			// 设置单元格样式左边框
			cellStyle.setBorderLeft(CellStyle.BORDER_DOUBLE);
			// 设置单元格左边框颜色
			cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			// 上
			cellStyle.setBorderTop(CellStyle.BORDER_DOUBLE);
			cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

			// 右
			cellStyle.setBorderRight(CellStyle.BORDER_DOUBLE);
			cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());

			// 设置单个单元格多行文本不换行
			cellStyle.setWrapText(false);
			// 把字体应用到当前的样式
			cellStyle.setFont(f);

		} else if (stytype.equals("content")) {
			// 生成表体样式
			// 生成一个字体
			Font f = workbook.createFont();
			f.setFontName("宋体");
			f.setFontHeightInPoints((short) 10);
			// 把字体应用到当前的样式
			cellStyle.setFont(f);
			// 设置单个单元格多行文本不换行
			cellStyle.setWrapText(false);
			// 设置单元格的边框为下边框细体
			cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
			// 设置单元格的边框颜色
			cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			// 设置单元格样式左边框
			cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
			// 设置单元格左边框颜色
			cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());

			// 上
			cellStyle.setBorderTop(CellStyle.BORDER_THIN);
			cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

			// 右
			cellStyle.setBorderRight(CellStyle.BORDER_THIN);
			cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());

			// 内容
			if (excel_RowInfo.align != null && !excel_RowInfo.align.equals("")) {
				// An explicit align wins over the type; any value other than center or right gives
				// left.
				if (excel_RowInfo.align.equals("center"))
					cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
				else if (excel_RowInfo.align.equals("right"))
					cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
				else
					cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
			} else {
				// Without align, dates are centred, numbers right-aligned and everything else
				// left-aligned.
				if ((excel_RowInfo.fieldType != null)
						&& (excel_RowInfo.fieldType.equals("date")))
					cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
				else if ((excel_RowInfo.fieldType != null)
						&& (excel_RowInfo.fieldType.equals("number")))
					cellStyle.setAlignment(CellStyle.ALIGN_RIGHT);
				else {
					cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
				}
			}

			// 数据格式设置
			try {
				if ((excel_RowInfo.fieldType != null)
						&& (excel_RowInfo.fieldType.equals("date"))) {
					// A date column uses its format string, or "yyyy-mm-dd" when the format is
					// empty.
					if ((excel_RowInfo.format != null)
							&& (!excel_RowInfo.format.equals(""))) {
						cellStyle.setDataFormat(format
								.getFormat(excel_RowInfo.format));
					} else {
						cellStyle.setDataFormat(format
								.getFormat("yyyy-mm-dd"));
					}
				} else if ((excel_RowInfo.fieldType != null)
						&& (excel_RowInfo.fieldType.equals("number"))
						&& (excel_RowInfo.format != null)) {
					// Formats "1" to "6" are used directly as built-in format indices; any other
					// string is registered as a custom format. A number column with a null format
					// keeps the default.
					if (excel_RowInfo.format.equals("1")
							|| excel_RowInfo.format.equals("2")
							|| excel_RowInfo.format.equals("3")
							|| excel_RowInfo.format.equals("4")
							|| excel_RowInfo.format.equals("5")
							|| excel_RowInfo.format.equals("6")) {
						cellStyle.setDataFormat((short) Integer
								.parseInt(excel_RowInfo.format));
					} else {
						cellStyle.setDataFormat(format
								.getFormat(excel_RowInfo.format));
					}

				}
			} catch (Exception e) {
				// A bad format is logged, and the style is returned without a data format.
				e.printStackTrace();
				log.error("数据导入格式转换错误，数字类型为：" + excel_RowInfo.fieldType
						+ "，数据格式为" + excel_RowInfo.format);
			}

		}

		// 返回样式表
		return cellStyle;
	}

	public Cell setCellValue(Cell cell, Excel_RowInfo excel_RowInfo, Object value) {
		try {

			// 格式转换(如果是年龄等,可以把number直接设置成date)
			Object val = value;
			// 如果配置了combo，就解析combo,整理出来当前位置的显示值

			if (excel_RowInfo.combo != null && !excel_RowInfo.combo.equals("")) {
				// For combo "1##Yes,0##No", value 1 writes "Yes". An item without ## writes the
				// value itself, and no match leaves the cell blank; a null value is compared as
				// "null".
				String[] textlist = excel_RowInfo.combo.split(",");
				cell.setCellType(Cell.CELL_TYPE_STRING);
				for (int i = 0; i < textlist.length; i++) {
					if (textlist[i].split("##")[0].equals(String.valueOf(val))) {
						if (textlist[i].indexOf("##") != -1) {
							cell.setCellValue(textlist[i].split("##")[1]);
						} else {
							cell.setCellValue((val == null) ? ""
									: String.valueOf(val));
						}
					}
				}

			} else if (excel_RowInfo.fieldType.equals("number")) {
				// A null number is written as 0.
				if (val == null) {
					cell.setCellValue(0);
				} else {
					if (val.toString().indexOf(".") >= 0) {
						// A leading dot gets a "0" prefix, so ".5" is written as 0.5.
						if (val.toString().indexOf(".") == 0) {
							cell.setCellValue((val == null) ? 0 : Double
									.parseDouble("0" + val.toString()));
						} else {
							cell.setCellValue((val == null) ? 0 : Double
									.parseDouble(val.toString()));
						}
					} else if (val.toString().length() > 9) {
						// Text without a dot that is longer than 9 characters, e.g. "1234567890",
						// is parsed as long and shorter text as int. Non-numeric text throws
						// NumberFormatException, caught below as an IllegalArgumentException,
						// which leaves the cell empty.
						cell.setCellValue((val == null) ? 0 : Long
								.parseLong(val.toString()));
					} else {
						cell.setCellValue((val == null) ? 0 : Integer
								.parseInt(val.toString()));
					}
				}
			} else if (excel_RowInfo.fieldType.equals("date")) {
				if (val == null) {
					cell.setCellValue("");
				} else {
					// A non-Date value throws ClassCastException, which is not caught here.
					cell.setCellValue((Date) val);
				}

			} else {
				// Any fieldType other than number or date is written as text, with null written as
				// an empty string.
				cell.setCellType(Cell.CELL_TYPE_STRING);
				cell.setCellValue((val == null) ? "" : String.valueOf(val));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			log.error(e);
		}
		return cell;
	}

	public String getCustom_col() {
		return custom_col;
	}

	public void setCustom_col(String custom_col) {
		this.custom_col = custom_col;
	}

	public boolean isExportTitle() {
		return exportTitle;
	}

	public void setExportTitle(boolean exportTitle) {
		this.exportTitle = exportTitle;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getExportType() {
		return exportType;
	}

	/**
	 * exportFile compares this value case-sensitively.
	 */
	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

}
