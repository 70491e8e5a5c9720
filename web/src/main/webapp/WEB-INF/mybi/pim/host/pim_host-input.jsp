<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>主机 / Host</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script></head>
<body>
<h3>主机 / Host</h3>
<form id="f" onsubmit="save();return false;">
<input type="hidden" name="pim_host.hostId" value="<s:property value="#request.obj.hostId"/>"/>
<input type="hidden" name="hostName_tmp" value="<s:property value="#request.obj.hostName"/>"/>
<table>
<tr><th>名称 / Name</th><td><input name="pim_host.hostName" required value="<s:property value="#request.obj.hostName"/>"/></td></tr>
<tr><th>IP</th><td><input name="pim_host.serverIp" required value="<s:property value="#request.obj.serverIp"/>"/></td></tr>
<tr><th>连接方式 / Connection</th><td><select name="pim_host.connType"><option>SSH</option><option>TELNET</option><option>CMD</option></select></td></tr>
<tr><th>用户 / User</th><td><input name="pim_host.username" value="<s:property value="#request.obj.username"/>"/></td></tr>
<tr><th>密码 / Password</th><td><input type="password" name="pim_host.password" value="<s:property value="#request.obj.password"/>"/></td></tr>
</table>
<button>保存 / Save</button>
<button type="button" onclick="test()">测试连接 / Test connection</button>
<a href="pim_host!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var f = document.getElementById('f'), upd = f['pim_host.hostId'].value !== '';
f['pim_host.connType'].value = '<s:property value="#request.obj.connType"/>' || 'SSH';
/* 先检查名称不重名，再保存 */
function save() {
	mybi.ajax('/pim_host!checkHostNameUnique.action', f, function (t) {
		if (t !== 'true') { mybi.msg('名称已存在 / Name already taken', true); return; }
		mybi.post('f', upd ? '/pim_host!updateHostObj.action' : '/pim_host!saveHostObj.action', function () { location.href = 'pim_host!toManage.action'; });
	});
}
function test() {
	mybi.ajax('/pim_host!testHostConnection.action', f, function (t) {
		var r = mybi.json(t) || {};
		mybi.msg(r.info === 'succ' ? '连接成功 / Connected' : (r.info === 'connfail' ? '无法连接 / Cannot connect ' : '登录失败 / Login failed ') + (r.errmsg || ''), r.info !== 'succ');
	});
}
</script>
</body></html>
