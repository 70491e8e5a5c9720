<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构维护 / Organisations</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>机构维护 / Organisations</h3>
<p><a href="pim_org-info!toOrgMapManage.action?authMenuId=${param.authMenuId}">机构映射 / Mapping</a>
 | <a href="pim_org-exp-imp!expOrgData.action">导出 / Export</a>
 | <a href="pim_org-exp-imp!toImpOrgManage.action">导入 / Import</a>
 | <a href="pim_org-chglog!toManage.action">变化日志 / Change log</a></p>
<p>选中 / Selected: <b id="cur">-</b>
 <button onclick="add()">新增下级 / Add child</button> <button onclick="edit()">修改 / Edit</button> <button onclick="del()">删除 / Delete</button></p>
<p><input id="q" placeholder="机构号或名称,逗号分隔 / ids or names"/> <button onclick="find()">查找 / Find</button> <span id="found"></span></p>
<div id="msg"></div>
<div id="tree"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var cur = null, names = {};
function load() {
	mybi.ajax('/pim_org-info!getOrgidtTree.action', '', function (t) {
		var n = mybi.json(t) || [];
		n.forEach(function (x) { names[x.id] = x.name; });
		mybi.tree('tree', n, false, pick);
	});
}
function pick(id) { cur = id; document.getElementById('cur').textContent = names[id] || id; }
function add() { location.href = 'pim_org-info!toaddOrgPage.action?up_orgidt=' + encodeURIComponent(cur || ''); }
function edit() {
	if (cur) location.href = 'pim_org-info!toOrgMaintainManage.action?authMenuId=${param.authMenuId}&orgInfoObj.orgidt=' + encodeURIComponent(cur);
}
function del() {
	if (cur && confirm('删除 / Delete ' + names[cur] + ' ?'))
		mybi.post({'orgInfoObj.orgidt': cur, 'orgInfoObj.orgnam': names[cur].replace(/^【[^】]*】/, '')}, '/pim_org-info!delOrgInfoObj.action', function () { cur = null; load(); });
}
function find() {
	mybi.ajax('/pim_org-info!fuzzyMatchOrgByInput.action', {orgidt: document.getElementById('q').value}, function (t) {
		var d = (mybi.json(t) || {}).datalist || [];
		document.getElementById('found').innerHTML = d.map(function (m) {
			return '<a href="#" data-id="' + mybi.esc(m.ORGIDT) + '">' + mybi.esc(m.ORGIDT + ' ' + m.ORGNAM) + '</a>';
		}).join(', ') || '-';
		document.querySelectorAll('#found a').forEach(function (a) { a.onclick = function () { pick(a.getAttribute('data-id')); return false; }; });
	});
}
load();
</script>
</body>
</html>
