/*
 * Replacement for SpringSide's Struts2Utils, which no package registry serves.
 * Only renderText is called by the application.
 */
package org.springside.modules.web.struts2;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class Struts2Utils {

	private Struts2Utils() {
	}

	/**
	 * Writes text to the current response as text/plain, UTF-8, not cached.
	 * headers: "encoding:XXX" changes the charset, "no-cache:false" allows caching.
	 */
	public static void renderText(String text, String... headers) {
		String encoding = "UTF-8";
		boolean noCache = true;
		for (String header : headers) {
			int idx = header.indexOf(':');
			if (idx < 0) continue;
			String name = header.substring(0, idx).trim();
			String value = header.substring(idx + 1).trim();
			if ("encoding".equalsIgnoreCase(name)) encoding = value;
			else if ("no-cache".equalsIgnoreCase(name)) noCache = Boolean.parseBoolean(value);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/plain;charset=" + encoding);
		if (noCache) {
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache, no-store");
			response.setDateHeader("Expires", 0);
		}
		try {
			response.getWriter().write(text == null ? "" : text);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
