<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>按钮 / Button - ${sysMenu.nam}</h3>
<form id="f" onsubmit="save(); return false">
	<input type="hidden" name="actionObj.id"/><input type="hidden" name="actionObj.menuId" value="${sysMenu.id}"/>
	<p>名称 / Name <input name="actionObj.nam" required/> 英文名称 / English <input name="actionObj.namEg"/></p>
	<p>代码 / Code <input name="actionObj.code" required/> 顺序 / Order <input name="actionObj.ord" size="4" value="0"/></p>
	<p>URL <input name="actionObj.url" size="50"/></p>
	<p>类型 / Type <select name="actionObj.isdevuse"><option value="0">普通</option><option value="1">开发</option><option value="2">默认</option></select>
		默认 / Default <select name="actionObj.isdefault"><option value="0">否</option><option value="1">是</option></select></p>
	<button>保存 / Save</button> <a href="pim_sys-menu!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
var f = document.getElementById('f'), obj = <%= net.sf.json.JSONObject.fromObject(request.getAttribute("obj")) %>;
if (obj && obj.id) ['id', 'nam', 'namEg', 'code', 'ord', 'url', 'isdevuse', 'isdefault'].forEach(function (k) { f['actionObj.' + k].value = obj[k] == null ? '' : obj[k]; });
function save() {
	var old = obj && obj.id ? obj : {};
	mybi.ajax('/pim_sys-menu!isSysActionCodeUnique.action', mybi.param({code: f['actionObj.code'].value, code_tmp: old.code || ''}), function (t) {
		if (t != 'true') return mybi.msg('代码已存在 / Code taken', true);
		mybi.post('f', old.id ? '/pim_sys-menu!updateSysActionObj.action' : '/pim_sys-menu!saveSysActionObj.action', function () { location.href = 'pim_sys-menu!toManage.action'; });
	});
}
</script>
</body></html>
