<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.*,net.sf.json.*,com.opensymphony.xwork2.*,org.apache.commons.lang.StringEscapeUtils" %>
<%
	JSONObject o = JSONObject.fromObject(request.getAttribute("obj"));
	TextProvider tp = (TextProvider) ActionContext.getContext().getActionInvocation().getAction();
	String[] base = {"orgnam", "short_nam", "up_orgidt", "orglvl", "manauto", "status", "effdate", "enddate", "isstop", "isbrh", "brhtyp",
		"brhlvl", "isbusdept", "iscontry", "isimport", "area", "zone", "eval_group", "pboc_code", "pboc_orgcde", "pboc_orgnam", "citcde", "addr",
		"postcode", "mapx", "mapy", "maplabpos", "mapfieno", "mapinfo3"};
	List<Map<String, Object>> ext = (List<Map<String, Object>>) request.getAttribute("collist");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构信息 / Organisation</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>机构信息 / Organisation ${orgidt}</h3>
<form id="f" onsubmit="mybi.post('f', '/pim_org-info!updOrgInfo.action', function () { log.load(1); });return false">
<input type="hidden" name="orgInfoObj.orgidt" value="<%= StringEscapeUtils.escapeHtml(o.optString("orgidt")) %>"/>
<table>
<% for (String f : base) { %>
<tr><td><%= tp.getText("org_column_" + ("manauto".equals(f) ? "auto" : f)) %></td><td><input name="orgInfoObj.<%= f %>" value="<%= StringEscapeUtils.escapeHtml(o.optString(f)) %>"/></td></tr>
<% } %>
<tr><th colspan="2">扩展属性 / Extension columns</th></tr>
<% if (ext != null) for (Map<String, Object> m : ext) { String p = String.valueOf(m.get("PROP")); %>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(m.get("COL_I18N"))) %></td><td><input name="orgInfoObj.<%= p %>" maxlength="<%= m.get("MAXLEN") %>" value="<%= StringEscapeUtils.escapeHtml(o.optString(p)) %>"/></td></tr>
<% } %>
</table>
<button>保存 / Save</button> <a href="pim_org-info!toManage.action?authMenuId=${authMenuId}">返回 / Back</a>
</form>
<div id="msg"></div>
<h4>变化日志 / Change log</h4>
<table id="log"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var log = mybi.grid('log', '/pim_org-chglog!findOrgChglogPager.action', [{field: 'chgdate', title: '时间 / Time'}, {field: 'chgtyp', title: '类型 / Type'},
	{field: 'usrnam', title: '操作人 / By'}, {field: 'chgdesc', title: '内容 / Change'}], null, {orgidt: '${orgidt}'});
log.rows = 10;
</script>
</body>
</html>
