<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>FTP服务器 / FTP server</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script></head>
<body>
<h3>FTP服务器 / FTP server</h3>
<form id="f" onsubmit="save();return false;">
<input type="hidden" name="pim_ftp.ftpId" value="<s:property value="#request.obj.ftpId"/>"/>
<input type="hidden" name="ftpDesc_tmp" value="<s:property value="#request.obj.ftpDesc"/>"/>
<table>
<tr><th>描述 / Description</th><td><input name="pim_ftp.ftpDesc" required value="<s:property value="#request.obj.ftpDesc"/>"/></td></tr>
<tr><th>IP</th><td><input name="pim_ftp.serverIp" required value="<s:property value="#request.obj.serverIp"/>"/></td></tr>
<tr><th>端口 / Port</th><td><input name="pim_ftp.serverPort" required value="<s:property value="#request.obj.serverPort"/>"/></td></tr>
<tr><th>用户 / User</th><td><input name="pim_ftp.username" value="<s:property value="#request.obj.username"/>"/></td></tr>
<tr><th>密码 / Password</th><td><input type="password" name="pim_ftp.password" value="<s:property value="#request.obj.password"/>"/></td></tr>
</table>
<button>保存 / Save</button>
<button type="button" onclick="test()">测试连接 / Test connection</button>
<a href="pim_ftp!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
var f = document.getElementById('f'), upd = f['pim_ftp.ftpId'].value !== '';
/* 先检查描述不重名，再保存 */
function save() {
	mybi.ajax('/pim_ftp!checkFtpUnique.action', f, function (t) {
		if (t !== 'true') { mybi.msg('描述已存在 / Description already taken', true); return; }
		mybi.post('f', upd ? '/pim_ftp!updateFtpObj.action' : '/pim_ftp!saveFtpObj.action', function () { location.href = 'pim_ftp!toManage.action'; });
	});
}
function test() {
	mybi.ajax('/pim_ftp!testFtpConnection.action', f, function (t) {
		var r = mybi.json(t) || {};
		mybi.msg(r.info === 'succ' ? '连接成功 / Connected' : '连接失败 / Failed ' + (r.errmsg || ''), r.info !== 'succ');
	});
}
</script>
</body></html>
