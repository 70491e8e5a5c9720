<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<script>var who = {ids_role: '${param.ids_role}'}, findUrl = '/pim_sensitive-info!findResList.action', saveUrl = '/pim_sensitive-info!assignResList.action';</script>
<%@ include file="_sensitiveassign.jspf" %>
</body></html>
