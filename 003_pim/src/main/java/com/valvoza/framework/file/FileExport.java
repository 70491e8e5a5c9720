package com.valvoza.framework.file;

import java.io.InputStream;
import java.util.List;

/**
 * 文件导出
 */
public interface FileExport<T> {

	/**
	 * 导出Excel(xls/excel2003、xlsx/excel2007)或文本(csv、txt)
	 */
	InputStream exportFile(List<T> list, String exportType, String sheetName) throws Exception;

	/**
	 * 导出文本，各列以separator分隔
	 */
	InputStream exportTxtFile(List<T> list, String separator, String topInfo, String bottomInfo) throws Exception;
}
