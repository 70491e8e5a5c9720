<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="net.sf.json.JSONObject" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>报表资源 / Report resource</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>报表资源 / Report resource <small><a href="rdd_resdown!toManage.action">返回 / Back</a></small></h3>
<form id="f" onsubmit="save();return false;">
<input type="hidden" name="resObj.resId"/>
<p><label>资源名称 / Name <input name="resObj.resName" required/></label></p>
<p><label>类型 / Type <input name="resObj.resType"/></label></p>
<p><label>报表服务地址 / Report server URL <input name="resObj.resServer" size="50" placeholder="http://127.0.0.1:8099/rpt" required/></label></p>
<p><label>动态指标 / Dynamic items <input name="resObj.dnmParams" size="50"/></label></p>
<button>保存 / Save</button> <span id="msg"></span>
</form>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var res = <%= request.getAttribute("resObj") == null ? "null" : JSONObject.fromObject(request.getAttribute("resObj")) %>;
var f = document.getElementById('f');
if (res) ['resId', 'resName', 'resType', 'resServer', 'dnmParams'].forEach(function (k) { f['resObj.' + k].value = res[k] || ''; });
function save() {
	mybi.post('f', res ? '/rdd_resdown!updateResInfoObj.action' : '/rdd_resdown!saveResInfoObj.action', function () {
		location.href = 'rdd_resdown!toManage.action';
	});
}
</script>
</body>
</html>
