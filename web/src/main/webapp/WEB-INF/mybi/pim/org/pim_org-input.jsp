<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>新增机构 / Add organisation</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<h3>新增机构 / Add organisation</h3>
<form id="f" onsubmit="save();return false">
<table>
<tr><td>上级机构号 / Parent</td><td><input name="orgInfoObj.up_orgidt" value="${up_orgidt}"/></td></tr>
<tr><td>机构号 / Id</td><td><input name="orgInfoObj.orgidt" id="oid" onchange="check()" required/> <span id="chk"></span></td></tr>
<tr><td>机构名称 / Name</td><td><input name="orgInfoObj.orgnam" required/></td></tr>
<tr><td>机构简称 / Short name</td><td><input name="orgInfoObj.short_nam"/></td></tr>
<tr><td>机构级别 / Level</td><td><select name="orgInfoObj.orglvl" id="lvl"></select></td></tr>
</table>
<button>保存 / Save</button> <a href="pim_org-info!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
(${orglvllist}).forEach(function (l) { document.getElementById('lvl').add(new Option(l.ORGLVLNAM, l.ORGLVL)); });
/* 机构号是否可用(true为未被占用) */
function check(then) {
	mybi.ajax('/pim_org-info!checkOrgRepeat.action', {'orgInfoObj.orgidt': document.getElementById('oid').value}, function (t) {
		document.getElementById('chk').textContent = t === 'true' ? '可用 / free' : '已存在 / taken';
		if (t !== 'true') mybi.msg('机构号已存在 / This id is taken', true); else if (then) then();
	});
}
function save() { check(function () { mybi.post('f', '/pim_org-info!saveOrgidt.action'); }); }
</script>
</body>
</html>
