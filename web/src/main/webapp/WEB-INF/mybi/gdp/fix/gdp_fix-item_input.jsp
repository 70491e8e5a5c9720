<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>指标项 / Item</title>
<h3>指标项 / Item</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_fix-item!${empty itemObj ? 'save' : 'update'}ItemObj.action',function(){go('gdp_fix-item!toManage.action')});return false">
<p>编码 / Code <input name="itemObj.itemCode" value="${empty itemObj ? itemCode : itemObj.itemCode}" readonly/></p>
<p>名称 / Name <input name="itemObj.itemName" value="${itemObj.itemName}" size="50" required/></p>
<p>别名 / Alias <input name="itemObj.itemAlias" value="${itemObj.itemAlias}" size="50"/></p>
<button>保存 / Save</button> <a href="gdp_fix-item!toManage.action">返回 / Back</a></form>
