/*
 * Creates directories and empty xlsx files on disk.
 */
package com.valvoza.framework.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 创建目录(含上级目录)
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		// Returns true when the directory already exists or is created, and false when the path is
		// a plain file or creation fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 在各路径创建只含一个空Sheet的xlsx文件
	 */
	public static void createExcel2007(String[] paths) throws IOException {
		// Each path gets a workbook with one default-named sheet, and an existing file is
		// overwritten.
		for (String path : paths) {
			XSSFWorkbook workbook = new XSSFWorkbook();
			workbook.createSheet();
			FileOutputStream out = new FileOutputStream(path);
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		}
	}
}
