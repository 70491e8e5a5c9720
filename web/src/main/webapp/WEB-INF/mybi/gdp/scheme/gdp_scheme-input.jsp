<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>采集方案 / Scheme</title>
<h3>采集方案 / Scheme</h3>
<form id="f" onsubmit="return save()">
<input type="hidden" name="schemeObj.schemeId" value="${schemeObj.schemeId}"/>
<p>名称 / Name <input name="schemeObj.schemeName" value="${schemeObj.schemeName}" required/></p>
<p>类型 / Type <select name="schemeObj.schemeType" id="typ"></select></p>
<p>分类 / Class <select name="schemeObj.classId" id="cls"><option value="">--</option></select></p>
<p>描述 / Description <input name="schemeObj.schemeDesc" value="${schemeObj.schemeDesc}" size="50"/></p>
<p>数据日期类型 / Date type <input name="schemeObj.dateType" value="${schemeObj.dateType}"/></p>
<fieldset><legend>接口 / Hooks</legend><div id="acts"></div>
<p>接口类全名 / Hook class <input name="interconfObj.fqName" value="${interconfObj.fqName}" size="60"/></p>
<input type="hidden" name="interconfObj.actcde" id="actcde"/></fieldset>
<button>保存 / Save</button> <a href="gdp_scheme!toManage.action">返回 / Back</a></form>
<script>
var classList = ${classList}, actList = ${actList}, TYPES = {'0':'变长文本/CSV/Excel','1':'多sheet Excel','2':'ERMS报表(awk)','3':'固定格式Excel'};
var sel = ',${interconfObj.actcde},';
for (var k in TYPES) document.getElementById('typ').add(new Option(TYPES[k], k, false, k === '${schemeObj.schemeType}'));
classList.forEach(function (c) { document.getElementById('cls').add(new Option(c.className, c.classId, false, c.classId === '${schemeObj.classId}')); });
document.getElementById('acts').innerHTML = actList.map(function (a) {
	return '<label><input type="checkbox" value="' + mybi.esc(a.ACTCDE) + '"' + (sel.indexOf(',' + a.ACTCDE + ',') >= 0 ? ' checked' : '') + '/>' + mybi.esc(a.ACTNAM) + '</label>';
}).join('<br/>');
function save() {
	document.getElementById('actcde').value = Array.prototype.map.call(document.querySelectorAll('#acts input:checked'), function (c) { return c.value; }).join(',');
	mybi.post('f', '/gdp_scheme!${empty schemeObj ? 'save' : 'update'}SchemeObj.action', function () { go('gdp_scheme!toManage.action'); });
	return false;
}
</script>
