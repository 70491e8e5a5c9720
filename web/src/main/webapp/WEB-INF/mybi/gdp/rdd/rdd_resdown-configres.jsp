<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>下载参数 / Download parameters</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>下载参数 / Download parameters <small><a href="rdd_resdown!toManage.action">返回 / Back</a></small></h3>
<form id="f" onsubmit="save();return false;"><table id="t"></table>
<button>保存 / Save</button> <span id="msg"></span></form>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var keys = ['serverip', 'user', 'password', 'forder', 'rptid', 'orgid', 'dat', 'curcde'];
var labels = ['服务器 / Server', '用户 / User', '密码 / Password', '目录 / Folder', '报表号 / Report id', '机构 / Organisation',
	'日期(空或yesterday为昨日) / Date (empty or yesterday = yesterday)', '币种 / Currency'];
var stt = ${sttParams} || {};
document.getElementById('t').innerHTML = keys.map(function (k, i) {
	return '<tr><th>' + labels[i] + '</th><td><input name="' + k + '" value="' + mybi.esc(stt[k]) + '"/></td></tr>';
}).join('');
function save() {
	var f = document.getElementById('f'), p = {};
	keys.forEach(function (k) { p[k] = f[k].value; });
	mybi.post({'resObj.resId': '${resId}', 'resObj.sttParams': JSON.stringify(p)}, '/rdd_resdown!saveResSttParams.action');
}
</script>
</body>
</html>
