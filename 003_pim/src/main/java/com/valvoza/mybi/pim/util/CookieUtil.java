/*
 * Finds a request cookie by its exact, case-sensitive name.
 */
package com.valvoza.mybi.pim.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Cookie工具
 */
public class CookieUtil {

	/**
	 * 按名称取请求中的Cookie，没有时为null
	 */
	public static Cookie getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// getCookies returns null when the request has no cookies, so the loop is skipped and null
		// is returned.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return cookie;
				}
			}
		}
		return null;
	}
}
