<%@ page pageEncoding="UTF-8" %>
<%@ include file="pim_sys-user-input.jsp" %>
