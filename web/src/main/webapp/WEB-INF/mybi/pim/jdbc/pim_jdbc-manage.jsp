<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>数据库连接 / JDBC connections</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script></head>
<body>
<h3>数据库连接 / JDBC connections (Oracle)</h3>
<form id="q" onsubmit="grid.load(1);return false;">
<label>描述 / Description <input name="pim_jdbc.connectDesc"/></label>
<label>IP <input name="pim_jdbc.ip"/></label>
<button>查询 / Search</button>
<a href="pim_jdbc!toJdbcObjInput.action">新增 / Add</a>
<button type="button" onclick="edit()">修改 / Edit</button>
<button type="button" onclick="del()">删除 / Delete</button>
</form>
<div id="msg"></div>
<table id="list"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var grid = mybi.grid('list', '/pim_jdbc!findJdbcPager.action', [
	{field: 'connectDesc', title: '描述 / Description'}, {field: 'ip', title: 'IP'}, {field: 'port', title: '端口 / Port'},
	{field: 'sid', title: 'SID'}, {field: 'username', title: '用户 / User'}],
	'connectId', function () { return document.getElementById('q'); });
function edit() {
	var ids = grid.selected();
	if (ids.length !== 1) { mybi.msg('请选择一条 / Select one row', true); return; }
	location.href = 'pim_jdbc!toJdbcObjUpdate.action?pim_jdbc.connectId=' + encodeURIComponent(ids[0]);
}
function del() {
	var ids = grid.selected();
	if (!ids.length || !confirm('删除? / Delete?')) return;
	mybi.post({ids_jdbc: ids.join(',')}, '/pim_jdbc!deleteJdbcList.action', function () { grid.load(); });
}
</script>
</body></html>
