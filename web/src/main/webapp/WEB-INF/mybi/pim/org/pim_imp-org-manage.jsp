<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>导入机构 / Import organisations</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>导入机构 / Import organisations</h3>
<p>导入文件(导出格式)将替换全部机构、映射和变化日志 / The file (export format) replaces all organisations, mappings and the change log.</p>
<form id="f" onsubmit="imp();return false">
<input type="file" name="importObj" accept=".xls,.xlsx" required/> <button>导入 / Import</button>
<a href="pim_org-info!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
function imp() {
	fetch('${pageContext.request.contextPath}/pim_org-exp-imp!impOrgData.action', {method: 'POST', body: new FormData(document.getElementById('f'))})
		.then(function (r) { return r.text(); }).then(function (t) {
			var r = mybi.json(t);
			mybi.msg(r && r.result === 'succ' ? '成功 / Done' : '失败 / Failed: ' + (r ? r.result : t), !(r && r.result === 'succ'));
		});
}
</script>
</body>
</html>
