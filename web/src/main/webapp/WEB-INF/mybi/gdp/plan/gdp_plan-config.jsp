<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="net.sf.json.JSONObject" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>触发配置 / Triggers</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<p id="loc"></p>
<h3>触发配置 / Triggers: <span id="pname"></span> <small><a href="gdp_plan!toManage.action">返回 / Back</a></small></h3>
<h4>执行周期 / Cycle</h4>
<iframe id="cyc" style="width:420px;height:230px;border:1px solid #bbb"></iframe>
<h4>等待的条件 / Conditions (schemes)</h4>
<div id="events"></div>
<iframe id="sel" style="display:none;width:420px;height:300px;border:1px solid #bbb"></iframe>
<h4>启动的ETL任务 / ETL task to start</h4>
<select id="etl"><option value="">(无 / none)</option></select>
<p><button onclick="save()">保存 / Save</button> <span id="msg"></span></p>
<script>
mybi.ctx = '${pageContext.request.contextPath}';
/* 面包屑导航(触发配置页在其后追加) */
mybi.ajax('/gdp_plan!getLocationListJSONArray.action', '', function (t) {
	document.getElementById('loc').textContent = ((mybi.json(t) || {}).datalist || []).map(function (m) { return m.nam; }).join(' > ');
});
var planId = '${planId}', plan = <%= JSONObject.fromObject(request.getAttribute("planObj")) %>;
var events = ${impEventList}, tasks = ${etlTaskList}, confs = ${planConfList}, chosen = {};
document.getElementById('pname').textContent = plan.planName;
document.getElementById('cyc').src = 'gdp_plan!toCycleConfInput.action?cycle=' + encodeURIComponent(plan.cycle || '');
var etl = document.getElementById('etl');
tasks.forEach(function (t) { etl.add(new Option(t.taskName + ' (' + t.taskId + ')', t.taskId)); });
events.forEach(function (e) { chosen[e.eventId] = []; });
confs.forEach(function (c) {
	if (c.eventId === 'ETL01') etl.value = c.cdtKey;
	else if (chosen[c.eventId]) chosen[c.eventId].push({cdtKey: c.cdtKey, cdtName: c.cdtName});
});
function draw() {
	document.getElementById('events').innerHTML = events.map(function (e) {
		return '<p><b>' + mybi.esc(e.eventDesc) + ' (' + e.eventId + ')</b> <a href="#" onclick="pick(\'' + e.eventId + '\');return false;">选择方案 / Choose schemes</a><br/>'
			+ chosen[e.eventId].map(function (c, i) {
				return mybi.esc(c.cdtName) + ' <a href="#" onclick="chosen[\'' + e.eventId + '\'].splice(' + i + ',1);draw();return false;">x</a>';
			}).join(' | ') + '</p>';
	}).join('');
}
function pick(eventId) {
	var s = document.getElementById('sel');
	s.src = 'gdp_plan!toSelCdtObj.action?id=' + eventId; s.style.display = '';
}
/* 方案选择页回调 */
function addCdt(eventId, list) {
	list.forEach(function (c) {
		if (!chosen[eventId].some(function (x) { return x.cdtKey === c.cdtKey; })) chosen[eventId].push(c);
	});
	document.getElementById('sel').style.display = 'none';
	draw();
}
function save() {
	var conf = [];
	for (var k in chosen) chosen[k].forEach(function (c) { conf.push({eventId: k, cdtKey: c.cdtKey, cdtName: c.cdtName}); });
	if (etl.value) conf.push({eventId: 'ETL01', cdtKey: etl.value, cdtName: etl.options[etl.selectedIndex].text});
	mybi.post({'planObj.planId': planId, 'planObj.cycle': document.getElementById('cyc').contentWindow.getCycle(),
		confStr: JSON.stringify(conf)}, '/gdp_plan!savePlanConfig.action');
}
draw();
</script>
</body>
</html>
