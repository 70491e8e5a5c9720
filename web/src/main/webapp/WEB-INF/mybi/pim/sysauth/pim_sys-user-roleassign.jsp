<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>分配角色 / Assign roles</h3>
<div id="roles"></div>
<p><button onclick="save()">保存 / Save</button> <a href="pim_sys-user!toManage.action">返回 / Back</a></p>
<div id="msg"></div>
<script>
var ids = '${ids_user}', div = document.getElementById('roles');
mybi.ajax('/pim_sys-user!findSysRoleListForAssign.action', mybi.param({ids_user: ids}), function (t) {
	div.innerHTML = (mybi.json(t).datalist || []).map(function (r) {
		return '<label><input type="checkbox" value="' + mybi.esc(r.id) + '"' + (r.isChecked == '1' ? ' checked' : '') + '/>' + mybi.esc(r.nam) + '</label><br/>';
	}).join('');
});
function save() {
	var r = Array.prototype.map.call(div.querySelectorAll('input:checked'), function (c) { return c.value; });
	mybi.post({ids_user: ids, ids_role: r.join(',')}, '/pim_sys-user!saveSysUserSysRoleMapList.action');
}
</script>
</body></html>
