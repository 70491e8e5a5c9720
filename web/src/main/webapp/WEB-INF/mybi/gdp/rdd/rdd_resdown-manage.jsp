<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>报表下载 / Report download</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>报表下载 / Report download <small><a href="${pageContext.request.contextPath}/">首页 / Home</a></small></h3>
<form id="q" onsubmit="grid.load(1);return false;">
<label>资源名称 / Name <input name="resObj.resName"/></label> <button>查询 / Search</button>
</form>
<p>
<button onclick="location.href='rdd_resdown!toAddRes.action'">新增 / Add</button>
<button onclick="one(function(id){location.href='rdd_resdown!toUptRes.action?id='+id;})">修改 / Edit</button>
<button onclick="del()">删除 / Delete</button>
<button onclick="one(function(id){location.href='rdd_resdown!toConfigRes.action?id='+id;})">下载参数 / Parameters</button>
<button onclick="one(down)">下载 / Download</button>
<span id="msg"></span>
</p>
<table id="grid"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var grid = mybi.grid('grid', '/rdd_resdown!findResInfoPager.action', [
	{field: 'resName', title: '资源名称 / Name'},
	{field: 'resType', title: '类型 / Type'},
	{field: 'resServer', title: '报表服务 / Report server'},
	{field: 'sttParams', title: '下载参数 / Parameters', fmt: function (v) { return mybi.esc(v && typeof v === 'object' ? JSON.stringify(v) : v); }},
	{field: 'moddate', title: '修改时间 / Modified'}
], 'resId', function () { return document.getElementById('q'); });
function one(f) {
	var s = grid.selected();
	if (s.length !== 1) { mybi.msg('请选择一个资源 / Select one resource', true); return; }
	f(s[0]);
}
function del() {
	var s = grid.selected();
	if (!s.length || !confirm('删除所选资源? / Delete the selected resources?')) return;
	mybi.post({id: s.join(',')}, '/rdd_resdown!deleteResInfoObjs.action', function () { grid.load(); });
}
function down(id) {
	mybi.ajax('/rdd_resdown!checkConfig.action', {id: id}, function (t) {
		if ((mybi.json(t) || {}).result === 'true') location.href = 'rdd_resdown!toDownloadRes.action?id=' + id;
		else mybi.msg('请先配置下载参数 / Configure the download parameters first', true);
	});
}
</script>
</body>
</html>
