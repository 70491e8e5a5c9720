<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>用户管理 / Users</h3>
<p><a href="${pageContext.request.contextPath}/">首页 / Home</a> | <a href="pim_sys-user!toSysUserPwdUpdate.action">修改密码 / Change password</a></p>
<form id="q" onsubmit="g.load(1); return false">
	登录编号 <input name="obj.logid"/> 姓名 <input name="obj.nam"/> 机构号 <input name="obj.orgidt" size="8"/>
	状态 <select name="obj.stat"><option value=""></option><option value="1">正常</option><option value="0">停用</option></select>
	<button>查询 / Search</button>
</form>
<p>
	<button data-code="SYS_USER_ADD" onclick="location.href='pim_sys-user!toSysUserObjInput.action'">新增 / Add</button>
	<button data-code="SYS_USER_UPT" onclick="one(g, function (id) { location.href = 'pim_sys-user!toSysUserObjUpdate.action?id=' + id; })">修改 / Edit</button>
	<button data-code="SYS_USER_DEL" onclick="sel(g, function (ids) { if (confirm('删除? / Delete?')) mybi.post({ids_user: ids}, '/pim_sys-user!deleteSysUserList.action', function () { g.load(); }); })">删除 / Delete</button>
	<button data-code="SYS_USER_PWD" onclick="one(g, function (id) { mybi.post({id: id}, '/pim_sys-user!resetUserPwd.action'); })">重置密码为888888 / Reset password</button>
	<button data-code="SYS_USER_ROLE" onclick="sel(g, function (ids) { location.href = 'pim_sys-user!toSysRoleAssign.action?ids_user=' + ids; })">分配角色 / Roles</button>
	<button data-code="SYS_USER_RES" onclick="sel(g, function (ids) { location.href = 'pim_sys-user!toSpResAssign.action?ids_user=' + ids; })">特殊授权 / Special grants</button>
	<button data-code="SYS_USER_IMP" onclick="location.href='pim_sys-user!toSysUserInitimport.action'">导入 / Import</button>
	<button data-code="SYS_USER_EXP" onclick="exportAll()">导出 / Export</button>
	<button onclick="exportPage()">导出本页 / Export page</button>
</p>
<div id="msg"></div>
<table id="t"></table>
<script>
var cols = [{field: 'logid', title: '登录编号'}, {field: 'nam', title: '姓名'}, {field: 'orgidt', title: '机构号'}, {field: 'orgnam', title: '机构'}, {field: 'stat2', title: '状态'}];
<%= net.sf.json.JSONArray.fromObject(request.getAttribute("sysUserColConfigList")) %>.forEach(function (c) {
	if (c.isExtend && c.isExtend != '0') cols.push({field: c.prop, title: c.colnamCh});
});
var q = document.getElementById('q');
var g = mybi.grid('t', '/pim_sys-user!findSysUserPager.action', cols, 'id', function () { return q; });
function exportAll() {
	var p = {logid: q['obj.logid'].value, orgidt: q['obj.orgidt'].value, stat: q['obj.stat'].value};
	mybi.ajax('/pim_sys-user!findSysUserCount.action', mybi.param(p) + '&exportFileType=xls', function (t) {
		if (t.indexOf('ready') < 0) return mybi.msg('记录过多 / Too many rows', true);
		location.href = 'pim_sys-user!exportSysUserList.action?' + mybi.param(p);
	});
}
function exportPage() {
	var key = 'user' + Date.now();
	mybi.ajax('/pim_sys-user!setDatagridExportParam.action', mybi.param({datagridExportParamKey: key, exportFileType: 'xls',
		exportFileName: 'users', totalRecord: g.data.length, exportColumnList: JSON.stringify(cols)}), function () {
		location.href = 'pim_sys-user!testExport.action?datagridExportParamKey=' + key + '&page=' + g.page + '&rows=' + g.rows + '&' + mybi.param(q);
	});
}
</script>
</body></html>
