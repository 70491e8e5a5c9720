<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<script>var who = {ids_user: '${param.ids_user}'}, findUrl = '/pim_sensitive-info!findSpresList.action', saveUrl = '/pim_sensitive-info!assignSpresList.action';</script>
<%@ include file="_sensitiveassign.jspf" %>
</body></html>
