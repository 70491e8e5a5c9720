<%@ include file="gdp_scheme-input.jsp" %>
