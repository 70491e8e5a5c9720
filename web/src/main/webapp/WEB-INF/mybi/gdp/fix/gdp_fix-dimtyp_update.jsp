<%@ include file="gdp_fix-dimtyp_input.jsp" %>
