<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>awk脚本 / awk script</title>
<h3>编辑awk脚本 / Edit the awk script</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_scheme-erms!saveAwkFile.action');return false">
<input type="hidden" name="id" value="${param.id}"/><input type="hidden" name="awkScriptFileName" id="fn"/>
<textarea name="scriptContent" id="sc" rows="20" cols="100"></textarea><br/>
<button id="sv">保存 / Save</button> <a href="gdp_scheme-config!toSchemeConfig.action?id=${param.id}">返回 / Back</a></form>
<script>
var awk = ${awkScript};
document.getElementById('sc').value = awk.content || '';
if (awk.fileName) document.getElementById('fn').value = awk.fileName; else { document.getElementById('sv').disabled = true; mybi.msg('请先上传awk脚本 / Upload a script first', true); }
</script>
