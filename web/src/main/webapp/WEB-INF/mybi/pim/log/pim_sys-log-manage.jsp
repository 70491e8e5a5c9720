<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>系统日志 / System log</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<%@ include file="../common/location.jspf" %>
<form id="q" onsubmit="grid.load(1); return false;">
<label>操作日期 <input name="oprDate1" value="${startDate}" size="10"/> ~ <input name="oprDate2" value="${endDate}" size="10"/></label>
<label>用户 <input name="userId" size="10"/></label>
<label>菜单 <input name="menuId" size="10"/></label>
<label>动作 <input name="actionId" size="10"/></label>
<label>IP <input name="ip" size="12"/></label>
<button>查询 / Search</button> <button type="button" onclick="exp()">导出 / Export</button> <span id="msg"></span>
</form>
<table id="grid"></table>
<iframe id="down" style="display:none"></iframe>
<script>
function filters(prefix) {
	var p = {};
	new FormData(document.getElementById('q')).forEach(function (v, k) { p[prefix + k] = v; });
	return p;
}
var grid = mybi.grid('grid', '/pim_sys-log!findSysLogPager.action', [
	{ field: 'oprDate', title: '操作时间' }, { field: 'userLogid', title: '登录编号' }, { field: 'userNam', title: '用户名' },
	{ field: 'oprDetail', title: '操作' }, { field: 'ip', title: 'IP' }
], null, function () { return filters('obj.'); });
grid.rows = ${empty pagesize ? 20 : pagesize};
/* 导出：先查条数是否超限，再下载，并轮询导出状态 */
function exp() {
	var p = filters('');
	p.exportFileType = 'xls';
	mybi.ajax('/pim_sys-log!findSysLogCount.action', p, function (t) {
		if ((mybi.json(t) || {}).exportStatus !== 'ready') { mybi.msg('超过导出上限 / Too many rows', true); return; }
		mybi.msg('导出中 / Exporting');
		document.getElementById('down').src = mybi.ctx + '/pim_sys-log!exportSysLogList.action?' + mybi.param(filters(''));
		var timer = setInterval(function () {
			mybi.ajax('/pim_sys-log!monitorExportStatus.action', {}, function (s) {
				if (s === 'exported' || s === 'exception') { clearInterval(timer); mybi.msg(s, s === 'exception'); }
			});
		}, 1000);
	});
}
showLocation('pim_sys-log');
</script>
</body></html>
