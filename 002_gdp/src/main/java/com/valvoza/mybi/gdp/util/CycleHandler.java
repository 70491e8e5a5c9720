/*
 * Decides whether a yyyyMMdd date falls on any of the given |-separated cycle codes. The date is
 * parsed strictly, its month, day and month-end status are derived, and the codes are checked in
 * order until one matches. Unknown codes are skipped, and a null or blank cycle returns false
 * before the date is parsed.
 */
package com.valvoza.mybi.gdp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 计划执行周期判断
 * 周期代码（与gdp_cycle_map.properties一致）：
 * D每日 W周末 T旬末 M月末 Q季末 H半年末 Y年末
 */
public class CycleHandler {

	private CycleHandler() {

	}

	/**
	 * 判断数据日期是否处于计划周期上
	 * @param cycle 周期代码，多个以|分隔
	 * @param cendat 数据日期yyyyMMdd
	 * @return 满足任一周期代码时返回true
	 * @throws Exception 数据日期格式不正确时抛出
	 */
	public static boolean isOnCycle(String cycle, String cendat) throws Exception {
		if (cycle == null || "".equals(cycle.trim())) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects a day-of-month like 32 with an exception instead of rolling
		// into the next month.
		sdf.setLenient(false);
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(cendat.trim()));
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Uses the real month length, so day 28 of February is month end in a common year but not
		// in a leap year.
		boolean monthEnd = day == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The first matching code returns true; D matches any valid date.
		for (String code : cycle.split("\\|")) {
			code = code.trim();
			if ("D".equals(code)) { //每日
				return true;
			} else if ("W".equals(code)) { //周末（周日）
				if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					return true;
				}
			} else if ("T".equals(code)) { //旬末：10日、20日、月末
				if (day == 10 || day == 20 || monthEnd) {
					return true;
				}
			} else if ("M".equals(code)) { //月末
				if (monthEnd) {
					return true;
				}
			} else if ("Q".equals(code)) { //季末
				// True only at the end of months 3, 6, 9 and 12.
				if (monthEnd && month % 3 == 0) {
					return true;
				}
			} else if ("H".equals(code)) { //半年末
				// True only at the end of months 6 and 12.
				if (monthEnd && month % 6 == 0) {
					return true;
				}
			} else if ("Y".equals(code)) { //年末
				if (monthEnd && month == 12) {
					return true;
				}
			}
		}
		return false;
	}
}
