<%@ include file="pim_ftp-input.jsp" %>
