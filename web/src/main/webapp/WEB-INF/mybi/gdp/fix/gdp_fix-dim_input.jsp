<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>维度 / Dimension</title>
<h3>维度 / Dimension</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_fix-dim!${empty dimObj ? 'save' : 'update'}DimObj.action',function(){go('gdp_fix-dim!toManage.action')});return false">
<input type="hidden" name="dimObj.dimId" value="${dimObj.dimId}"/>
<p>类型 / Type <select name="dimObj.dimtypId" id="typ" required></select></p>
<p>编码 / Code <input name="dimObj.dimCode" value="${dimObj.dimCode}" required/></p>
<p>关键字 / Keyword <input name="dimObj.dimKeyword" value="${dimObj.dimKeyword}"/></p>
<p>内容 / Values (逗号分隔) <input name="dimObj.dimInfo" value="${dimObj.dimInfo}" size="60"/></p>
<button>保存 / Save</button> <a href="gdp_fix-dim!toManage.action">返回 / Back</a></form>
<script>${dimtypList}.forEach(function (t) { document.getElementById('typ').add(new Option(t.dimtypName, t.dimtypId, false, t.dimtypId === '${dimObj.dimtypId}')); });</script>
