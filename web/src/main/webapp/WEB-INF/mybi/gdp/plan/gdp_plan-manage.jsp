<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>调度计划 / Plans</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<p id="loc"></p>
<h3>调度计划 / Plans <small><a href="${pageContext.request.contextPath}/">首页 / Home</a></small></h3>
<form id="q" onsubmit="grid.load(1);return false;">
<label>计划名称 / Name <input name="planObj.planName"/></label>
<select name="planObj.openFlag"><option value="">全部 / All</option><option value="1">开启 / On</option><option value="0">关闭 / Off</option></select>
<button>查询 / Search</button>
</form>
<p>
<button onclick="location.href='gdp_plan!toAddPlan.action'">新增 / Add</button>
<button onclick="one(function(id){location.href='gdp_plan!toUpdatePlan.action?id='+id;})">修改 / Edit</button>
<button onclick="del()">删除 / Delete</button>
<button onclick="one(function(id){location.href='gdp_plan!toConfigPlan.action?id='+id;})">触发配置 / Triggers</button>
<span id="msg"></span>
</p>
<table id="grid"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
/* 面包屑导航(触发配置页在其后追加) */
mybi.ajax('/gdp_plan!getLocationListJSONArray.action', {authMenuId: 'GDP_PLAN'}, function (t) {
	document.getElementById('loc').textContent = ((mybi.json(t) || {}).datalist || []).map(function (m) { return m.nam; }).join(' > ');
});
var grid = mybi.grid('grid', '/gdp_plan!findPlanPager.action', [
	{field: 'planName', title: '计划名称 / Name'},
	{field: 'planDesc', title: '说明 / Description'},
	{field: 'cycle', title: '周期 / Cycle'},
	{field: 'openFlag', title: '开启 / On', fmt: function (v, r) {
		return (v === '1' ? '开启 / On' : '关闭 / Off') + ' <a href="#" onclick="sw(\'' + r.planId + '\',\'' + (v === '1' ? '0' : '1') + '\');return false;">'
			+ (v === '1' ? '关闭 / Switch off' : '开启 / Switch on') + '</a>';
	}},
	{field: 'planId', title: '配置 / Triggers', fmt: function (v) {
		return '<a href="#" onclick="conf(\'' + v + '\');return false;">?</a><span id="c' + v + '"></span>';
	}},
	{field: 'moddate', title: '修改时间 / Modified'}
], 'planId', function () { return document.getElementById('q'); });
function one(f) {
	var s = grid.selected();
	if (s.length !== 1) { mybi.msg('请选择一个计划 / Select one plan', true); return; }
	f(s[0]);
}
function del() {
	var s = grid.selected();
	if (!s.length || !confirm('删除所选计划? / Delete the selected plans?')) return;
	mybi.post({id: s.join(',')}, '/gdp_plan!deletePlanObjs.action', function () { grid.load(); });
}
function sw(id, flag) {
	mybi.ajax('/gdp_plan!switchOpenFlag.action', {'planObj.planId': id, 'planObj.openFlag': flag}, function (t) {
		mybi.msg(t, t !== 'succ'); grid.load();
	});
}
function conf(id) {
	mybi.ajax('/gdp_plan!checkPlanConfStatus.action', {id: id}, function (t) {
		document.getElementById('c' + id).textContent = (mybi.json(t) || {}).hasConf ? ' 已配置 / configured' : ' 未配置 / none';
	});
}
</script>
</body>
</html>
