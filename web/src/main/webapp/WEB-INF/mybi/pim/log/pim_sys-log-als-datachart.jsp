<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>访问量图表 / Charts</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<h3><s:property value="#request.locationDesc"/></h3>
<div id="c1"></div><div id="c2"></div><div id="c3"></div>
<script>
var menu = { firstLvlMenuId: '<s:property value="#request.firstLvlMenuId" escapeHtml="false" escapeJavaScript="true"/>', subMenuId: '<s:property value="#request.subMenuId" escapeHtml="false" escapeJavaScript="true"/>', menuName: '<s:property value="#request.menuName" escapeHtml="false" escapeJavaScript="true"/>' };
/* 图表XML以数值表显示：每个数据系列一行，点击数值查看其日志(XML中有重复属性，故按文本取值) */
function attr(s, n) { var m = new RegExp(n + "='([^']*)'").exec(s); return m ? m[1] : ''; }
function show(div, method) {
	mybi.ajax('/pim_sys-log-analysis!' + method + '.action', menu, function (t) {
		var tags = function (s, tag) { return s.match(new RegExp('<' + tag + ' [^>]*>', 'g')) || []; };
		var series = t.split('<dataset').slice(1), labels = tags(t, 'category');
		if (!series.length) { series = [t]; labels = tags(t, 'set'); }
		var h = '<table><caption>' + mybi.esc(attr(t, 'caption')) + '</caption><tr><th></th>'
			+ labels.map(function (l) { return '<th>' + mybi.esc(attr(l, 'label')) + '</th>'; }).join('') + '</tr>';
		series.forEach(function (d) {
			h += '<tr><th>' + mybi.esc(attr(d, 'seriesName')) + '</th>';
			tags(d, 'set').forEach(function (s) {
				h += '<td><a href="#" onclick="drillLog(\'' + attr(s, 'link').replace('j-drillLog-', '') + '\'); return false;">'
					+ mybi.esc(attr(s, 'value')) + '</a></td>';
			});
			h += '</tr>';
		});
		document.getElementById(div).innerHTML = h + '</table>';
	});
}
function drillLog(arg) {
	var a = arg.split(',');
	location.href = mybi.ctx + '/pim_sys-log-analysis!toLoglist.action?' + mybi.param({ selType: a[0], temp: a[1],
		firstLvlMenuId: menu.firstLvlMenuId, subMenuId: menu.subMenuId, menuName: menu.menuName });
}
show('c1', 'findSysMenuTimePoint');
show('c2', 'findSysMenuMonView');
show('c3', 'findSysMenuEveryMonsView');
</script>
</body></html>
