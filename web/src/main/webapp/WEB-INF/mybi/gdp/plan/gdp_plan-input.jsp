<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="net.sf.json.JSONObject" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>计划 / Plan</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>计划 / Plan <small><a href="gdp_plan!toManage.action">返回 / Back</a></small></h3>
<form id="f" onsubmit="save();return false;">
<input type="hidden" name="planObj.planId"/>
<p><label>计划名称 / Name <input name="planObj.planName" required/></label></p>
<p><label>说明 / Description <input name="planObj.planDesc" size="60"/></label></p>
<button>保存 / Save</button> <span id="msg"></span>
</form>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var plan = <%= request.getAttribute("planObj") == null ? "null" : JSONObject.fromObject(request.getAttribute("planObj")) %>;
var f = document.getElementById('f');
if (plan) ['planId', 'planName', 'planDesc'].forEach(function (k) { f['planObj.' + k].value = plan[k] || ''; });
function save() {
	mybi.post('f', plan ? '/gdp_plan!updatePlanObj.action' : '/gdp_plan!savePlanObj.action', function (r) {
		location.href = 'gdp_plan!toManage.action';
	});
}
</script>
</body>
</html>
