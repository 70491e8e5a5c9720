<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<% request.setAttribute("single", "1"); %>
<%@ include file="pim_org-selector-checkbox-manage.jsp" %>
