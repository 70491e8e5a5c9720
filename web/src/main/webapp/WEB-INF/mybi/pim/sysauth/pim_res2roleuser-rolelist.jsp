<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h4>角色 / Roles</h4>
<div id="roles"></div>
<p><button onclick="save()">保存 / Save</button></p>
<div id="msg"></div>
<script>
var p = {restypCode: '${restypCode}', ids_res: '${param.ids_res}'}, div = document.getElementById('roles');
mybi.ajax('/pim_res2roleuser!findSysRoleListForAssign.action', mybi.param(p), function (t) {
	div.innerHTML = (mybi.json(t).datalist || []).map(function (r) {
		return '<label><input type="checkbox" value="' + mybi.esc(r.id) + '"' + (r.isChecked == '1' ? ' checked' : '') + '/>' + mybi.esc(r.nam) + '</label><br/>';
	}).join('');
});
function save() {
	var r = Array.prototype.map.call(div.querySelectorAll('input:checked'), function (c) { return c.value; });
	mybi.post(Object.assign({ids_role: r.join(',')}, p), '/pim_res2roleuser!assignSysRes2SysRole.action');
}
</script>
</body></html>
