<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>编码写入Excel / Write item codes</title>
<h3>将指标编码写入Excel / Write item codes into Excel</h3>
<p>红色单元格按名称匹配指标别名，写入 #编码。 / Red cells matching an item alias get #code.</p>
<form id="f" onsubmit="up('f','/gdp_fix-item!writeToFile.action',function(r){if(r.result==='succ')go('gdp_fix-item!downloadItemWritedFile.action')});return false">
<input type="file" name="dataImp" required/> <button>写入并下载 / Write and download</button></form>
<a href="gdp_fix-item!toManage.action">返回 / Back</a>
