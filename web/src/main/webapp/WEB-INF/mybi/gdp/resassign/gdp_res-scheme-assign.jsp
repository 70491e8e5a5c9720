<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案授权 / Grant schemes</title>
<h3>采集方案授权给角色 / Grant schemes to roles</h3>
<form id="f" onsubmit="load();return false">角色编号(逗号分隔) / Role ids <input id="ids" value="${param.ids_role}" size="40"/> <button>查看 / Show</button></form>
<div id="tree"></div>
<button onclick="save()">保存 / Save</button>
<script>
var checked, isScheme = {};
function load() {
	mybi.ajax('/gdp_res-scheme!findResList.action', {ids_role: document.getElementById('ids').value}, function (t) {
		var nodes = mybi.json(t) || []; nodes.forEach(function (n) { isScheme[n.id] = n.isScheme; });
		checked = mybi.tree('tree', nodes, true);
	});
}
function save() {
	var s = checked().filter(function (id) { return isScheme[id]; }).join(',');
	mybi.post({ids_role: document.getElementById('ids').value, ids_scheme: s}, '/gdp_res-scheme!assignResList.action', load);
}
load();
</script>
