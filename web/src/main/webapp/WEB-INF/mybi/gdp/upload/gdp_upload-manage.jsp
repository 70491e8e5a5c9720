<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>数据上传 / Upload</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<table><tr>
<td style="vertical-align:top;width:220px"><div id="tree"></div></td>
<td style="vertical-align:top">
<h3 id="title">选择方案 / Pick a scheme</h3>
<div>
<button onclick="toUpload()">上传 / Upload</button>
<button onclick="dnTemplate()">模板 / Template</button>
<button onclick="start()">导入 / Import</button>
<button onclick="batch('deleteTask','删除? / Delete?')">删除 / Delete</button>
<button onclick="batch('resetTask')">重置 / Reset</button>
<button onclick="batch('auditPass')">审核通过 / Audit pass</button>
<button onclick="one(function(t){show('toViewLog.action?taskId='+t.taskId);})">日志 / Log</button>
<button onclick="dnData()">数据文件 / Data file</button>
<button onclick="viewData()">查看数据 / View data</button>
</div>
<div id="msg"></div>
<table id="grid"></table>
<iframe id="dlg" name="dlg" style="width:100%;height:420px;border:1px solid #bbb"></iframe>
</td></tr></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var U = '/gdp_upload!', scheme = null, grid = null, nodes = [];
var STA = {'0': '未执行 / Not run', '1': '排队 / Queued', '2': '运行中 / Running', '3': '成功 / Done', '4': '失败 / Failed', '5': '审核通过 / Approved', '6': '后处理失败 / Hook failed'};
mybi.ajax(U + 'getSchemeTreeNodes.action', '', function (t) { nodes = mybi.json(t) || []; mybi.tree('tree', nodes, false, pick); });
function pick(id) {
	var n = nodes.filter(function (x) { return x.id == id && x.isScheme; })[0];
	if (!n) return;
	scheme = n;
	document.getElementById('title').textContent = n.name;
	if (grid) { grid.load(1); return; }
	grid = mybi.grid('grid', U + 'findTaskPagerBySchemeId.action', [
		{field: 'originName', title: '文件 / File'}, {field: 'cendat', title: '数据日期 / Period'},
		{field: 'uploadDate', title: '上传时间 / Uploaded'}, {field: 'uname', title: '用户 / User'},
		{field: 'orgnam', title: '机构 / Org'}, {field: 'runsta', title: '状态 / Status', fmt: function (v) { return STA[v] || v; }},
		{field: 'startDate', title: '开始 / Start'}, {field: 'endDate', title: '结束 / End'}],
		'taskId', function () { return {'taskObj.schemeId': scheme.id}; });
}
/* 运行中的任务定时刷新 */
setInterval(function () {
	if (grid && grid.data && grid.data.some(function (r) { return r.runsta == '1' || r.runsta == '2'; })) grid.load();
}, 3000);
function show(url) { document.getElementById('dlg').src = mybi.ctx + U + url; }
function need() { if (!scheme) mybi.msg('请选择方案 / Pick a scheme', true); return scheme; }
function rows() {
	var ids = grid ? grid.selected() : [];
	if (!ids.length) mybi.msg('请选择任务 / Pick tasks', true);
	return ids;
}
function one(fn) {
	var ids = rows();
	if (ids.length) fn(grid.data.filter(function (r) { return r.taskId == ids[0]; })[0]);
}
function toUpload() { if (need()) show('toUploadFile.action?schemeId=' + encodeURIComponent(scheme.id)); }
function dnTemplate() {
	if (!need()) return;
	mybi.ajax(U + 'checkTemplateFileExist.action', {'schemeObj.schemeId': scheme.id}, function (t) {
		if ((mybi.json(t) || {}).result == 'true') location.href = mybi.ctx + U + 'downloadTemplateFile.action?schemeId=' + encodeURIComponent(scheme.id);
		else mybi.msg('模板不存在 / No template', true);
	});
}
function dnData() {
	one(function (t) {
		mybi.ajax(U + 'checkDataFileExist.action', {'taskObj.taskId': t.taskId}, function (s) {
			if ((mybi.json(s) || {}).result == 'true') location.href = mybi.ctx + U + 'downloadDataFile.action?taskId=' + t.taskId;
			else mybi.msg('文件不存在 / No file', true);
		});
	});
}
function batch(m, ask) {
	var ids = rows();
	if (!ids.length || (ask && !confirm(ask))) return;
	mybi.post({taskId: ids.join(',')}, U + m + '.action', function () { grid.load(); });
}
function start() {
	one(function (t) {
		var p = {'taskObj.taskId': t.taskId};
		mybi.ajax(U + 'checkAppendImportEnable.action', p, function (s) {
			var r = mybi.json(s) || {};
			if (r.result != 'succ') { mybi.msg('失败 / Failed', true); return; }
			if (r.enable === false) {
				if (!confirm('表 ' + r.tableName + ' 已有本任务的数据，清除后重新导入? / Clear this task\'s rows and import again?')) return;
				mybi.post(p, U + 'clearDataForAppendImport.action', function () { run(p); });
			} else run(p);
		});
	});
}
function run(p) {
	mybi.ajax(U + 'startupTask.action', p, function (s) {
		var r = mybi.json(s) || {};
		mybi.msg(r.result == 'succ' ? '已启动 / Started' : '失败 / Failed: ' + (r.msg || s), r.result != 'succ');
		grid.load();
	});
}
function viewData() {
	if (!need()) return;
	var ids = grid ? grid.selected() : [], t = ids.length ? grid.data.filter(function (r) { return r.taskId == ids[0]; })[0] : null;
	mybi.ajax(U + 'checkViewDataEnable.action', {'schemeObj.schemeId': scheme.id}, function (s) {
		if (s == 'true') show('toViewGdpData.action?schemeId=' + encodeURIComponent(scheme.id) + '&cendat=' + (t ? t.cendat : ''));
		else mybi.msg('没有可查看的数据表 / No data table', true);
	});
}
</script>
</body>
</html>
