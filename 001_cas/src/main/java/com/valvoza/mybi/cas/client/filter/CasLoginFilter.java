/*
 * This filter is the first stage of the CAS login. It reads the ticket, userid and fun request
 * parameters. Requests from a logged-in session, or for the error pages, pass on; a ticket for a
 * different user or function first wipes the session and records the new identity. A session that
 * is not logged in but has a ticket and userid, from the request or stored earlier, records them
 * and passes on to be validated. Every other request is redirected to casLoginUrl, carrying its
 * own URL encrypted in the fu parameter.
 */
package com.valvoza.mybi.cas.client.filter;

import com.valvoza.mybi.cas.util.CasEncrypt;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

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
 * 描述:CasLoginFilter
 */
public class CasLoginFilter implements Filter {

	/**
	 * Read once from the casLoginUrl init parameter.
	 */
	private String casLoginUrl; // cas服务器单点登录地址

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		casLoginUrl = filterConfig.getInitParameter("casLoginUrl");
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		HttpSession session = request.getSession();
		String v_req_ticket = request.getParameter("ticket");
		String v_req_userid = request.getParameter("userid");
		String v_req_fun = request.getParameter("fun");
		// The fun value saved by CasLogoutFilter at logout is restored here once and then removed,
		// so the next login keeps the same function filter.
		if ((v_req_fun == null || v_req_fun.equals(""))
				&& (session.getAttribute("cas_function_back") != null)) {
			v_req_fun = session.getAttribute("cas_function_back").toString();
			session.removeAttribute("cas_function_back");
		}
		// loginUserObj is only set by Cas_clientAction, so this branch covers finished logins plus
		// the 403, 404 and 500 pages.
		if ((session != null && session.getAttribute("loginUserObj") != null)
				|| request.getRequestURL().indexOf("/403.jsp") >= 0
				|| request.getRequestURL().indexOf("/404.jsp") >= 0
				|| request.getRequestURL().indexOf("/500.jsp") >= 0) {
			// A new login replaces the session when a ticket and userid arrive and the userid
			// differs from the logged-in logid, or fun differs from the stored cas_function, or
			// fun arrives while none is stored; logged in as "u1", "?ticket=t&userid=u2" takes
			// this path.
			if (v_req_ticket != null
					&&
					v_req_userid != null
					&&
					(!v_req_userid.equals(((Pim_sysUser) session
							.getAttribute("loginUserObj")).getLogid())
							|| (v_req_fun != null
									&& session.getAttribute("cas_function") != null && !v_req_fun
										.equals(session.getAttribute(
												"cas_function").toString())) || (v_req_fun != null && session
							.getAttribute("cas_function") == null))) {
				// Each pass fetches a fresh enumeration and removes its first name until none
				// remain, which drops loginUserObj as well.
				while (session.getAttributeNames().hasMoreElements()) {
					session.removeAttribute(session.getAttributeNames().nextElement());
				}
				System.out.println("登录成功-------------" + v_req_userid);
				session.setAttribute("cas_userid", v_req_userid);
				session.setAttribute("cas_ticket", v_req_ticket);
				session.setAttribute("cas_function", v_req_fun);
			}
			filterChain.doFilter(servletRequest, servletResponse);
		} else if ((v_req_ticket != null && v_req_userid != null)
				|| (session.getAttribute("cas_ticket") != null && session
						.getAttribute("cas_userid") != null)) {
			if (v_req_ticket != null && v_req_userid != null) {

				// Removing cas_fu marks the new ticket as not yet validated, which makes
				// CasValidTicketFilter send it to the CAS server.
				session.removeAttribute("cas_fu");
				System.out.println("登录成功-------------" + v_req_userid);
				session.setAttribute("cas_userid", v_req_userid);
				session.setAttribute("cas_ticket", v_req_ticket);
				session.setAttribute("cas_function", v_req_fun);
			}
			filterChain.doFilter(servletRequest, servletResponse);
		} else {
			System.out.println("转向登录-------------");
			// The current URL is encrypted and then URL-encoded so that it travels intact as the
			// fu query value.
			String casurl = casLoginUrl
					+ "?fu="
					+ URLEncoder.encode(CasEncrypt.getInstance().encrypt(
							request.getRequestURL().toString()), "utf-8");
			response.sendRedirect(casurl);
		}

	}

	@Override
	public void destroy() {

	}
}
