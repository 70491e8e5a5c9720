<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>导入用户 / Import users</h3>
<p><a href="pim_sys-user!exportInitimportModelFile.action">下载模板 / Template</a> | <a href="pim_sys-user!toManage.action">返回 / Back</a></p>
<form id="f" onsubmit="up(); return false">
	<input type="file" name="importObj" accept=".xls,.xlsx" required/> <button>导入 / Import</button>
</form>
<div id="msg"></div>
<script>
function up() {
	var x = new XMLHttpRequest();
	x.open('POST', mybi.ctx + '/pim_sys-user!initimportSysUser.action');
	x.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
	x.onload = function () {
		var r = mybi.json(x.responseText);
		mybi.msg(r && r.result == 'succ' ? '成功 / Done' : '失败 / Failed: ' + (r ? r.result : x.responseText), !(r && r.result == 'succ'));
	};
	x.send(new FormData(document.getElementById('f')));
}
</script>
</body></html>
