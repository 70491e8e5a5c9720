<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>下载报表 / Download reports</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
</head>
<body>
<h3>下载报表 / Download reports <small><a href="rdd_resdown!toManage.action">返回 / Back</a></small></h3>
<p><a href="rdd_resdown!downloadZipFile.action?id=${resId}">下载压缩包 / Download the zip</a></p>
</body>
</html>
