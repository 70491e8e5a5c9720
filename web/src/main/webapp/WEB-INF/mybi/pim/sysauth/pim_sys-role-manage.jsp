<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>角色管理 / Roles</h3>
<p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p>
<form id="q" onsubmit="g.load(1); return false">角色名称 / Name <input name="obj.nam"/> <button>查询 / Search</button></form>
<p>
	<button data-code="SYS_ROLE_ADD" onclick="location.href='pim_sys-role!toSysRoleObjInput.action'">新增 / Add</button>
	<button data-code="SYS_ROLE_UPT" onclick="one(g, function (id) { location.href = 'pim_sys-role!toSysRoleObjUpdate.action?id=' + id; })">修改 / Edit</button>
	<button data-code="SYS_ROLE_DEL" onclick="sel(g, function (ids) { if (confirm('删除? / Delete?')) mybi.post({ids_role: ids}, '/pim_sys-role!deleteSysRoleList.action', function () { g.load(); }); })">删除 / Delete</button>
	<button data-code="SYS_ROLE_RES" onclick="sel(g, function (ids) { location.href = 'pim_sys-role!toResAssign.action?ids_role=' + ids; })">授权 / Grant</button>
</p>
<div id="msg"></div>
<table id="t"></table>
<script>
var q = document.getElementById('q');
var g = mybi.grid('t', '/pim_sys-role!findSysRolePager.action', [{field: 'nam', title: '角色名称'}, {field: 'orgnam', title: '机构'}, {field: 'remark', title: '备注'}], 'id', function () { return q; });
</script>
</body></html>
