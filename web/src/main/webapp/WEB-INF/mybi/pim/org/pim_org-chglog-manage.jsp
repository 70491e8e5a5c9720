<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>机构变化日志 / Organisation change log</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>机构变化日志 / Organisation change log</h3>
<form id="f" onsubmit="g.load(1);return false">
机构号 / Org id: <input name="orgidt"/>
类型 / Type: <select name="chgtyp"><option value="">全部 / all</option><option value="1">新增 / add</option><option value="2">修改 / edit</option>
<option value="3">映射 / mapping</option><option value="4">删除 / delete</option></select>
<button>查询 / Search</button>
</form>
<table id="grid"></table>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var g = mybi.grid('grid', '/pim_org-chglog!findOrgChglogPager.action', [{field: 'chgdate', title: '时间 / Time'}, {field: 'chgtyp', title: '类型 / Type'},
	{field: 'orgidt', title: '机构号 / Org'}, {field: 'orgnam', title: '名称 / Name'}, {field: 'usrnam', title: '操作人 / By'}, {field: 'chgdesc', title: '内容 / Change'}],
	null, function () { return document.getElementById('f'); });
g.rows = 10;
</script>
</body>
</html>
