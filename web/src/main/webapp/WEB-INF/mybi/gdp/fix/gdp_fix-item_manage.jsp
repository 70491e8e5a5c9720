<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>指标项 / Items</title>
<h3>指标项 / Items</h3>
<form id="q" onsubmit="g.load(1);return false">编码 <input name="itemObj.itemCode"/> 名称 <input name="itemObj.itemName"/> 别名 <input name="itemObj.itemAlias"/> <button>查询</button></form>
<button onclick="go('gdp_fix-item!toItemInput.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_fix-item!toItemUpdate.action?id='+s[0])">修改 / Edit</button>
<button onclick="var i=ids(g);if(i&&confirm('删除?'))act('/gdp_fix-item!deleteItemObj.action',{id:i},g)">删除 / Delete</button>
<button onclick="go('gdp_fix-item!toImportItems.action')">从Excel导入 / Import</button>
<button onclick="go('gdp_fix-item!toWriteToFile.action')">编码写入Excel / Write codes</button>
<table id="t"></table>
<script>
var g = mybi.grid('t', '/gdp_fix-item!findItemPager.action',
	[{field:'itemCode',title:'编码 / Code'},{field:'itemName',title:'名称 / Name'},{field:'itemAlias',title:'别名 / Alias'}], 'itemCode',
	function () { return document.getElementById('q'); });
</script>
