/*
 * Rewrites a file in place from one encoding to another: it reads the text, drops a leading BOM,
 * writes a temporary file in the target encoding, copies that over the original and deletes the
 * temporary file.
 */
package com.valvoza.mybi.gdp.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件字符编码转换
 * 在原路径上将文件内容由源编码转为目标编码
 */
public class FileCharsetConverter {

	private FileCharsetConverter() {

	}

	/**
	 * 转换文件编码，源编码与目标编码相同时不做处理
	 * @param file 需转换的文件（转换后仍为同一路径）
	 * @param fromCharset 源编码
	 * @param toCharset 目标编码
	 * @throws IOException
	 */
	public static void convert(File file, String fromCharset, String toCharset) throws IOException {
		// Names are compared ignoring case, so utf-8 and UTF-8 count as the same and the file is
		// left untouched.
		if (fromCharset.equalsIgnoreCase(toCharset)) {
			return;
		}
		String content = FileUtils.readFileToString(file, fromCharset);
		// 去掉开头的BOM
		if (content.length() > 0 && content.charAt(0) == '\uFEFF') {
			// Decoding keeps a BOM as the character U+FEFF; removing it stops it from being
			// written back in the new encoding.
			content = content.substring(1);
		}
		// A file already at this .tmp path is overwritten.
		File tmpFile = new File(file.getAbsolutePath() + ".tmp");
		FileUtils.writeStringToFile(tmpFile, content, toCharset);
		FileUtils.copyFile(tmpFile, file);
		FileUtils.deleteQuietly(tmpFile);
	}
}
