/*
 * On a request whose URI contains clientLogoutUrl, other than the 403, 404 and 500 pages, this
 * filter clears the session and redirects to casLogoutUrl with op=logout. It passes the
 * application's base URL encrypted in fu. Only cas_function survives, as cas_function_back, which
 * CasLoginFilter turns back into fun on the next login. All other requests pass through unchanged.
 */
package com.valvoza.mybi.cas.client.filter;

import com.valvoza.mybi.cas.util.CasEncrypt;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 描述:CasLogoutFilter
 */
public class CasLogoutFilter implements Filter {
	private String casLogoutUrl; // cas服务器退出地址
	private String clientLogoutUrl; //应用系统退出地址

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		casLogoutUrl = filterConfig.getInitParameter("casLogoutUrl");
		clientLogoutUrl = filterConfig.getInitParameter("clientLogoutUrl");
	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		HttpSession session = request.getSession();
		String v_url=request.getRequestURI();
		String v_baseUrl=request.getRequestURL().toString().replace(request.getServletPath(), "");
		if (v_url.indexOf(clientLogoutUrl)>=0&&!(request.getRequestURL().indexOf("/403.jsp") >= 0
				|| request.getRequestURL().indexOf("/404.jsp") >= 0
				|| request.getRequestURL().indexOf("/500.jsp") >= 0)) {
			// cas_function must be read before the session is cleared, or the function filter
			// would be lost.
			Object o=session.getAttribute("cas_function");
			while (session.getAttributeNames().hasMoreElements()) {
				session.removeAttribute(session.getAttributeNames().nextElement());
			}
			if(o!=null){ session.setAttribute("cas_function_back",  o.toString());}
			System.out.println("-------------转向单点登出页面");
			String casurl = casLogoutUrl + "?op=logout&fu="
					+ URLEncoder.encode(CasEncrypt.getInstance().encrypt(v_baseUrl), "utf-8");
			response.sendRedirect(casurl);
		} else {
			filterChain.doFilter(servletRequest, servletResponse);
		}

	}

	@Override
	public void destroy() {
		// Only casLogoutUrl is cleared; clientLogoutUrl keeps its value.
		casLogoutUrl = null;
	}
}
