<%@ page pageEncoding="UTF-8" %>
<%@ include file="../gdp_head.jspf" %>
<title>方案配置 / Scheme configuration</title>
<h3>变长方案配置 / Variable-length scheme: ${schemeName}</h3>
<p>模板文件(文本/CSV/Excel首个sheet) / Template (text, CSV or the first sheet of an Excel file):</p>
<form id="uf" onsubmit="up('uf','/gdp_scheme-config!uploadVarTmplFile.action',function(r){if(r.result==='succ')preview()});return false">
<input type="file" name="varTmpl" required/> <button>上传并解析 / Upload</button></form>
<script>var PREVIEW_URL = '/gdp_scheme-config!getFileColsFromUpdatedFile.action', SAVE_URL = '/gdp_scheme-config!saveSchemeConfig.action', SCHEME_ID = '${schemeId}';</script>
<%@ include file="gdp_map.jspf" %>
<p><a href="gdp_scheme!toManage.action">返回 / Back</a></p>
