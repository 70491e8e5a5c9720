/*
 * Serves a menu access-log analysis screen as a Struts2 action. The to* methods put page labels
 * and filter values into request attributes and return a result name that the class annotation
 * maps to a JSP. The find* methods copy the request-bound filter fields into a Pim_sysLogAnalysis
 * object, with null turned into an empty string and other values trimmed. They pass it to the
 * injected service and write the answer straight to the response: EasyUI JSON for grids,
 * hand-built JSON for the first-level menu list, or chart XML for the three charts. Each of these
 * returns "none" instead of a mapped result.
 */
package com.valvoza.mybi.pim.log.action;

import com.valvoza.framework.util.Pager;
import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.log.domain.Pim_sysLogAnalysis;
import com.valvoza.mybi.pim.log.service.Pim_sysLogAnalysisService;

import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Prototype scope gives each request its own action instance, so the filter fields bound from one
 * request's parameters are not shared with another.
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/WEB-INF/mybi")
@Action(results = {
	@Result(name="manage",location="pim/log/pim_sys-log-als-manage.jsp"),
	@Result(name="datalist",location="pim/log/pim_sys-log-als-datalist.jsp"),
	@Result(name="datachart",location="pim/log/pim_sys-log-als-datachart.jsp"),
	@Result(name="loglist",location="pim/log/pim_sys-log-als-loglist.jsp")})
public class Pim_sysLogAnalysisAction extends SysBaseAction {

	// Appended just before the closing chart tag by all three chart methods, so every chart shows
	// its tooltips with the myToolTipFont style defined here.
	public static final String STYLES = "<styles><definition><style name='myToolTipFont' type='font' font='微软雅黑' size='18' color='FF5904'/></definition><application><apply toObject='ToolTip' styles='myToolTipFont' /></application></styles>";

	private static final long serialVersionUID = 665674850478638982L;
	
	private String firstLvlMenuId;
	
	private String firstLvlMenuNam;
	
	private String subMenuNam;
	
	private String subMenuId;
	
	private String menuName;
	
	// Forwarded to the log list page as received, but trimmed when it is used as a filter in
	// findMenuSysLogPager.
	private String temp;
	
	private String selType;
	
	@Autowired
	private Pim_sysLogAnalysisService pim_sysLogAnalysisService;
	
	public String toManage() {
		// The description comes from the inherited getLocationDesc, looked up with the inherited
		// authMenuId.
		request.setAttribute("locationDesc", getLocationDesc(authMenuId));
		return "manage";
	}
	
	public String toDatalist() {
		request.setAttribute("locationDesc", "系统功能访问量情况");
		return "datalist";
	}
	
	public String toDatachart() {
		// The name is concatenated before any null check, so if no menuName was sent the label
		// reads "null" followed by the suffix.
		request.setAttribute("locationDesc", menuName + "访问量图表分析");
		request.setAttribute("firstLvlMenuId", firstLvlMenuId==null?"":firstLvlMenuId.trim());
		request.setAttribute("subMenuId", subMenuId==null?"":subMenuId.trim());
		request.setAttribute("menuName", menuName==null?"":menuName.trim());
		return "datachart";
	}
	
	public String toLoglist() {
		request.setAttribute("locationDesc", "系统日志列表");
		request.setAttribute("firstLvlMenuId", firstLvlMenuId==null?"":firstLvlMenuId.trim());
		request.setAttribute("subMenuId", subMenuId==null?"":subMenuId.trim());
		// selType and temp are set without trimming, unlike the menu ids beside them.
		request.setAttribute("selType", selType);
		request.setAttribute("temp", temp);
		request.setAttribute("menuName", menuName==null?"":menuName.trim());
		return "loglist";
	}
	
	// Builds the JSON array by string concatenation. A leading "全部" entry with menuId -1, marked
	// selected, is added only when the service returns at least one row. With two rows the output
	// is [{all},{m1},{m2}]. With an empty list the loop does nothing and the result is "[]".
	public String findFirstLevelList() {
		List<Pim_sysLogAnalysis> list = pim_sysLogAnalysisService.findFirstLevelList();
		String sc = "[";
		if (list != null && list.size()>0)
			sc += "{\"menuId\":\"-1\",\"menuNam\":\"全部\",\"selected\":true},";
		for (Pim_sysLogAnalysis sla: list) {
			sc += "{";
			sc += String.format("\"menuId\": \"%s\", \"menuNam\": \"%s\"",sla.getMenuId(),sla.getMenuNam());
			sc += "},";
		}
		// 去除多余的符号','
		if (sc.endsWith(","))
			sc = sc.substring(0, sc.length()-1);
		sc += "]";
		Struts2Utils.renderText(sc);
		return "none";
	}
	
	// page and rows are inherited paging fields. Only the first-level menu id is used as a filter
	// here.
	public String findSysLogAlsPager() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		Pager<Pim_sysLogAnalysis> p = pim_sysLogAnalysisService.findSysLogAlsPager(obj, page, rows);
		Struts2Utils.renderText(p.toEasyUiJson());
		return "none";
	}
	
	// Like findSysLogAlsPager, but it also filters by the sub-menu name rather than the sub-menu
	// id.
	public String findSysLogAlsSubmenuPager() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		obj.setSubMenuNam(subMenuNam==null?"":subMenuNam.trim());
		Pager<Pim_sysLogAnalysis> p = pim_sysLogAnalysisService.findSysLogAlsSubmenuPager(obj, page, rows);
		Struts2Utils.renderText(p.toEasyUiJson());
		return "none";
	}
	
	// Builds a two-series column chart over four fixed day buckets. The values are looked up in
	// the service maps by the keys "8~12", "12~14", "14~18" and "18~8", so a key missing from a
	// map is written as value='null'. For example, mapNow {"8~12":"5"} gives <set value='5'
	// link='j-drillLog-DNOW,8~12'/>. DNOW links mark the current-day series and DAVG links mark
	// the daily-average series.
	public String findSysMenuTimePoint() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		obj.setSubMenuId(subMenuId==null?"":subMenuId.trim());
		Map<String, String> mapAvg = pim_sysLogAnalysisService.findMenuAvgDayTimePointList(obj);
		Map<String, String> mapNow = pim_sysLogAnalysisService.findMenuNowDayTimePointList(obj);
		StringBuffer xml = new StringBuffer();
		// menuName is escaped because it sits inside a single-quoted attribute; an apostrophe left
		// as it is would end the caption early.
		xml.append("<chart caption='" + escapeXmlAttr(menuName) + "日访问量' ")
		.append("useRoundEdges='0' labelDisplay='Rotate' slantLabels='1' ")
		.append("baseFont='微软雅黑' baseFontSize='12' baseFontColor='000000' ")
		.append("useRoundEdges='0' bgColor='FFFFFF' showBorder='0' showValues='1'>")
		.append("<categories>")
		.append("<category label='8:00 ~ 12:00' />")
		.append("<category label='12:00 ~ 14:00' />")
		.append("<category label='14:00 ~ 18:00' />")
		.append("<category label='18:00 ~ 8:00' /></categories>")
		.append("<dataset seriesName='当日'>")
		.append("<set value='" + mapNow.get("8~12") + "' link='j-drillLog-DNOW,8~12'/>")
		.append("<set value='" + mapNow.get("12~14") + "' link='j-drillLog-DNOW,12~14'/>")
		.append("<set value='" + mapNow.get("14~18") + "' link='j-drillLog-DNOW,14~18'/>")
		.append("<set value='" + mapNow.get("18~8") + "' link='j-drillLog-DNOW,18~8'/></dataset>")
		.append("<dataset seriesName='日均'>")
		.append("<set value='" + mapAvg.get("8~12") + "' link='j-drillLog-DAVG,8~12'/>")
		.append("<set value='" + mapAvg.get("12~14") + "' link='j-drillLog-DAVG,12~14'/>")
		.append("<set value='" + mapAvg.get("14~18") + "' link='j-drillLog-DAVG,14~18'/>")
		.append("<set value='" + mapAvg.get("18~8") + "' link='j-drillLog-DAVG,18~8'/></dataset>")
		.append(STYLES)
		.append("</chart>");
		Struts2Utils.renderText(xml.toString());
		return "none";
	}
	
	// Same layout as findSysMenuTimePoint, but over three parts of the month keyed "early", "mid"
	// and "late". XNOW marks the current-month series and XAVG marks the monthly average.
	public String findSysMenuMonView() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		obj.setSubMenuId(subMenuId==null?"":subMenuId.trim());
		Map<String, String> mapAvg = pim_sysLogAnalysisService.findMenuAvgMonViewList(obj);
		Map<String, String> mapNow = pim_sysLogAnalysisService.findMenuNowMonViewList(obj);
		StringBuffer xml = new StringBuffer();
		xml.append("<chart caption='" + escapeXmlAttr(menuName) + "旬访问量' ")
		.append("useRoundEdges='0' labelDisplay='Rotate' slantLabels='1' ")
		.append("baseFont='微软雅黑' baseFontSize='12' baseFontColor='000000' ")
		.append("useRoundEdges='0' bgColor='FFFFFF' showBorder='0' showValues='1'>")
		.append("<categories>")
		.append("<category label='上旬' />")
		.append("<category label='中旬' />")
		.append("<category label='下旬' />")
		.append("</categories>")
		.append("<dataset seriesName='当月'>")
		.append("<set value='" + mapNow.get("early") + "' link='j-drillLog-XNOW,early'/>")
		.append("<set value='" + mapNow.get("mid") + "' link='j-drillLog-XNOW,mid'/>")
		.append("<set value='" + mapNow.get("late") + "' link='j-drillLog-XNOW,late'/></dataset>")
		.append("<dataset seriesName='月均'>")
		.append("<set value='" + mapAvg.get("early") + "' link='j-drillLog-XAVG,early'/>")
		.append("<set value='" + mapAvg.get("mid") + "' link='j-drillLog-XAVG,mid'/>")
		.append("<set value='" + mapAvg.get("late") + "' link='j-drillLog-XAVG,late'/></dataset>")
		.append(STYLES)
		.append("</chart>");
		Struts2Utils.renderText(xml.toString());
		return "none";
	}
	
	// Single-series chart with one set per service row, in the order the rows are returned. The
	// label uses the month as returned, while the link uses the trimmed month, e.g.
	// link='j-drillLog-MNOW,<month>'. An empty list produces a chart with no sets.
	public String findSysMenuEveryMonsView() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		obj.setSubMenuId(subMenuId==null?"":subMenuId.trim());
		List<Pim_sysLogAnalysis> list = pim_sysLogAnalysisService.findMenuEveryMonsList(obj);
		StringBuffer xml = new StringBuffer();
		xml.append("<chart caption='" + escapeXmlAttr(menuName) + "月访问量' ")
		.append("useRoundEdges='0' labelDisplay='Rotate' slantLabels='1' ")
		.append("baseFont='微软雅黑' baseFontSize='12' baseFontColor='000000' ")
		.append("useRoundEdges='0' bgColor='FFFFFF' showBorder='0' showValues='1'>");
		for (Pim_sysLogAnalysis sla: list) {
			xml.append("<set label='" + sla.getMon() + "' value='"+ sla.getViewCnt() +"' " 
					+ "link='j-drillLog-MNOW," + sla.getMon().trim()+ "' />");
		}
		xml.append(STYLES)
		.append("</chart>");
		Struts2Utils.renderText(xml.toString());
		return "none";
	}
	
	// All four filter fields, including selType and temp, are trimmed or turned into empty strings
	// before the service builds the log page.
	public String findMenuSysLogPager() {
		Pim_sysLogAnalysis obj = new Pim_sysLogAnalysis();
		obj.setSelType(selType==null?"":selType.trim());
		obj.setTemp(temp==null?"":temp.trim());
		obj.setFirstLvlMenuId(firstLvlMenuId==null?"":firstLvlMenuId.trim());
		obj.setSubMenuId(subMenuId==null?"":subMenuId.trim());
		Pager<Pim_sysLogAnalysis> p = pim_sysLogAnalysisService.findMenuSysLogPager(obj, page, rows);
		Struts2Utils.renderText(p.toEasyUiJson());
		return "none";
	}

	// Replaces the five XML special characters with entities and copies every other char
	// unchanged, e.g. "A&B's" becomes "A&amp;B&apos;s". A null input returns null, which the
	// callers then concatenate as the text "null".
	private static String escapeXmlAttr(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Accessors for the injected service, so it can also be set by hand, for instance outside
	// Spring.
	public Pim_sysLogAnalysisService getPim_sysLogAnalysisService() {
		return pim_sysLogAnalysisService;
	}
	public void setPim_sysLogAnalysisService(
			Pim_sysLogAnalysisService pim_sysLogAnalysisService) {
		this.pim_sysLogAnalysisService = pim_sysLogAnalysisService;
	}

	// Struts2 fills these fields from request parameters of the same names before the action
	// method runs.
	public String getFirstLvlMenuId() {
		return firstLvlMenuId;
	}

	public void setFirstLvlMenuId(String firstLvlMenuId) {
		this.firstLvlMenuId = firstLvlMenuId;
	}

	public String getSubMenuNam() {
		return subMenuNam;
	}
	public void setSubMenuNam(String subMenuNam) {
		this.subMenuNam = subMenuNam;
	}

	public String getSubMenuId() {
		return subMenuId;
	}
	public void setSubMenuId(String subMenuId) {
		this.subMenuId = subMenuId;
	}

	public String getFirstLvlMenuNam() {
		return firstLvlMenuNam;
	}
	public void setFirstLvlMenuNam(String firstLvlMenuNam) {
		this.firstLvlMenuNam = firstLvlMenuNam;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getSelType() {
		return selType;
	}

	public void setSelType(String selType) {
		this.selType = selType;
	}

}
