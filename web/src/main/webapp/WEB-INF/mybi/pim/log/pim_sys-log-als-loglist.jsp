<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>系统日志列表 / Log rows</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<h3><s:property value="#request.locationDesc"/>: <span id="nam"></span></h3>
<table id="grid"></table>
<script>
var p = { selType: '<s:property value="#request.selType" escapeHtml="false" escapeJavaScript="true"/>', temp: '<s:property value="#request.temp" escapeHtml="false" escapeJavaScript="true"/>', firstLvlMenuId: '<s:property value="#request.firstLvlMenuId" escapeHtml="false" escapeJavaScript="true"/>', subMenuId: '<s:property value="#request.subMenuId" escapeHtml="false" escapeJavaScript="true"/>' };
document.getElementById('nam').textContent = '<s:property value="#request.menuName" escapeHtml="false" escapeJavaScript="true"/> ' + p.selType + ' ' + p.temp;
mybi.grid('grid', '/pim_sys-log-analysis!findMenuSysLogPager.action', [
	{ field: 'oprDate', title: '操作时间' }, { field: 'userLogid', title: '登录编号' }, { field: 'userNam', title: '用户名' },
	{ field: 'menuNam', title: '菜单' }, { field: 'actionNam', title: '动作' }, { field: 'ip', title: 'IP' }
], null, p);
</script>
</body></html>
