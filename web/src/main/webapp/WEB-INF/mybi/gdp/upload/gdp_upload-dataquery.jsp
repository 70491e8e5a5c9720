<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h4><s:property value="#request.schemeObj.schemeName"/></h4>
<label>表 / Table <select id="tab" onchange="cols()"></select></label>
<label>数据日期 / Period <input id="cendat" value="<s:property value='#request.cendat'/>"/></label>
<button onclick="cx(1)">查询 / Query</button>
<table id="data"></table>
<div id="pager"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var tabs = ${tabList}, colList = [];
document.getElementById('tab').innerHTML = tabs.map(function (t) {
	return '<option value="' + mybi.esc(t.tabName) + '">' + mybi.esc(t.tabName) + (t.tabDesc ? ' ' + mybi.esc(t.tabDesc) : '') + '</option>';
}).join('');
function cols() {
	mybi.ajax('/gdp_upload!findColumnsByTabName.action', {'tabcolObj.tabName': document.getElementById('tab').value}, function (t) {
		colList = (mybi.json(t) || {}).colList || [];
		cx(1);
	});
}
/* 分页条调用的翻页函数 */
function cx(n) {
	if (!colList.length) return;
	mybi.ajax('/gdp_upload!findGdpDataPager.action', {tabName: document.getElementById('tab').value, cendat: document.getElementById('cendat').value,
		columns: JSON.stringify(colList.map(function (c) { return {colName: c.colName}; })), page: n}, function (t) {
		var d = mybi.json(t) || {datalist: []};
		var h = '<tr>' + colList.map(function (c) { return '<th>' + mybi.esc(c.colComment || c.colName) + '</th>'; }).join('') + '</tr>';
		d.datalist.forEach(function (r) { h += '<tr>' + colList.map(function (c) { return '<td>' + mybi.esc(r[c.colName]) + '</td>'; }).join('') + '</tr>'; });
		document.getElementById('data').innerHTML = h;
		document.getElementById('pager').innerHTML = d.datapage || '';
	});
}
if (tabs.length) cols();
</script>
</body>
</html>
