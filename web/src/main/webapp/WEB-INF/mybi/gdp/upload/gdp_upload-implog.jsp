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
<h4><s:property value="#request.schemeName"/></h4>
<pre><s:property value="#request.impLog"/></pre>
<p>错误(最多${showSize}条) / Errors (at most ${showSize})</p>
<table id="logs"></table>
<script>
var logs = ${logList}, ctx = '${pageContext.request.contextPath}';
var h = '<tr><th>#</th><th>Sheet</th><th>行 / Row</th><th>表 / Table</th></tr>';
logs.forEach(function (l) {
	h += '<tr><td><a href="' + ctx + '/gdp_upload!toViewLogDetail.action?taskId=' + l.taskId + '&logNo=' + l.logNo + '">' + (l.logNo + 1) + '</a></td><td>'
		+ mybi.esc(l.sheetNum || '') + '</td><td>' + mybi.esc(l.rowNum) + '</td><td>' + mybi.esc(l.tabName) + '</td></tr>';
});
document.getElementById('logs').innerHTML = h;
</script>
</body>
</html>
