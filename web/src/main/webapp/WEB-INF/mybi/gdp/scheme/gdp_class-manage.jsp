<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案分类 / Scheme classes</title>
<h3>方案分类 / Scheme classes</h3>
<form id="q" onsubmit="g.load(1);return false">名称 <input name="classObj.className"/> <button>查询</button></form>
<button onclick="go('gdp_scheme-class!toAddSchemeClass.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_scheme-class!toUpdateSchemeClass.action?id='+s[0])">修改 / Edit</button>
<button onclick="var i=ids(g);if(i&&confirm('删除?'))act('/gdp_scheme-class!deleteSchemeClassObjs.action',{id:i},g)">删除 / Delete</button>
<table id="t"></table>
<script>
var g = mybi.grid('t', '/gdp_scheme-class!findSchemeClassPager.action',
	[{field:'className',title:'名称 / Name'},{field:'classDesc',title:'描述 / Description'}], 'classId',
	function () { return document.getElementById('q'); });
</script>
