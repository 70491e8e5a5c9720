<%@ include file="gdp_fix-item_input.jsp" %>
