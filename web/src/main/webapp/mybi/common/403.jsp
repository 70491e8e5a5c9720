<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>无权访问 / No access</title></head>
<body><h3>无权访问 / No access</h3><p><a href="${pageContext.request.contextPath}/">首页 / Home</a></p></body></html>
