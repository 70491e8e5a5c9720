<%@ include file="pim_sys-menu-actioninput.jsp" %>
