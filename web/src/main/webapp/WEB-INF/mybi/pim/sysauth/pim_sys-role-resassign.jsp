<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>角色授权 / Role grants</h3>
<p><span id="tabs"></span> | <a href="pim_sys-role!toManage.action">返回 / Back</a></p>
<iframe id="fr" style="width:100%;height:600px;border:0"></iframe>
<script>
var types = <%= net.sf.json.JSONArray.fromObject(request.getAttribute("sysRestypList")) %>, url = 'resurl', ids = 'ids_role=' + encodeURIComponent('${param.ids_role}');
</script>
<%@ include file="_tabs.jspf" %>
</body></html>
