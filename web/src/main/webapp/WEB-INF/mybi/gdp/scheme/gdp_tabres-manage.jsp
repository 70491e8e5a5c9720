<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>目标表 / Target tables</title>
<h3>目标表 / Target tables</h3>
<form id="q" onsubmit="g.load(1);return false">表名 <input name="tabresObj.tabName"/>
 有效 <select name="tabresObj.isValid"><option value="">--</option><option value="1">是</option><option value="0">否</option></select> <button>查询</button></form>
<button onclick="go('gdp_scheme-tabres!toAddTabres.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_scheme-tabres!toUpdateTabres.action?tabName='+encodeURIComponent(s[0]))">修改 / Edit</button>
<button onclick="var i=ids(g);if(i)act('/gdp_scheme-tabres!setValidByNames.action',{tabName:i},g)">生效 / Valid</button>
<button onclick="var i=ids(g);if(i)act('/gdp_scheme-tabres!setInvalidByNames.action',{tabName:i},g)">失效 / Invalid</button>
<table id="t"></table>
<script>
var g = mybi.grid('t', '/gdp_scheme-tabres!findTabresPager.action',
	[{field:'tabName',title:'表名 / Table'},{field:'tabDesc',title:'描述 / Description'},{field:'isValid',title:'有效 / Valid'}], 'tabName',
	function () { return document.getElementById('q'); });
</script>
