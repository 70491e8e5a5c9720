<%@ include file="gdp_class-input.jsp" %>
