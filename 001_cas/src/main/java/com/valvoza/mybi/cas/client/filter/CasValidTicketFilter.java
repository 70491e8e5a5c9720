/*
 * This filter is the second stage, which checks the stored ticket through a redirect round trip to
 * the CAS server. Without a vtr parameter it redirects to casValidTicketUrl with the ticket and
 * the encrypted current URL. On the return, vtr must decrypt to "ticket,userid" matching the
 * session. A match stores the URL as cas_fu and redirects to the success action, which by default
 * is Cas_clientAction's setUser. A vtr of "false", a mismatch or any exception leads to the 403
 * page.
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
 * 描述:CasValidTicketFilter
 */
public class CasValidTicketFilter implements Filter {

	private String casValidTicketUrl; // 登录成功后去cas服务器验证ticket地址
	private String casLoginSuccessDataAction; // cas登录成功后处理数据action
	private String casBackUrl;// cas服务返回地址

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		casValidTicketUrl = filterConfig.getInitParameter("casValidTicketUrl");
		casLoginSuccessDataAction = filterConfig
				.getInitParameter("casLoginSuccessDataAction");
		casBackUrl = filterConfig.getInitParameter("casBackUrl");
	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		HttpSession session = request.getSession();
		// cas_fu marks a validated ticket; CasLoginFilter removes it whenever a new ticket
		// arrives.
		boolean v_ticketValidated = session != null && session.getAttribute("cas_fu") != null;
		
		// Once validated, only the success action or setUser may pass before login completes; a
		// casLoginSuccessDataAction of "mybi" is never matched against the URL, and the setUser
		// URL is checked instead.
		if ((session != null && session.getAttribute("loginUserObj") != null)
				|| (v_ticketValidated && ((request.getRequestURL().toString()
						.indexOf(casLoginSuccessDataAction) >= 0 && !casLoginSuccessDataAction
						.equals("mybi"))
				|| request.getRequestURL().toString()
						.indexOf("cas_client!setUser.action") >= 0))
						|| request.getRequestURL().indexOf("/403.jsp") >= 0
						|| request.getRequestURL().indexOf("/404.jsp") >= 0
						|| request.getRequestURL().indexOf("/500.jsp") >= 0) {
			filterChain.doFilter(servletRequest, servletResponse);
		} else {
			// vtr is the validation result the CAS server appends when it redirects back.
			String validTkRst = request.getParameter("vtr");
			if (validTkRst != null && !validTkRst.equals("")) {
				if (validTkRst.equals("false")) {
					response.sendRedirect(request.getContextPath()+"/mybi/common/403.jsp");
				} else {
					try {
						// 验证结果为加密的"ticket,登录号"，登录号须与ticket签发的用户一致
						if (CasEncrypt.getInstance().decrypt(validTkRst)
								.equals(session.getAttribute("cas_ticket").toString() + "," + session.getAttribute("cas_userid"))) {
							System.out.println("登录成功转向登录后页面-------------");
							// The stored URL is both the validated marker and the target that
							// setUser finally redirects to.
							session.setAttribute("cas_fu", request.getRequestURL());
							session.setAttribute("cas_backurl", casBackUrl);
							System.out.println(casBackUrl+"==========casBackUrl");
							if(casLoginSuccessDataAction!=null&&casLoginSuccessDataAction.equals("mybi")){
								// This rewrites the filter's field, which is shared by every later
								// request, so after the first success the field holds the setUser
								// path.
								casLoginSuccessDataAction="cas_client!setUser.action";
							}
							response.sendRedirect(request.getContextPath()+"/"+casLoginSuccessDataAction);
						} else {
							response.sendRedirect(request.getContextPath()+"/mybi/common/403.jsp");
						}
					} catch (Exception e) {
						// Failures in decryption, and a missing cas_ticket in the session, also
						// end here.
						response.sendRedirect(request.getContextPath()+"/mybi/common/403.jsp");
					}
				}
			} else {
				// Needs cas_ticket in the session, which CasLoginFilter stores before passing the
				// request on.
				String casurl = casValidTicketUrl
						+ "?ticket="
						+ URLEncoder.encode(session.getAttribute("cas_ticket").toString(),"utf-8")
						+ "&fu="
						+ URLEncoder.encode(CasEncrypt.getInstance().encrypt(request.getRequestURL().toString()),"utf-8");
				response.sendRedirect(casurl);
			}
		}

	}

	@Override
	public void destroy() {

	}

}
