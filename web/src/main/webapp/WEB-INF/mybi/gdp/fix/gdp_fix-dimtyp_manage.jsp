<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>维度类型 / Dimension types</title>
<h3>维度类型 / Dimension types</h3>
<form id="q" onsubmit="g.load(1);return false">编码 <input name="dimtypObj.dimtypCode"/> 名称 <input name="dimtypObj.dimtypName"/> <button>查询</button></form>
<button onclick="go('gdp_fix-dimtyp!toDimtypInput.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_fix-dimtyp!toDimtypUpdate.action?id='+s[0])">修改 / Edit</button>
<button onclick="var i=ids(g);if(i&&confirm('删除类型及其维度?'))act('/gdp_fix-dimtyp!deleteDimtypObj.action',{id:i},g)">删除 / Delete</button>
<table id="t"></table>
<script>
var g = mybi.grid('t', '/gdp_fix-dimtyp!findDimtypPager.action',
	[{field:'dimtypCode',title:'编码 / Code'},{field:'dimtypName',title:'名称 / Name'}], 'dimtypId',
	function () { return document.getElementById('q'); });
</script>
