<%@ page pageEncoding="UTF-8" %>
<%@ include file="pim_sys-menu-actioninput.jsp" %>
