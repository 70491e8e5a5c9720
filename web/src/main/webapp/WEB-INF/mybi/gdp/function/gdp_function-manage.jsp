<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>转换函数 / Functions</title>
<h3>转换函数 / Functions</h3>
<form id="q" onsubmit="g.load(1);return false">名称 <input name="funcObj.funcName"/> <button>查询</button></form>
<button onclick="go('gdp_function!toAddFunc.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_function!toUpdateFunc.action?id='+s[0])">修改 / Edit</button>
<button onclick="del()">删除 / Delete</button>
<table id="t"></table>
<script>
var g = mybi.grid('t', '/gdp_function!findFuncPager.action',
	[{field:'funcName',title:'名称 / Name'},{field:'funcExpr',title:'表达式 / Expression'},{field:'funcDesc',title:'描述 / Description'}], 'funcId',
	function () { return document.getElementById('q'); });
/* 先检查函数是否被字段映射使用，使用中的不删除 */
function del() {
	var i = ids(g); if (!i) return;
	mybi.ajax('/gdp_function!checkFuncIsUsing.action', {id: i}, function (t) {
		var r = mybi.json(t);
		if (!r || r.result !== 'succ') mybi.msg('失败 / Failed', true);
		else if (r.isUsing) mybi.msg('函数正在使用中，不能删除 / Function in use', true);
		else if (confirm('删除?')) act('/gdp_function!deleteFuncObjs.action', {id: i}, g);
	});
}
</script>
