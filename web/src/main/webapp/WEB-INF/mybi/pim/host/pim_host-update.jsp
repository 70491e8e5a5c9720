<%@ include file="pim_host-input.jsp" %>
