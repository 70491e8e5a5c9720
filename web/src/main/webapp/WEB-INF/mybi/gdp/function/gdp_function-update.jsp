<%@ include file="gdp_function-input.jsp" %>
