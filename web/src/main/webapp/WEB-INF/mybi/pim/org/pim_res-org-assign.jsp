<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%
	/* 角色授权与用户特殊授权共用本页：spres为1时按用户 */
	boolean sp = "1".equals(request.getAttribute("spres"));
	String act = sp ? "pim_spres-org" : "pim_res-org", key = sp ? "ids_user" : "ids_role";
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构授权 / Grant organisations</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>机构授权 / Grant organisations: <%= sp ? "用户 / users" : "角色 / roles" %> <span id="who"></span></h3>
<button onclick="save()">保存 / Save</button>
<div id="msg"></div>
<div id="tree"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var key = '<%= key %>', ids = new URLSearchParams(location.search).get(key) || '', checked = null, p = {};
document.getElementById('who').textContent = ids;
p[key] = ids;
/* 嵌套的children展开为带pId的节点 */
function flat(list, pid, out) {
	list.forEach(function (n) { out.push({id: n.id, pId: pid, name: n.name, checked: n.checked}); flat(n.children || [], n.id, out); });
	return out;
}
mybi.ajax('/<%= act %>!<%= sp ? "findSpresList" : "findResList" %>.action', p, function (t) { checked = mybi.tree('tree', flat(mybi.json(t) || [], '', []), true); });
function save() {
	var q = {ids_orgidt: checked ? checked().join(',') : ''};
	q[key] = ids;
	mybi.post(q, '/<%= act %>!<%= sp ? "assignSpresList" : "assignResList" %>.action');
}
</script>
</body>
</html>
