<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>维度类型 / Dimension type</title>
<h3>维度类型 / Dimension type</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_fix-dimtyp!${empty dimtypObj ? 'save' : 'update'}DimtypObj.action',function(){go('gdp_fix-dimtyp!toManage.action')});return false">
<input type="hidden" name="dimtypObj.dimtypId" value="${dimtypObj.dimtypId}"/>
<p>编码 / Code <input name="dimtypObj.dimtypCode" value="${dimtypObj.dimtypCode}" required/></p>
<p>名称 / Name <input name="dimtypObj.dimtypName" value="${dimtypObj.dimtypName}" required/></p>
<button>保存 / Save</button> <a href="gdp_fix-dimtyp!toManage.action">返回 / Back</a></form>
