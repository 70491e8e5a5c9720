<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html><html><head><meta charset="UTF-8"><title>CSV</title></head>
<body><h3>CSV (前100行 / first 100 lines)</h3><pre><s:property value="#request.csvContent"/></pre></body></html>
