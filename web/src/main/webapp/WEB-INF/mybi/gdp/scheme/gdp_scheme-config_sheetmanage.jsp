<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案配置 / Scheme configuration</title>
<h3>多sheet Excel方案 / Multi-sheet Excel scheme: ${schemeName}</h3>
<form id="uf" onsubmit="up('uf','/gdp_scheme-config!uploadVarTmplFile.action',function(r){if(r.result==='succ')parse()});return false">
模板 / Template (.xls/.xlsx) <input type="file" name="varTmpl" required/> <button>上传并解析sheet / Upload and parse sheets</button></form>
<div id="new"></div>
<h4>已保存的sheet / Saved sheets</h4>
<table id="saved"></table>
<script>
var SID = '${schemeId}', parsed = [];
function parse() {
	mybi.ajax('/gdp_scheme-config!parseSheetInfoFromExcel.action', {'schemeObj.schemeId': SID, 'schemeObj.schemeName': '${schemeName}'}, function (t) {
		var r = mybi.json(t) || {};
		if (r.result !== 'succ') { mybi.msg(r.msg || t, true); return; }
		parsed = r.dataList;
		document.getElementById('new').innerHTML = '<table><tr><th>序号 / No</th><th>sheet</th></tr>' + parsed.map(function (s) {
			return '<tr><td>' + (s.sheetNo + 1) + '</td><td>' + mybi.esc(s.sheetName) + '</td></tr>'; }).join('')
			+ '</table><button onclick="saveSheets()">保存sheet列表(替换已保存的) / Save sheets (replaces saved ones)</button>';
	});
}
function saveSheets() {
	var list = parsed.map(function (s) { return {id: s.id, sheetNo: s.sheetNo, sheetName: s.sheetName}; });
	mybi.post({'schemeObj.schemeId': SID, sheetsJson: JSON.stringify(list)}, '/gdp_scheme-config!saveSheetList.action', function () { document.getElementById('new').innerHTML = ''; loadSaved(); });
}
function loadSaved() {
	mybi.ajax('/gdp_scheme-config!findSheetSchemeList.action', {'sheetObj.schemeId': SID}, function (t) {
		document.getElementById('saved').innerHTML = '<tr><th>序号 / No</th><th>sheet</th><th>目标表 / Table</th><th></th></tr>' + (mybi.json(t) || []).map(function (s) {
			return '<tr><td>' + (s.sheetNo + 1) + '</td><td>' + mybi.esc(s.sheetName) + '</td><td>' + mybi.esc(s.tabName) + '</td><td><a href="gdp_scheme-config!toConfigSheetScheme.action?id=' + s.id + '">配置 / Configure</a> '
				+ '<a href="#" onclick="if(confirm(\'删除?\'))mybi.post({\'sheetObj.id\':\'' + s.id + '\'},\'/gdp_scheme-config!deleteSheetScheme.action\',loadSaved);return false">删除 / Delete</a></td></tr>';
		}).join('');
	});
}
loadSaved();
</script>
<p><a href="gdp_scheme!toManage.action">返回 / Back</a></p>
