<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>菜单管理 / Menus</h3>
<p><a href="${pageContext.request.contextPath}/">首页 / Home</a>
	<button data-code="SYS_MENU_ADD" onclick="location.href='pim_sys-menu!toSysMenuObjInput.action?pid=-1'">新增顶级菜单 / Add top menu</button></p>
<div style="display:flex">
<div id="tree" style="width:30%"></div>
<div id="detail" style="display:none">
	<form id="f" onsubmit="save(); return false">
		<input type="hidden" name="menuObj.id_tmp"/>
		<p>菜单ID / Id <input name="menuObj.id" required/> 上级 / Parent <select name="menuObj.pid"></select></p>
		<p>名称 / Name <input name="menuObj.nam"/> 英文名称 / English <input name="menuObj.namEg"/></p>
		<p>URL <input name="menuObj.url" size="40"/> 顺序 / Order <input name="menuObj.ord" size="4"/></p>
		<p>动作类 / Action classes <input name="menuObj.actcls" size="50"/></p>
		<p>类型 / Type <select name="menuObj.isdevuse"><option value="0">普通</option><option value="1">开发</option></select>
			备注 / Remark <input name="menuObj.remark"/></p>
		<button data-code="SYS_MENU_UPT">保存 / Save</button>
		<button type="button" data-code="SYS_MENU_ADD" onclick="location.href='pim_sys-menu!toSysMenuObjInput.action?pid=' + cur">新增下级 / Add child</button>
		<button type="button" data-code="SYS_MENU_DEL" onclick="del()">删除菜单 / Delete menu</button>
	</form>
	<h4>按钮 / Buttons</h4>
	<p><button data-code="SYS_ACTION_ADD" onclick="location.href='pim_sys-menu!toSysActionObjInput.action?menuId=' + cur">新增 / Add</button>
		<button data-code="SYS_ACTION_UPT" onclick="editAction()">修改 / Edit</button>
		<button data-code="SYS_ACTION_DEL" onclick="delActions()">删除 / Delete</button></p>
	<table id="acts"></table>
</div>
</div>
<div id="msg"></div>
<script>
var f = document.getElementById('f'), cur = null;
/* 嵌套的菜单树转为[{id,pId,name}] */
function flat(list, pid, out, pre) {
	list.forEach(function (n) { out.push({id: n.id, pId: pid, name: n.name, label: pre + n.name}); flat(n.children || [], n.id, out, pre + '\u3000'); });
	return out;
}
function loadTree() {
	mybi.ajax('/pim_sys-menu!findSysMenuObj.action', '', function (t) { mybi.tree('tree', flat(mybi.json(t), '-1', [], ''), false, show); });
	mybi.ajax('/pim_sys-menu!findSysMenuTreeWithoutAuth.action', '', function (t) {
		f['menuObj.pid'].innerHTML = flat(mybi.json(t), '', [], '').map(function (n) {
			return '<option value="' + mybi.esc(n.id) + '">' + mybi.esc(n.label) + '</option>'; }).join('');
	});
}
function show(id) {
	cur = id;
	mybi.ajax('/pim_sys-menu!findDataBySysMenuId.action', mybi.param({id: id}), function (t) {
		var d = mybi.json(t), m = d.sysMenuObj;
		['id', 'pid', 'nam', 'namEg', 'url', 'ord', 'actcls', 'isdevuse', 'remark'].forEach(function (k) { f['menuObj.' + k].value = m[k] == null ? '' : m[k]; });
		f['menuObj.id_tmp'].value = m.id;
		var h = '<tr><th></th><th>名称</th><th>代码</th><th>URL</th><th>顺序</th><th>类型</th></tr>';
		d.sysActionList.forEach(function (a) {
			h += '<tr><td><input type="checkbox" value="' + mybi.esc(a.id) + '"/></td><td>' + mybi.esc(a.nam) + '</td><td>' + mybi.esc(a.code)
				+ '</td><td>' + mybi.esc(a.url) + '</td><td>' + a.ord + '</td><td>' + mybi.esc(a.isdevuseShow) + '</td></tr>';
		});
		document.getElementById('acts').innerHTML = h;
		document.getElementById('detail').style.display = '';
	});
}
function save() {
	mybi.ajax('/pim_sys-menu!isSysMenuIdUnique.action', mybi.param({id: f['menuObj.id'].value, id_tmp: f['menuObj.id_tmp'].value}), function (t) {
		if (t != 'true') return mybi.msg('菜单ID已存在 / Id taken', true);
		mybi.post('f', '/pim_sys-menu!updateSysMenuObj.action', function () { loadTree(); show(f['menuObj.id'].value); });
	});
}
function del() {
	if (confirm('删除菜单及其下级? / Delete menu and its children?'))
		mybi.post({id: cur}, '/pim_sys-menu!deleteSysMenuObj.action', function () { document.getElementById('detail').style.display = 'none'; loadTree(); });
}
function checked() { return Array.prototype.map.call(document.querySelectorAll('#acts input:checked'), function (c) { return c.value; }); }
function editAction() { var s = checked(); if (s.length != 1) return alert('请选择一条 / Select one row'); location.href = 'pim_sys-menu!toSysActionObjUpdate.action?actionObj.id=' + s[0]; }
function delActions() { var s = checked(); if (!s.length) return alert('请选择 / Select rows'); mybi.post({ids_action: s.join(',')}, '/pim_sys-menu!deleteSysActionList.action', function () { show(cur); }); }
loadTree();
</script>
</body></html>
