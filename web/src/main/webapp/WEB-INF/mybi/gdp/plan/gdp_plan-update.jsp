<%@ include file="gdp_plan-input.jsp" %>
