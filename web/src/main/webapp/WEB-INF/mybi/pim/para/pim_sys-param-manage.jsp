<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>系统参数 / Parameters</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<%@ include file="../common/location.jspf" %>
<form id="q" onsubmit="grid.load(1); return false;">
<label>参数大类 <select name="obj.paramtypId" id="typ"><option value="">全部</option></select></label>
<label>参数键 <input name="obj.pkey"/></label>
<label>描述 <input name="obj.pdesc"/></label>
<button>查询 / Search</button>
</form>
<table id="grid"></table>
<script>
var types = ${paramtypList};
types.forEach(function (t) { document.getElementById('typ').add(new Option(t.nam, t.id)); });
var grid = mybi.grid('grid', '/pim_sys-param!findSysParamPager.action', [
	{ field: 'paramtypNam', title: '参数大类' }, { field: 'pkey', title: '参数键' }, { field: 'pval', title: '值' },
	{ field: 'pdesc', title: '描述' }, { field: 'isdevuseShow', title: '开发人员使用' },
	{ field: 'pkey', title: '', fmt: function (v) {
		return '<a href="' + mybi.ctx + '/pim_sys-param!toSysParamObjUpdate.action?pkey=' + encodeURIComponent(v) + '">修改 / Edit</a>'; } }
], null, function () { return document.getElementById('q'); });
grid.rows = ${empty pagesize ? 20 : pagesize};
showLocation('pim_sys-param');
</script>
</body></html>
