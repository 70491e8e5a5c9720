<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<% request.setAttribute("spres", "1"); %>
<%@ include file="pim_res-org-assign.jsp" %>
