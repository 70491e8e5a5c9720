<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会话已过期，请重新登录 / Session expired</title></head>
<body><h3>会话已过期，请重新登录 / Session expired</h3><p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p></body></html>
