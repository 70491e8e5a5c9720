<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>我要留言 / Write a suggestion</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<form id="f" onsubmit="save(); return false;">
<p><label>类别 <select name="typ"><option value="1">功能建议</option><option value="2">问题反馈</option><option value="3">其他</option></select></label></p>
<p><label>内容 <textarea name="content" rows="5" cols="60"></textarea></label></p>
<p><label>邮箱 <input name="email"/></label> <label>电话 <input name="phonenum"/></label></p>
<button>提交 / Submit</button> <a href="${pageContext.request.contextPath}/pim_sys-improve!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
function save() {
	mybi.post('f', '/pim_sys-improve!saveSysImproveObj.action', function () {
		location.href = mybi.ctx + '/pim_sys-improve!toManage.action';
	});
}
</script>
</body></html>
