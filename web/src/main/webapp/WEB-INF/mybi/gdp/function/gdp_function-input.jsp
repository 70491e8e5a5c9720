<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>转换函数 / Function</title>
<h3>转换函数 / Function</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_function!${empty funcObj.funcId ? 'save' : 'update'}FuncObj.action',function(){go('gdp_function!toManage.action')});return false">
<input type="hidden" name="funcObj.funcId" value="${funcObj.funcId}"/>
<p>名称 / Name <input name="funcObj.funcName" value="${funcObj.funcName}" required/></p>
<p>表达式 / Expression (# = 单元格值, \${COL} = 其他字段) <input name="funcObj.funcExpr" value="${funcObj.funcExpr}" size="60" required/></p>
<p>描述 / Description <input name="funcObj.funcDesc" value="${funcObj.funcDesc}" size="50"/></p>
<button>保存 / Save</button> <a href="gdp_function!toManage.action">返回 / Back</a></form>
