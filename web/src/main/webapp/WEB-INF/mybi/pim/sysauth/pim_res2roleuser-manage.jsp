<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>资源授权 / Resource grants</h3>
<p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p>
<form id="f" onsubmit="open2(); return false">
	资源类型 / Type <select name="restypCode"><option>RES_SYSMENU</option><option>RES_SYSACTION</option><option>RES_ORG</option><option>RES_GDP</option><option>RES_SENSITIVEINFO</option></select>
	资源ID / Resource ids <input name="ids_res" size="40" value="${param.ids_res}"/> <button>打开 / Open</button>
</form>
<div style="display:flex">
	<iframe id="roles" style="width:40%;height:600px;border:0"></iframe>
	<iframe id="users" style="width:60%;height:600px;border:0"></iframe>
</div>
<script>
var f = document.getElementById('f');
if ('${restypCode}') f.restypCode.value = '${restypCode}';
function open2() {
	var p = mybi.param(f);
	document.getElementById('roles').src = mybi.ctx + '/pim_res2roleuser!toSysRoleList.action?' + p;
	document.getElementById('users').src = mybi.ctx + '/pim_res2roleuser!toSysUserList.action?' + p;
}
if (f.ids_res.value) open2();
</script>
</body></html>
