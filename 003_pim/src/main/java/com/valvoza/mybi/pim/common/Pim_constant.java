/*
 * Holds constants: the export temp directory path, built once from java.io.tmpdir.
 */
package com.valvoza.mybi.pim.common;

import java.io.File;

/**
 * 系统常量
 */
public class Pim_constant {

	/** 分页导出的临时目录 **/
	public static final String QUERY_EXPORT_TMPPATH = System.getProperty("java.io.tmpdir") + File.separator + "mybi_export";

	/**
	 * The private constructor stops instances from being created.
	 */
	private Pim_constant() {
	}
}
