<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>日志分析 / Log analysis</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<h3><s:property value="#request.locationDesc"/></h3>
<form id="q" onsubmit="grid.load(1); sub.load(1); return false;">
<label>一级菜单 <select name="firstLvlMenuId" id="first"></select></label>
<label>子菜单名称 <input name="subMenuNam"/></label>
<button>查询 / Search</button>
</form>
<p>近7天 / 近30天的浏览量与访客数 (7 / 30 days: views, visitors)</p>
<table id="grid"></table>
<table id="sub"></table>
<script>
function chart(first, sub, nam) {
	return '<a href="' + mybi.ctx + '/pim_sys-log-analysis!toDatachart.action?' + mybi.param({ firstLvlMenuId: first, subMenuId: sub, menuName: nam })
		+ '">' + mybi.esc(nam) + '</a>';
}
var counts = [{ field: 'ndaysView', title: '7天浏览量' }, { field: 'ndaysCuscnt', title: '7天访客' },
	{ field: 'cumulView', title: '30天浏览量' }, { field: 'cumulCuscnt', title: '30天访客' }];
function q() { return document.getElementById('q'); }
var grid = mybi.grid('grid', '/pim_sys-log-analysis!findSysLogAlsPager.action', [{ field: 'menuNam', title: '一级菜单',
	fmt: function (v, r) { return chart(r.menuId, '', v); } }].concat(counts), null, q);
var sub = mybi.grid('sub', '/pim_sys-log-analysis!findSysLogAlsSubmenuPager.action', [{ field: 'menuNam', title: '一级菜单' },
	{ field: 'subMenuNam', title: '子菜单', fmt: function (v, r) { return chart(r.firstLvlMenuId, r.subMenuId, v); } }].concat(counts), null, q);
mybi.ajax('/pim_sys-log-analysis!findFirstLevelList.action', {}, function (t) {
	(mybi.json(t) || []).forEach(function (m) { document.getElementById('first').add(new Option(m.menuNam, m.menuId)); });
});
</script>
</body></html>
