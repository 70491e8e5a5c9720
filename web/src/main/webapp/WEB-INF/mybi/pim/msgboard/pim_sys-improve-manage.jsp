<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>留言板 / Message board</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
<script>mybi.ctx = '${pageContext.request.contextPath}';</script></head>
<body>
<%@ include file="../common/location.jspf" %>
<form id="q" onsubmit="cx(1); return false;">
<label>类别 <select name="typ"><option value="">全部</option><option value="1">功能建议</option><option value="2">问题反馈</option><option value="3">其他</option></select></label>
<label>用户 <input name="userId" size="10"/></label>
<label>内容 <input name="content"/></label>
<button>查询 / Search</button>
<a href="${pageContext.request.contextPath}/pim_sys-improve!toSysImproveObjInput.action">我要留言 / Write</a>
</form>
<table id="list"></table>
<div id="pager"></div>
<script>
var typs = { '1': '功能建议', '2': '问题反馈', '3': '其他' };
/* 翻页：PagerUtil生成的链接调用cx(页码) */
function cx(page) {
	mybi.ajax('/pim_sys-improve!findSysImprovePager.action', mybi.param(document.getElementById('q')) + '&page=' + page, function (t) {
		var d = mybi.json(t) || { datalist: [], datapage: '' };
		document.getElementById('list').innerHTML = '<tr><th>时间</th><th>用户</th><th>类别</th><th>内容</th><th>邮箱</th><th>电话</th></tr>'
			+ d.datalist.map(function (r) {
				return '<tr><td>' + [r.adddate, r.userNam, typs[r.typ] || r.typ, r.content, r.email, r.phonenum].map(mybi.esc).join('</td><td>') + '</td></tr>';
			}).join('');
		document.getElementById('pager').innerHTML = d.datapage;
	});
}
cx(1);
showLocation('pim_sys-improve');
</script>
</body></html>
