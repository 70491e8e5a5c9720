/*
 * Formats the current time or a day offset with a new SimpleDateFormat on each call, so no
 * formatter is shared between threads.
 */
package com.valvoza.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式取当前时间，如 yyyyMMddHHmmss
	 */
	public static String getSysDateStringByDateFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 当前日期，格式 yyyy-MM-dd
	 */
	public static String getCurrDateStr2() {
		return getNDateAround(0);
	}

	/**
	 * 距今n天的日期(n为负数时向前)，格式 yyyy-MM-dd
	 */
	public static String getNDateAround(int days) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add moves across month and year ends; days = -1 gives yesterday.
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
}
