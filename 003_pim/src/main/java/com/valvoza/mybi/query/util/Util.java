/*
 * Deletes a file by path. Because of short-circuit evaluation, a missing file returns true without
 * delete being called.
 */
package com.valvoza.mybi.query.util;

import java.io.File;

/**
 * 查询模块工具
 */
public class Util {

	/**
	 * 删除文件，成功或文件不存在时返回true
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
