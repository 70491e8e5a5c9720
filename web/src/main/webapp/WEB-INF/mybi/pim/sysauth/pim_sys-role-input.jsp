<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>角色 / Role</h3>
<form id="f" onsubmit="save(); return false">
	<input type="hidden" name="obj.id"/>
	<p>角色名称 / Name <input name="obj.nam" required/></p>
	<p>备注 / Remark <input name="obj.remark" size="40"/></p>
	<button>保存 / Save</button> <a href="pim_sys-role!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
var f = document.getElementById('f'), obj = <%= net.sf.json.JSONObject.fromObject(request.getAttribute("obj")) %>;
if (obj && obj.id) ['id', 'nam', 'remark'].forEach(function (k) { f['obj.' + k].value = obj[k] == null ? '' : obj[k]; });
function save() {
	var old = obj && obj.id ? obj : {};
	mybi.ajax('/pim_sys-role!isSysRoleNamUnique.action', mybi.param({nam: f['obj.nam'].value, nam_tmp: old.nam || ''}), function (t) {
		if (t != 'true') return mybi.msg('角色名称已存在 / Name taken', true);
		mybi.post('f', old.id ? '/pim_sys-role!updateSysRoleObj.action' : '/pim_sys-role!saveSysRoleObj.action', function () { location.href = 'pim_sys-role!toManage.action'; });
	});
}
</script>
</body></html>
