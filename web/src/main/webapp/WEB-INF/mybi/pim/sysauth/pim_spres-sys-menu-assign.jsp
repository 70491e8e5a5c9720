<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<script>var who = {ids_user: '${param.ids_user}'}, findUrl = '/pim_spres-sys-menu!findSpresList.action', saveUrl = '/pim_spres-sys-menu!assignSpresList.action';</script>
<%@ include file="_menuassign.jspf" %>
</body></html>
