<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>维度 / Dimensions</title>
<h3>维度 / Dimensions</h3>
<form id="q" onsubmit="g.load(1);return false">类型 <select name="dimObj.dimtypId" id="typ"><option value="">--</option></select>
 编码 <input name="dimObj.dimCode"/> 关键字 <input name="dimObj.dimKeyword"/> <button>查询</button></form>
<button onclick="go('gdp_fix-dim!toDimInput.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_fix-dim!toDimUpdate.action?id='+s[0])">修改 / Edit</button>
<button onclick="var i=ids(g);if(i&&confirm('删除?'))act('/gdp_fix-dim!deleteDimObj.action',{id:i},g)">删除 / Delete</button>
<table id="t"></table>
<script>
${dimtypList}.forEach(function (t) { document.getElementById('typ').add(new Option(t.dimtypName, t.dimtypId)); });
var g = mybi.grid('t', '/gdp_fix-dim!findDimPager.action',
	[{field:'dimtypName',title:'类型 / Type'},{field:'dimCode',title:'编码 / Code'},{field:'dimKeyword',title:'关键字 / Keyword'},{field:'dimInfo',title:'内容 / Values'}], 'dimId',
	function () { return document.getElementById('q'); });
</script>
