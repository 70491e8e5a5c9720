<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
</head>
<body>
<table id="cycles" style="width:100%">${cycle}</table>
<select id="code">
<option value="D"><s:text name="gdp_plan_cycle_day"/></option>
<option value="W"><s:text name="gdp_plan_cycle_weekEnd"/></option>
<option value="T"><s:text name="gdp_plan_cycle_tenDayEnd"/></option>
<option value="M"><s:text name="gdp_plan_cycle_monthEnd"/></option>
<option value="Q"><s:text name="gdp_plan_cycle_quarterEnd"/></option>
<option value="H"><s:text name="gdp_plan_cycle_halfYearEnd"/></option>
<option value="Y"><s:text name="gdp_plan_cycle_yearEnd"/></option>
</select>
<button onclick="add()">添加 / Add</button>
<script>
var ctx = '${pageContext.request.contextPath}';
function delCurRow(img) { img.parentNode.parentNode.remove(); }
function add() {
	var sel = document.getElementById('code'), code = sel.value;
	if (getCycle().split('|').indexOf(code) >= 0) return;
	var tr = document.getElementById('cycles').insertRow(-1);
	tr.innerHTML = '<td value=' + code + ' style="width:92%">' + sel.options[sel.selectedIndex].text + '</td><td><img class="cycle_del" src="' + ctx
		+ '/mybi/gdp/themes/default/images/delete.png" onclick="delCurRow(this);"/></td>';
}
/* 已选周期代码，以|分隔 */
function getCycle() {
	return Array.prototype.map.call(document.querySelectorAll('#cycles td[value]'), function (td) { return td.getAttribute('value'); }).join('|');
}
</script>
</body>
</html>
