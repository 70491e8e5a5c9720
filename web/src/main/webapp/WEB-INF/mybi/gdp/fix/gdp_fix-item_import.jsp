<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>导入指标 / Import items</title>
<h3>从Excel导入指标 / Import items from Excel</h3>
<p>红色填充单元格为指标，绿色为行标题，蓝色为列标题；指标名称 = 列标题 + 行标题。<br/>Red cells are items, green cells row headings, blue cells column headings.</p>
<form id="f" onsubmit="up('f','/gdp_fix-item!importItems.action');return false"><input type="file" name="dataImp" required/> <button>导入 / Import</button></form>
<a href="gdp_fix-item!toManage.action">返回 / Back</a>
