/*
 * Builds a 32-character hex ID by removing the four hyphens from a random UUID.
 */
package com.valvoza.framework.utils;

import java.util.UUID;

/**
 * 随机编号
 */
public class RandomUtil {

	/**
	 * 32位GUID(不含"-")
	 */
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
