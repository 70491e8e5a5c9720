<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>主机管理 / Hosts</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script></head>
<body>
<h3>主机管理 / Hosts</h3>
<form id="q" onsubmit="grid.load(1);return false;">
<label>名称 / Name <input name="pim_host.hostName"/></label>
<label>IP <input name="pim_host.serverIp"/></label>
<label>连接方式 / Connection <select name="pim_host.connType"><option></option><option>SSH</option><option>TELNET</option><option>CMD</option></select></label>
<button>查询 / Search</button>
<a href="pim_host!toHostObjInput.action">新增 / Add</a>
<button type="button" onclick="edit()">修改 / Edit</button>
<button type="button" onclick="del()">删除 / Delete</button>
</form>
<div id="msg"></div>
<table id="list"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var grid = mybi.grid('list', '/pim_host!findHostPager.action', [
	{field: 'hostName', title: '名称 / Name'}, {field: 'serverIp', title: 'IP'},
	{field: 'connType', title: '连接方式 / Connection'}, {field: 'username', title: '用户 / User'}],
	'hostId', function () { return document.getElementById('q'); });
function edit() {
	var ids = grid.selected();
	if (ids.length !== 1) { mybi.msg('请选择一条 / Select one row', true); return; }
	location.href = 'pim_host!toHostObjUpdate.action?pim_host.hostId=' + encodeURIComponent(ids[0]);
}
function del() {
	var ids = grid.selected();
	if (!ids.length || !confirm('删除? / Delete?')) return;
	mybi.ajax('/pim_host!deleteHostList.action', {ids_host: ids.join(',')}, function (t) {
		var r = (mybi.json(t) || {}).result;
		mybi.msg(r === 'succ' ? '已删除 / Deleted' : r === 'ora02292' ? '主机正被使用，不能删除 / The host is in use' : '失败 / Failed', r !== 'succ');
		grid.load();
	});
}
</script>
</body></html>
