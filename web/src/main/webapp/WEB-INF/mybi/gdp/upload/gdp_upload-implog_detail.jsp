<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
</head>
<body>
<a href="javascript:history.back()">返回 / Back</a>
<pre><s:property value="#request.logContent"/></pre>
</body>
</html>
