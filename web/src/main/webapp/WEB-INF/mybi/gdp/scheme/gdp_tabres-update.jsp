<%@ include file="gdp_tabres-input.jsp" %>
