<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案分类 / Scheme class</title>
<h3>方案分类 / Scheme class</h3>
<form id="f" onsubmit="mybi.post('f','/gdp_scheme-class!${empty classObj ? 'save' : 'update'}SchemeClassObj.action',function(){go('gdp_scheme-class!toManage.action')});return false">
<input type="hidden" name="classObj.classId" value="${classObj.classId}"/>
<p>名称 / Name <input name="classObj.className" value="${classObj.className}" required/></p>
<p>描述 / Description <input name="classObj.classDesc" value="${classObj.classDesc}" size="50"/></p>
<button>保存 / Save</button> <a href="gdp_scheme-class!toManage.action">返回 / Back</a></form>
