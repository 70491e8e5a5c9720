<%@ page pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/mybi/pim/sysauth/_head.jspf" %>
<body>
<h3>修改密码 / Change password</h3>
<form id="f" onsubmit="save(); return false">
	<p>原密码 / Old password <input type="password" name="passwd_old" required/></p>
	<p>新密码 / New password <input type="password" name="passwd1" required/></p>
	<p>确认新密码 / Repeat <input type="password" name="passwd2" required/></p>
	<button>保存 / Save</button> <a href="${pageContext.request.contextPath}/">首页 / Home</a>
</form>
<div id="msg"></div>
<script>
var f = document.getElementById('f');
function save() {
	if (f.passwd1.value != f.passwd2.value) return mybi.msg('两次输入的新密码不同 / Passwords differ', true);
	mybi.ajax('/pim_sys-user!isPasswdValid.action', mybi.param({passwd_old: f.passwd_old.value}), function (t) {
		if (t != 'VALID') return mybi.msg('原密码不正确 / Wrong old password', true);
		mybi.post({passwd1: f.passwd1.value}, '/pim_sys-user!updateSysUserObjPwd.action');
	});
}
</script>
</body></html>
