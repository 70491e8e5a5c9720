<%@ include file="pim_sys-user-input.jsp" %>
