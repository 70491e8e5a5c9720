<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>用户 / User</h3>
<form id="f" onsubmit="save(); return false">
	<input type="hidden" name="obj.id"/><input type="hidden" name="id"/>
	<p>登录编号 / Login id <input name="obj.logid" required/> 姓名 / Name <input name="obj.nam"/></p>
	<p>机构号 / Organisation <input name="obj.orgidt" required/> 绑定IP / Bound IP <input name="obj.ipBind"/>
	状态 / Status <select name="obj.stat"><option value="1">正常</option><option value="0">停用</option></select></p>
	<p id="ext"></p>
	<p>备注 / Remark <input name="obj.remark" size="40"/></p>
	<p id="upd" style="display:none"><label><input type="checkbox" name="resetPasswd" value="1"/>重置为默认密码 / Reset password</label>
		<label><input type="checkbox" name="unlck" value="1"/>解锁 / Unlock</label></p>
	<p id="pwd">初始密码 / Initial password: ${defaultpassword}</p>
	<button>保存 / Save</button> <a href="pim_sys-user!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
var f = document.getElementById('f'), obj = <%= net.sf.json.JSONObject.fromObject(request.getAttribute("obj")) %>;
<%= net.sf.json.JSONArray.fromObject(request.getAttribute("sysUserColConfigList")) %>.forEach(function (c) {
	document.getElementById('ext').insertAdjacentHTML('beforeend', mybi.esc(c.colnamCh) + ' / ' + mybi.esc(c.colnamEn)
		+ ' <input name="obj.' + c.prop + '" maxlength="' + c.maxlen + '"/> ');
});
if (obj && obj.id) {
	for (var k in obj) if (f['obj.' + k]) f['obj.' + k].value = obj[k] == null ? '' : obj[k];
	f.id.value = obj.id;
	document.getElementById('upd').style.display = '';
	document.getElementById('pwd').style.display = 'none';
}
function check(url, data, text, next) {
	mybi.ajax(url, data, function (t) { if (t != 'true') mybi.msg(text, true); else next(); });
}
function save() {
	var old = obj && obj.id ? obj : {};
	check('/pim_sys-user!isSysUserLogidUnique.action', mybi.param({logid: f['obj.logid'].value, logid_tmp: old.logid || ''}), '登录编号已存在 / Login id taken', function () {
		check('/pim_sys-user!isSysUserIpBindUnique.action', mybi.param({'obj.ipBind': f['obj.ipBind'].value, ipBind_tmp: old.ipBind || ''}), '绑定IP已被使用 / IP taken', function () {
			mybi.post('f', old.id ? '/pim_sys-user!updateSysUserObj.action' : '/pim_sys-user!saveSysUserObj.action', function () { location.href = 'pim_sys-user!toManage.action'; });
		});
	});
}
</script>
</body></html>
