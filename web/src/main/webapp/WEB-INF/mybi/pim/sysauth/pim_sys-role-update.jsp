<%@ include file="pim_sys-role-input.jsp" %>
