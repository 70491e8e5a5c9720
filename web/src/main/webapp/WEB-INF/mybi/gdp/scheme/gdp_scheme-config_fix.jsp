<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案配置 / Scheme configuration</title>
<h3>固定格式Excel方案 / Fixed-format Excel scheme: ${schemeName}</h3>
<p>模板中 #编码 单元格为指标，{维度编码|TYPE=R|COUNT=N…} 为维度。 / Cells #CODE are items, {DIM|TYPE=R|…} groups are dimensions.</p>
<form id="uf" onsubmit="up('uf','/gdp_scheme-fix!uploadFixTmplFile.action',function(r){if(r.result==='succ')parse()});return false">
<input type="file" name="fixTmpl" required/> <button>上传并解析 / Upload and parse</button></form>
<div id="saved"></div>
<p>目标表 / Target table <select id="tab" onchange="loadDimCols()"><option value="">--</option></select>
 导入方式 / Import <select id="impType"><option value="0">清空后导入 / clear then import</option><option value="1">追加 / append</option></select>
 <button onclick="save()">保存 / Save</button></p>
<h4>维度 / Dimensions</h4><table id="dims"></table>
<h4>指标 / Items</h4><table id="items"></table>
<script>
var SID = '${schemeId}', dimCols = {}, dims = [];
${tabresList}.forEach(function (t) { document.getElementById('tab').add(new Option(t.tabName + (t.tabDesc ? ' ' + t.tabDesc : ''), t.tabName)); });
function table(id, rows, cols) {
	document.getElementById(id).innerHTML = '<tr>' + cols.map(function (c) { return '<th>' + c + '</th>'; }).join('') + '</tr>'
		+ rows.map(function (r) { return '<tr>' + cols.map(function (c) { return '<td>' + mybi.esc(r[c]) + '</td>'; }).join('') + '</tr>'; }).join('');
}
function showDims(list) {
	dims = list;
	list.forEach(function (d) { d.inTable = d.imp === 'N' ? '' : (dimCols[(d.dimCode || '').toUpperCase()] ? '✓' : '✗'); });
	table('dims', list, ['dimCode', 'dimInfo', 'type', 'imp', 'count', 'endFlag', 'partition', 'rowNo', 'colNo', 'inTable']);
}
function parse() {
	mybi.ajax('/gdp_scheme-fix!getFixTmplFileSheetInfo.action', {'fixconfObj.schemeId': SID}, function (t) {
		var r = mybi.json(t) || {};
		if (r.result !== 'succ') { mybi.msg(r.msg || t, true); return; }
		showDims(r.dimList); table('items', r.itemList, ['itemCode', 'itemName', 'rowNo', 'colNo', 'partitionId']);
	});
}
/* 目标表字段，用于核对维度编码 */
function loadDimCols() {
	mybi.ajax('/gdp_scheme-fix!findDimColumnByTabName.action', {tabName: document.getElementById('tab').value}, function (t) {
		dimCols = {}; (mybi.json(t) || []).forEach(function (c) { if (c.COLUMNNAME) dimCols[c.COLUMNNAME] = c.COLUMNDESC; }); showDims(dims);
	});
}
function save() {
	var tab = document.getElementById('tab').value;
	if (!tab) { mybi.msg('请选择目标表 / Choose the target table', true); return; }
	mybi.post({'fixconfObj.schemeId': SID, 'fixconfObj.tabName': tab, 'fixconfObj.impType': document.getElementById('impType').value}, '/gdp_scheme-fix!saveFixSchemeSheetInfo.action', function () { location.reload(); });
}
function loadSaved() {
	mybi.ajax('/gdp_scheme-fix!checkHasSaved.action', {'schemeObj.schemeId': SID}, function (t) {
		if ((mybi.json(t) || {}).hasSaved !== 'true') return;
		mybi.ajax('/gdp_scheme-fix!findSavedSheetInfo.action', {schemeId: SID}, function (t2) {
			var r = mybi.json(t2) || {}, c = r.fixconfObj || {};
			document.getElementById('saved').textContent = '已保存 / Saved: ' + c.tabName + ' (' + c.impType + ')';
			document.getElementById('tab').value = c.tabName; document.getElementById('impType').value = c.impType;
			showDims(r.dimList || []); loadDimCols();
		});
	});
}
loadSaved();
</script>
<p><a href="gdp_scheme!toManage.action">返回 / Back</a></p>
