<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>新增菜单 / Add menu</h3>
<p>上级 / Parent: ${empty pSysMenu ? '-1' : pSysMenu.nam}</p>
<form id="f" onsubmit="mybi.post('f', '/pim_sys-menu!saveSysMenuObj.action', function () { location.href = 'pim_sys-menu!toManage.action'; }); return false">
	<input type="hidden" name="menuObj.pid" value="${empty pSysMenu ? '-1' : pSysMenu.id}"/>
	<p>名称 / Name <input name="menuObj.nam" required/> 英文名称 / English <input name="menuObj.namEg"/></p>
	<p>URL <input name="menuObj.url" size="40"/> 顺序 / Order <input name="menuObj.ord" size="4" value="0"/></p>
	<p>动作类 / Action classes <input name="menuObj.actcls" size="50"/></p>
	<p>类型 / Type <select name="menuObj.isdevuse"><option value="0">普通</option><option value="1">开发</option></select>
		备注 / Remark <input name="menuObj.remark"/></p>
	<button>保存 / Save</button> <a href="pim_sys-menu!toManage.action">返回 / Back</a>
</form>
<div id="msg"></div>
</body></html>
