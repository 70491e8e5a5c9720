<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<script>var who = {ids_role: '${param.ids_role}'}, findUrl = '/pim_res-sys-menu!findResList.action', saveUrl = '/pim_res-sys-menu!assignResList.action';</script>
<%@ include file="_menuassign.jspf" %>
</body></html>
