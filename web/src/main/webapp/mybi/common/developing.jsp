<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>功能开发中 / Under development</title></head>
<body><h3>功能开发中 / Under development</h3><p>${locationDesc}</p><p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p></body></html>
