<%@ include file="pim_jdbc-input.jsp" %>
