<%@ include file="rdd_resdown-input.jsp" %>
