<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>目标表 / Target table</title>
<h3>目标表 / Target table</h3>
<form id="f" onsubmit="return save()">
<p>表名 / Table <input name="tabresObj.tabName" id="tn" value="${tabresObj.tabName}" ${empty tabresObj ? '' : 'readonly'} required/> <span id="chk"></span></p>
<p>描述 / Description <input name="tabresObj.tabDesc" value="${tabresObj.tabDesc}" size="50"/></p>
<button>保存 / Save</button> <a href="gdp_scheme-tabres!toManage.action">返回 / Back</a></form>
<script>
var isAdd = ${empty tabresObj}, MSG = {noExist:'数据库中无此表 / No such table', registered:'已登记 / Already registered', pass:'可登记 / OK'};
function post() { mybi.post('f', '/gdp_scheme-tabres!' + (isAdd ? 'save' : 'update') + 'TabresObj.action', function () { go('gdp_scheme-tabres!toManage.action'); }); }
function save() {
	if (!isAdd) { post(); return false; }
	mybi.ajax('/gdp_scheme-tabres!validateTableName.action', {tabName: document.getElementById('tn').value}, function (t) {
		t = t.trim(); document.getElementById('chk').textContent = MSG[t] || t;
		if (t === 'pass') post(); else mybi.msg(MSG[t] || t, true);
	});
	return false;
}
</script>
