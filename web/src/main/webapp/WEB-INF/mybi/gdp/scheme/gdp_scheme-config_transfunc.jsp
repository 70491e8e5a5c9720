<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>选择函数 / Pick a function</title>
<h3>选择转换函数 / Pick a function</h3>
<table id="t"></table>
<script>
mybi.ajax('/gdp_function!findFuncList.action', {}, function (t) {
	document.getElementById('t').innerHTML = '<tr><th>名称 / Name</th><th>表达式 / Expression</th><th></th></tr>' + (mybi.json(t) || []).map(function (f) {
		return '<tr><td>' + mybi.esc(f.funcName) + '</td><td>' + mybi.esc(f.funcExpr) + '</td><td><a href="#" onclick="window.opener.setFunc(\'' + f.funcId + '\',this.parentNode.parentNode.cells[0].textContent);window.close();return false">选择 / Pick</a></td></tr>';
	}).join('');
});
</script>
