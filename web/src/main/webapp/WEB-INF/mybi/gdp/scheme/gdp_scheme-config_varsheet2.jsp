<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>子方案配置 / Sheet configuration</title>
<h3>子方案配置 / Sheet configuration: ${sheetObj.schemeName} - ${sheetObj.sheetName}</h3>
<style>.txt{display:none}</style>
<script>var PREVIEW_URL = '/gdp_scheme-config!getFileColsBySheetNo.action?id=${sheetObj.id}', SAVE_URL = '/gdp_scheme-config!saveSheetConfig.action', SCHEME_ID = '${sheetObj.id}';</script>
<%@ include file="gdp_map.jspf" %>
<p><a href="gdp_scheme-config!toSchemeConfig.action?id=${sheetObj.schemeId}">返回 / Back</a></p>
