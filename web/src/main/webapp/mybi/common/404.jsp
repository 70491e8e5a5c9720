<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>页面不存在 / Page not found</title></head>
<body><h3>页面不存在 / Page not found</h3><p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p></body></html>
