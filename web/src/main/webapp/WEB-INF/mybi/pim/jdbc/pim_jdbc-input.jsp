<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>数据库连接 / JDBC connection</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script></head>
<body>
<h3>数据库连接 / JDBC connection (Oracle)</h3>
<form id="f" onsubmit="save();return false;">
<input type="hidden" name="pim_jdbc.connectId" value="<s:property value="#request.obj.connectId"/>"/>
<table>
<tr><th>IP</th><td><input name="pim_jdbc.ip" required value="<s:property value="#request.obj.ip"/>"/></td></tr>
<tr><th>端口 / Port</th><td><input name="pim_jdbc.port" required value="<s:property value="#request.obj.port"/>"/></td></tr>
<tr><th>SID</th><td><input name="pim_jdbc.sid" required value="<s:property value="#request.obj.sid"/>"/></td></tr>
<tr><th>用户 / User</th><td><input name="pim_jdbc.username" value="<s:property value="#request.obj.username"/>"/></td></tr>
<tr><th>密码 / Password</th><td><input type="password" name="pim_jdbc.password" value="<s:property value="#request.obj.password"/>"/></td></tr>
</table>
<button>保存 / Save</button>
<button type="button" onclick="test()">测试连接 / Test connection</button>
<a href="pim_jdbc!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var f = document.getElementById('f'), upd = f['pim_jdbc.connectId'].value !== '';
var info = {succ: '连接成功 / Connected', unknown_sid: 'SID不存在 / Unknown SID',
	invalid_user_pwd: '用户名或密码错误 / Invalid user or password', ioexpcetion: '无法连接 / Cannot connect'};
function save() {
	mybi.post('f', upd ? '/pim_jdbc!updateJdbcObj.action' : '/pim_jdbc!saveJdbcObj.action', function () { location.href = 'pim_jdbc!toManage.action'; });
}
function test() {
	mybi.ajax('/pim_jdbc!testJDBCConnection.action', f, function (t) {
		var r = (mybi.json(t) || {}).info;
		mybi.msg(info[r] || r, r !== 'succ');
	});
}
</script>
</body></html>
