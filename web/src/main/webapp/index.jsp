<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${sysname}</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
</head>
<body>
<h2>${sysname} <small>${sysnameEg}</small></h2>
<p>${loginUserObj.nam} (${loginUserObj.logid}) - ${orgcdeObj.orgnam}
 | <a href="${pageContext.request.contextPath}/pim_sys-user!toSysUserPwdUpdate.action">修改密码 / Change password</a>
 | <a href="${pageContext.request.contextPath}/logout.action">退出 / Sign out</a></p>
<ul id="menus"></ul>
<script>
/* 当前用户有权的菜单，按上级菜单分层 */
var menus = <%= session.getAttribute("sysMenuListWithAuthJson") == null ? "[]" : session.getAttribute("sysMenuListWithAuthJson") %>;
var ctx = '${pageContext.request.contextPath}';
function draw(pid) {
	var h = '';
	menus.filter(function (m) { return m.pid === pid; }).forEach(function (m) {
		var sub = draw(m.id);
		var label = (m.nam || '') + (m.namEg ? ' / ' + m.namEg : '');
		h += '<li>' + (m.url ? '<a href="' + ctx + '/' + m.url + '?authMenuId=' + encodeURIComponent(m.id) + '">' + label + '</a>' : label)
			+ (sub ? '<ul>' + sub + '</ul>' : '') + '</li>';
	});
	return h;
}
document.getElementById('menus').innerHTML = draw('-1');
</script>
</body>
</html>
