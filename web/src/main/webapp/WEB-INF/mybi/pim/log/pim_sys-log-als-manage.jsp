<%@ include file="pim_sys-log-als-datalist.jsp" %>
