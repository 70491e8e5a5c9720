/*
 * Loads a classpath .properties file once per name and keeps its entries as a map of trimmed
 * values.
 */
package com.valvoza.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类路径下properties文件的缓存，如 Resources.instance("skip_access_control") 读 skip_access_control.properties
 */
public class Resources {

	private static final Map<String, Resources> cache = new ConcurrentHashMap<String, Resources>();

	private final Map<String, String> arributes = new HashMap<String, String>();

	private Resources(String name) {
		Properties props = new Properties();
		// A missing file leaves the map empty instead of failing.
		InputStream in = Resources.class.getClassLoader().getResourceAsStream(name + ".properties");
		if (in != null) {
			try {
				// Read as UTF-8, so non-ASCII values need no escaping.
				props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		for (String key : props.stringPropertyNames()) {
			arributes.put(key, props.getProperty(key).trim());
		}
	}

	public static Resources instance(String name) {
		// Later calls with the same name reuse the loaded map, so edits to the file are not picked
		// up.
		Resources res = cache.get(name);
		if (res == null) {
			res = new Resources(name);
			cache.put(name, res);
		}
		return res;
	}

	public Map<String, String> getArributes() {
		return arributes;
	}
}
