/*
 * Pads a string on the left to a minimum length with a repeated pad string.
 */
package com.valvoza.framework.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 左补齐：s不足len位时在左边补pad
	 */
	public static String lpad(String s, int len, String pad) {
		StringBuilder sb = new StringBuilder(s);
		// The whole pad is inserted each time, so the result can be longer than len: lpad("7", 4,
		// "ab") gives "abab7".
		while (sb.length() < len) {
			sb.insert(0, pad);
		}
		return sb.toString();
	}
}
