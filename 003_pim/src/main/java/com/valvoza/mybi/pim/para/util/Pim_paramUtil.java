/*
 * Holds the known system-parameter keys and a static in-memory cache of Pim_sysParam objects,
 * looked up by key.
 */
package com.valvoza.mybi.pim.para.util;

import com.valvoza.mybi.pim.para.domain.Pim_sysParam;

import java.util.HashMap;
import java.util.Map;

public class Pim_paramUtil {

	/**
	 * Fixed key list, kept apart from the cache map below.
	 */
	public static final String[] PARAMARR = new String[] { 
			"PAGESIZE", 
			"ISACTIONFILTER", 
			"SWITCH_IPLOGIN",
			"SYSNAME",
			"SYSNAME_EG",
			"DEFAULTPASSWORD",
			"GLOBAL_TOP_ORGIDT",
			"GLOBAL_TOP_ORGNAM",
			"LOCAL_TOP_ORGIDT",
			"LOCAL_TOP_ORGNAM",
			"LOG_KEEP_DAYS",
			"I18N_SWITCH",
			"I18N_DEFAULT",
			"APPTHEME",
			"ISHAVE_HOMEPAGE",
			"EXPMOSTRECORD_CSV",
			"EXPMOSTRECORD_EXCEL2007",
			"EXPMOSTRECORD_EXCEL2003",
			"COOKIEAGE",
			"MAINPORTALSTYLE",
			"PASSWDEXPIREDATE",
			"PASSWDEXPIREMUSTUPDATE"
		};
	
	// 系统参数缓存，以pkey为键
	public static Map<String, Pim_sysParam> paramMap = new HashMap<String, Pim_sysParam>();

	// 工具类，禁止外部构造
	private Pim_paramUtil() {
	};

	/**
	 * Returns null for a key not in paramMap; the plain HashMap does no synchronisation of its
	 * own.
	 */
	public static Pim_sysParam get(String pkey) {
		return paramMap.get(pkey);
	}
	
}
