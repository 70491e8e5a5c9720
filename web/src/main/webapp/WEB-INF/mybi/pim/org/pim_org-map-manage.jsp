<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构映射 / Mapping to source systems</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>机构映射 / Mapping to source systems</h3>
<p>源系统 / Source system: <select id="sys" onchange="loadSys()"></select> <a href="pim_org-info!toManage.action?authMenuId=${authMenuId}">返回 / Back</a></p>
<form id="f" onsubmit="save();return false">
本地机构 / Local org: <input name="orgMapObj.orgidt" id="loc" placeholder="机构号 / id"/> <input name="orgMapObj.orgnam" id="loc_nam" placeholder="名称 / name"/>
<a href="#" onclick="window.open('pim_org-selector!toManage.action?isMultiple=false&targetid=loc', 'orgSelWin', 'width=640,height=600');return false">选择 / Pick</a>
<input type="hidden" name="orgMapObj.srcsys" id="fsys"/><input type="hidden" name="orgMapObj.tabnam" id="ftab"/><input type="hidden" name="orgMapObj.srcorg" id="fsrc"/>
<button>保存映射(勾选的源系统机构) / Save mapping (ticked source orgs)</button>
</form>
<div id="msg"></div>
<table><tr><th>源系统机构 / Source orgs</th><th>已映射的本地机构 / Mapped local orgs</th></tr>
<tr><td>
<input id="q" placeholder="机构号,逗号分隔 / ids"/> <button onclick="refresh()">过滤 / Filter</button>
<button onclick="fuzzy()">按已选 / By selection</button>
<a href="#" onclick="window.open('pim_org-selector!toManage.action?targetid=q&tabname=' + cur.TABNAME + '&rootnode=' + cur.ROOTNODE, 'orgSelWin', 'width=640,height=600');return false">选择 / Pick</a>
<div id="src"></div></td><td><div id="map"></div></td></tr></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var sys = ${srcsysList}, cur = null, checked = function () { return []; };
var sel = document.getElementById('sys');
sys.forEach(function (s) { sel.add(new Option(s.SRCSYS + ' ' + s.SYSDES, s.SRCSYS)); });
function p(extra) {
	var o = {'orgSrcSysObj.srcsys': cur.SRCSYS, 'orgSrcSysObj.tabname': cur.TABNAME, 'orgSrcSysObj.rootnode': cur.ROOTNODE};
	for (var k in extra || {}) o[k] = extra[k];
	return o;
}
function loadSys() {
	cur = sys[sel.selectedIndex];
	if (!cur) return;
	mybi.ajax('/pim_org-info!saveTmpData.action', {srcsys: cur.SRCSYS});
	mybi.ajax('/pim_org-info!getSrcsysOrgTree.action', p(), function (t) {
		var d = mybi.json(t) || {};
		checked = mybi.tree('src', d.srcorgtree || [], true);
		mybi.tree('map', d.maporgtree || [], false, function (id) { document.getElementById('loc').value = id; });
	});
}
function show(t) { checked = mybi.tree('src', mybi.json(t) || [], true); }
function refresh() { mybi.ajax('/pim_org-info!refreshSrcOrgTree.action', p({orgidt: document.getElementById('q').value}), show); }
function fuzzy() { mybi.ajax('/pim_org-info!fuzzySelSrcOrg.action', p(), show); }
function save() {
	document.getElementById('fsys').value = cur.SRCSYS;
	document.getElementById('ftab').value = cur.TABNAME;
	document.getElementById('fsrc').value = checked().join('|');
	mybi.post('f', '/pim_org-info!saveOrgMapRelation.action', loadSys);
}
loadSys();
</script>
</body>
</html>
