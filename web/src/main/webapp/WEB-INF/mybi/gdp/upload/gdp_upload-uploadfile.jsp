<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<form id="f" onsubmit="return send()">
<input type="hidden" name="taskObj.schemeId" value="${schemeId}"/>
<input type="hidden" name="schemeId" value="${schemeId}"/>
<label>数据日期 / Period (${dateType}) <input name="taskObj.cendat" value="${paraCendat}" required/></label>
<label>数据文件 / Data file <input type="file" name="dataImp" required/></label>
<button>上传 / Upload</button>
</form>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var mustExcel = ${mustExcel};
function send() {
	var f = document.getElementById('f'), file = f.dataImp.value;
	if (mustExcel && !/\.xlsx?$/i.test(file)) { mybi.msg('请选择Excel文件 / Pick an Excel file', true); return false; }
	mybi.ajax('/gdp_upload!checkCendatUnique.action', {'taskObj.schemeId': f['taskObj.schemeId'].value, 'taskObj.cendat': f['taskObj.cendat'].value}, function (t) {
		if ((mybi.json(t) || {}).isExist && !confirm('该数据日期已上传过，继续? / This period is already uploaded. Go on?')) return;
		var x = new XMLHttpRequest();
		x.open('POST', mybi.ctx + '/gdp_upload!uploadDataFile.action');
		x.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
		x.onload = function () {
			var r = mybi.json(x.responseText) || {};
			mybi.msg(r.result == 'succ' ? '成功 / Done' : '失败 / Failed: ' + (r.msg || x.responseText), r.result != 'succ');
			if (r.result == 'succ' && parent.grid) parent.grid.load(1);
		};
		x.send(new FormData(f));
	});
	return false;
}
</script>
</body>
</html>
