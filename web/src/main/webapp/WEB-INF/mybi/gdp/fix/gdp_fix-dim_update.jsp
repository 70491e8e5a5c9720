<%@ include file="gdp_fix-dim_input.jsp" %>
