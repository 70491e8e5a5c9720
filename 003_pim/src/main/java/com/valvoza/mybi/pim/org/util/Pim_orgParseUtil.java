/*
 * Turns the comma-separated organisation selection in the session attribute "selectedorg" into SQL
 * text for filtering by ORGIDT. parseOrg reads the session, picks the table, and either builds an
 * ORGLVL IN query for a "机构层级=" level selection or hands off to getOrgSqlClause. getOrgSqlClause
 * returns a quoted id list, or, above 600 ids, subqueries joined by UNION ALL. Every value passes
 * through escapeLiteral before it is wrapped in quotes.
 */
package com.valvoza.mybi.pim.org.util;

import com.valvoza.framework.action.BaseAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class Pim_orgParseUtil extends BaseAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Matches a selection whose text starts, after optional spaces, with the 机构层级 label followed
	 * by "=".
	 */
	private String orglvlRegex = "(\\s*(机构层级)\\s*=([\\s\\S]*))";

	private String tabnam = "TP_PIM_ORG";

	private HttpSession session = getHttpSession();

	// 禁止外部构造，通过newInstance获取实例
	private Pim_orgParseUtil() {
	};

	/**
	 * Each call builds a new instance, and the session field is read during that construction.
	 */
	public static Pim_orgParseUtil newInstance() {
		return new Pim_orgParseUtil();
	}

	// 传入tabnam可以优先使用该tabnam，如果为空替换成默认tabnam
	public String parseOrg(String tabnam) {

		// 获取session中已经选择的机构号
		String org = (String) session.getAttribute("selectedorg");

		if (tabnam == null || tabnam.equals("")) {
			tabnam = this.tabnam;
		}
		// With no selection the result is an empty string, not a clause, so callers must test for
		// it.
		if (org == null || org.equals("")) {
			return "";
		}
		// 按机构层级选择的情况
		if (org.matches(orglvlRegex)) {
			StringBuffer sql = new StringBuffer("SELECT ORGIDT FROM " + tabnam + " WHERE ");
			// Only the text between the first "=" and any next "=" is used, e.g. "机构层级 = 2,3,"
			// gives SELECT ORGIDT FROM TP_PIM_ORG WHERE  ORGLVL  IN ('2','3').
			sql.append(" ORGLVL ").append(" IN (").append("'").append(escapeLiteral(org.split("(\\s*=\\s*)")[1].replaceAll(",$", "")).replace(",", "','")).append("'").append(")");
			return sql.toString();
		} else {
			// Up to 600 ids give a bare quoted list like 'A','B', while more ids give a full
			// SELECT, so callers must be able to place either form inside IN (...).
			return getOrgSqlClause(tabnam, org);
		}
	}

	// 传入的org是从session中拿过来的以逗号分隔的机构号
	public static String getOrgSqlClause(String tabnam, String org) {
		String[] orgarr = org.split(",");
		if (orgarr.length > 600) {
			List<String> parList = new ArrayList<String>();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < orgarr.length; i++) {
				buffer.append("'").append(escapeLiteral(orgarr[i])).append("'").append(",");
				// For example, 700 ids give the chunks 0–300 (301 ids) and 301–600 (300 ids) here,
				// and 601–699 (99 ids) through the check below.
				if (i != 0 && i % 300 == 0) {
					parList.add(" SELECT ORGIDT FROM " + tabnam + " WHERE ORGIDT IN ( " + buffer.toString().replaceAll(",$", "") + ")");
					buffer = new StringBuffer();
				}
				// 为了处理当最后一个分组不是300的倍数的情况
				if ((orgarr.length - 1) % 300 != 0 && i == (orgarr.length - 1)) {
					parList.add(" SELECT ORGIDT FROM " + tabnam + " WHERE ORGIDT IN ( " + buffer.toString().replaceAll(",$", "") + ")");
				}
			}

			StringBuffer resultsql = new StringBuffer();
			for (int i = 0; i < parList.size(); i++) {
				if (i == parList.size() - 1) {
					resultsql.append(parList.get(i));
				} else {
					resultsql.append(parList.get(i)).append(" UNION ALL ");
				}
			}
			return resultsql.toString();
		} else {
			// For example, "A,B," becomes 'A','B', since one trailing comma is removed first.
			return "'" + escapeLiteral(org.replaceAll(",$", "")).replaceAll(",", "','") + "'";
		}
	}

	// 将单引号转义为两个单引号，用于SQL字符串常量
	private static String escapeLiteral(String value) {
		// For example, a'b becomes a''b, so the quote cannot end the surrounding literal.
		return value.replace("'", "''");
	}
}
