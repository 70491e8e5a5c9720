<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>采集方案 / Schemes</title>
<h3>采集方案 / Schemes</h3>
<form id="q" onsubmit="g.load(1);return false">名称 <input name="schemeObj.schemeName"/>
 分类 <select name="schemeObj.classId" id="cls"><option value="">--</option></select>
 类型 <select name="schemeObj.schemeType" class="typ"><option value="">--</option></select>
 有效 <select name="schemeObj.isValid"><option value="">--</option><option value="1">是</option><option value="0">否</option></select>
 <button>查询</button></form>
<button onclick="go('gdp_scheme!toAddScheme.action')">新增 / Add</button>
<button onclick="var s=g.selected();if(s.length==1)go('gdp_scheme!toUpdateScheme.action?id='+s[0])">修改 / Edit</button>
<button onclick="var i=ids(g);if(i)act('/gdp_scheme!setValid.action',{id:i},g)">生效 / Valid</button>
<button onclick="var i=ids(g);if(i)act('/gdp_scheme!setInvalid.action',{id:i},g)">失效 / Invalid</button>
<table id="t"></table>
<script>
var classList = ${classList}, TYPES = {'0':'变长文本/CSV/Excel','1':'多sheet Excel','2':'ERMS报表(awk)','3':'固定格式Excel'};
classList.forEach(function (c) { document.getElementById('cls').add(new Option(c.className, c.classId)); });
document.querySelectorAll('.typ').forEach(function (s) { for (var k in TYPES) s.add(new Option(TYPES[k], k)); });
mybi.ajax('/gdp_scheme!getLocationListJSONArray.action', {authMenuId: 'GDP_SCHEME'}, function (t) {
	var d = mybi.json(t); document.getElementById('loc').textContent = d && d.datalist ? d.datalist.map(function (m) { return m.nam; }).join(' > ') : '';
});
var g = mybi.grid('t', '/gdp_scheme!findSchemePager.action',
	[{field:'schemeName',title:'名称 / Name'},{field:'schemeType',title:'类型 / Type',fmt:function(v){return TYPES[v]||v;}},
	 {field:'className',title:'分类 / Class'},{field:'isValid',title:'有效 / Valid'},{field:'mdlpath',title:'模板 / Template'},
	 {field:'schemeId',title:'',fmt:function(v){return '<a href="gdp_scheme-config!toSchemeConfig.action?id='+v+'">配置 / Configure</a>';}}],
	'schemeId', function () { return document.getElementById('q'); });
</script>
