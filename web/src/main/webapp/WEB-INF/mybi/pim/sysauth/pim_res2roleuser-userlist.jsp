<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h4>用户 / Users</h4>
<form id="q" onsubmit="cx(1); return false">
	登录编号或姓名 / Login or name <input name="logidOrNam"/> 机构 / Organisation <input name="orgidtOrOrgnam"/> <button>查询 / Search</button>
</form>
<table id="t"></table>
<div id="pager"></div>
<p><button onclick="save()">保存本页 / Save this page</button></p>
<div id="msg"></div>
<script>
var p = {restypCode: '${restypCode}', ids_res: '${param.ids_res}'}, t = document.getElementById('t');
/* 翻页(分页链接调用cx) */
function cx(n) {
	mybi.ajax('/pim_res2roleuser!findSysUserPagerForAssign.action', mybi.param(p) + '&page=' + n + '&' + mybi.param(document.getElementById('q')), function (x) {
		var d = mybi.json(x);
		t.innerHTML = '<tr><th></th><th>登录编号</th><th>姓名</th><th>机构</th></tr>' + d.datalist.map(function (u) {
			return '<tr><td><input type="checkbox" value="' + mybi.esc(u.id) + '"' + (u.isChecked == '1' ? ' checked' : '') + '/></td><td>'
				+ mybi.esc(u.logid) + '</td><td>' + mybi.esc(u.nam) + '</td><td>' + mybi.esc(u.orgnam) + '</td></tr>';
		}).join('');
		document.getElementById('pager').innerHTML = d.datapage;
	});
}
function ids(on) { return Array.prototype.filter.call(t.querySelectorAll('input'), function (c) { return c.checked == on; }).map(function (c) { return c.value; }).join(','); }
function save() { mybi.post(Object.assign({ids_user: ids(true), ids_user_unsel: ids(false)}, p), '/pim_res2roleuser!assignSysRes2SysUser.action'); }
cx(1);
</script>
</body></html>
