<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案配置 / Scheme configuration</title>
<h3>ERMS报表方案 / ERMS report scheme: ${schemeName}</h3>
<script>var SID = '${schemeId}', E = mybi.ctx + '/gdp_scheme-erms!';</script>
<p>1. awk脚本 / awk script (<a href="gdp_scheme-erms!toAwkHelp.action" target="_blank">帮助 / Help</a>):</p>
<form id="af" onsubmit="up('af','/gdp_scheme-erms!uploadAwkFile.action',function(r){if(r.result==='succ')location.href=E+'toEditAwk.action?editFlag=1&id='+SID});return false">
<input type="hidden" name="id" value="${schemeId}"/><input type="file" name="awkScript" required/> <button>上传并编辑 / Upload and edit</button>
<a href="gdp_scheme-erms!toEditAwk.action?editFlag=0&id=${schemeId}">编辑已保存的脚本 / Edit the saved script</a></form>
<p>2. ERMS报表(先保存awk脚本) / ERMS report (save the awk script first):</p>
<form id="ef" onsubmit="up('ef','/gdp_scheme-erms!uploadErmsFile.action');return false">
<input type="hidden" name="id" value="${schemeId}"/><input type="file" name="ermsRpt" required/> <button>上传 / Upload</button></form>
<p>3. <button onclick="toCsv()">运行awk生成CSV / Run awk into CSV</button> <a href="gdp_scheme-erms!toPreviewCsv.action" target="_blank">预览CSV / Preview CSV</a></p>
<pre id="csv" style="max-height:200px;overflow:auto;border:1px solid #ccc"></pre>
<p>4. CSV列与映射 / CSV columns and mapping:</p>
<script>
var PREVIEW_URL = '/gdp_scheme-erms!parseFileColumn.action', SAVE_URL = '/gdp_scheme-erms!saveSchemeConfig.action', SCHEME_ID = SID;
function toCsv() {
	mybi.ajax('/gdp_scheme-erms!parseErmsToCsv.action', {id: SID}, function (t) {
		var r = mybi.json(t) || {};
		if (r.result !== 'succ') { mybi.msg(r.msg || t, true); return; }
		mybi.msg('成功 / Done'); document.getElementById('csv').textContent = r.csvContent;
	});
}
</script>
<%@ include file="gdp_map.jspf" %>
<p><a href="gdp_scheme!toManage.action">返回 / Back</a></p>
