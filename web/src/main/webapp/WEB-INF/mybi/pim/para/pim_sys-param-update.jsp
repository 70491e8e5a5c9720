<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>修改参数 / Update parameter</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<form id="f" onsubmit="save(); return false;">
<input type="hidden" name="obj.id" value="<s:property value="#request.obj.id"/>"/>
<input type="hidden" name="obj.pkey" value="<s:property value="#request.obj.pkey"/>"/>
<p>参数键 / Key: <b><s:property value="#request.obj.pkey"/></b></p>
<p><label>参数大类 <select name="obj.paramtypId" id="typ"></select></label></p>
<p><label>值 <input name="obj.pval" size="60" value="<s:property value="#request.obj.pval"/>"/></label></p>
<p><label>描述 <input name="obj.pdesc" size="60" value="<s:property value="#request.obj.pdesc"/>"/></label></p>
<p><label>开发人员使用 <select name="obj.isdevuse" id="dev"><option value="0">否</option><option value="1">是</option></select></label></p>
<button>保存 / Save</button> <a href="${pageContext.request.contextPath}/pim_sys-param!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
var types = ${paramtypList};
types.forEach(function (t) { document.getElementById('typ').add(new Option(t.nam, t.id)); });
document.getElementById('typ').value = '<s:property value="#request.obj.paramtypId"/>';
document.getElementById('dev').value = '<s:property value="#request.obj.isdevuse"/>' || '0';
function save() {
	mybi.post('f', '/pim_sys-param!updateSysParamObj.action', function () {
		location.href = mybi.ctx + '/pim_sys-param!toManage.action';
	});
}
</script>
</body></html>
