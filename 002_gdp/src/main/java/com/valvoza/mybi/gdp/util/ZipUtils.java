/*
 * Packs a list of files into one zip archive, each stored under its bare file name, and closes the
 * stream in a finally block.
 */
package com.valvoza.mybi.gdp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * zip压缩工具
 */
public class ZipUtils {

	private ZipUtils() {

	}

	/**
	 * 将多个文件压缩到一个zip文件中，每个文件以其文件名作为压缩条目
	 * @param files 需压缩的文件列表
	 * @param zipFile 目标zip文件
	 * @throws IOException
	 */
	public static void zipFiles(List<File> files, File zipFile) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (File f : files) {
				// Only the file name is used, so two files with the same name from different
				// folders make ZipOutputStream throw a duplicate entry ZipException.
				zos.putNextEntry(new ZipEntry(f.getName()));
				FileUtils.copyFile(f, zos);
				zos.closeEntry();
			}
		} finally {
			zos.close();
		}
	}
}
