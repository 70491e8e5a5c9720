<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" href="${pageContext.request.contextPath}/mybi/common/mybi.css"/>
<script src="${pageContext.request.contextPath}/mybi/common/mybi.js"></script>
</head>
<body>
<div id="tree"></div>
<button onclick="ok()">确定 / OK</button>
<script>
var nodes = ${cdtTreeNodes}, checked = mybi.tree('tree', nodes, true);
function ok() {
	var ids = checked();
	parent.addCdt('${eventId}', nodes.filter(function (n) { return ids.indexOf(n.id) >= 0; })
		.map(function (n) { return {cdtKey: n.id, cdtName: n.name}; }));
}
</script>
</body>
</html>
