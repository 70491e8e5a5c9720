<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构选择 / Pick organisations</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<form id="f" onsubmit="search();return false">
<p>层级 / Levels: <s:iterator value="#request.orglvllist"><label><input type="checkbox" class="lvl" value="${ORGLVL}"/>${ORGLVLNAM}</label></s:iterator>
 (${userorglvl})</p>
<p>机构号或名称 / Id or name: <input name="orgidt" value="${orgidt}"/>
 上级机构 / Parent: <input name="uporg"/> <label><input type="checkbox" name="allchildorg" value="true"/>全部下级 / all descendants</label></p>
<p><s:iterator value="#request.extlist">${colnam}: <input class="ext" data-col="${colcode}"/> </s:iterator>
<label><input type="checkbox" id="auth"/>仅有权限的 / granted only</label> <button>查询 / Search</button></p>
</form>
<div id="tree"></div>
<p><span id="picked"></span></p>
<button onclick="ok()">确定 / OK</button> <button onclick="byLevel()">按层级选择 / Select by level</button>
<button onclick="mybi.ajax('/pim_org-selector!init.action', '')">清除已选 / Clear selection</button>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var single = '${single}' === '1', tab = '${tabname}', nodes = {}, checked = null, one = null;
function levels() { return Array.prototype.filter.call(document.querySelectorAll('.lvl'), function (c) { return c.checked; }).map(function (c) { return c.value; }).join(','); }
function search() {
	var f = document.getElementById('f'), ext = '';
	document.querySelectorAll('.ext').forEach(function (i) { if (i.value) ext += " AND " + i.getAttribute('data-col') + " = '" + i.value.replace(/'/g, "''") + "'"; });
	mybi.ajax('/pim_org-selector!getOrgidtList.action', {tabname: tab, rootnode: '${param.rootnode}', orglvl: levels(), orgidt: f.orgidt.value, uporg: f.uporg.value,
		allchildorg: f.allchildorg.checked ? 'true' : '', extcols: ext, withAuth: document.getElementById('auth').checked ? 'true' : 'false'}, function (t) {
		var list = ((mybi.json(t) || {}).orgidtlist || []).map(function (m) {
			nodes[m.ORGIDT] = m.ORGNAM;
			return {id: m.ORGIDT, pId: m.UP_ORGIDT, name: '[' + m.ORGIDT + ']' + m.ORGNAM};
		});
		checked = mybi.tree('tree', list, !single, function (id) { one = id; document.getElementById('picked').textContent = id + ' ' + nodes[id]; });
		if (!single) mybi.ajax('/pim_org-selector!getSelectedOrg.action', '', function (s) {
			s.split(',').forEach(function (id) { var c = document.querySelector('#tree input[value="' + id + '"]'); if (c) c.checked = true; });
		});
	});
}
/* 选择结果存入会话并写回打开本窗口的页面 */
function done(ids, nams) {
	mybi.ajax('/pim_org-selector!saveTmpData.action', {selectedorg: ids, selectedorgnam: nams}, function () {
		var w = window.opener, t = w && w.document.getElementById('${targetid}'), n = w && w.document.getElementById('${targetid}_nam');
		if (t) t.value = ids;
		if (n) n.value = nams;
		mybi.msg(ids || '-');
		if (w) window.close();
	});
}
function ok() {
	var ids = single ? (one ? [one] : []) : checked ? checked() : [];
	done(ids.join(','), ids.map(function (id) { return nodes[id]; }).join(','));
}
function byLevel() { done('机构层级=' + levels(), ''); }
search();
</script>
</body>
</html>
