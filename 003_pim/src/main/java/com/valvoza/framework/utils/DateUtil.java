/*
 * Returns the current date and time to the second by delegating to the other DateUtil.
 */
package com.valvoza.framework.utils;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrDate() {
		return com.valvoza.framework.util.DateUtil.getSysDateStringByDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
