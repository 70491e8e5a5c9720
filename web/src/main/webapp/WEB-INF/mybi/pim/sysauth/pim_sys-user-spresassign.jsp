<%@ page pageEncoding="UTF-8" %>
<%@ include file="_head.jspf" %>
<body>
<h3>特殊授权 / Special grants</h3>
<p><span id="tabs"></span> | <a href="pim_sys-user!toManage.action">返回 / Back</a></p>
<iframe id="fr" style="width:100%;height:600px;border:0"></iframe>
<script>
/* 每个资源类型一页：用户侧的授权页面 */
var types = <%= net.sf.json.JSONArray.fromObject(request.getAttribute("sysRestypList")) %>, url = 'spresurl', ids = 'ids_user=' + encodeURIComponent('${param.ids_user}');
</script>
<%@ include file="_tabs.jspf" %>
</body></html>
