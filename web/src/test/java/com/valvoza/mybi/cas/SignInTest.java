/*
 * Checks start-up and sign-in against the real action mappings: the context attributes the
 * start-up listener publishes, the session a sign-in fills, where unsigned and unknown users are
 * sent, and the ticket filter's rule that a validated ticket must name the session's own login id.
 * Tests that need a signed-in user call signIn first; each starts from its own request and
 * session.
 */
package com.valvoza.mybi.cas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.cas.client.filter.CasValidTicketFilter;
import com.valvoza.mybi.cas.util.CasEncrypt;
import com.valvoza.mybi.pim.org.domain.Pim_org;
import com.valvoza.mybi.pim.para.domain.Pim_sysParam;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysMenu;
import com.valvoza.mybi.pim.sysauth.domain.Pim_sysUser;

public class SignInTest extends MybiTestCase {

	@Test
	public void startUpPublishesParametersAndRunsInitCalls() {
		@SuppressWarnings("unchecked")
		Map<String, Pim_sysParam> params = (Map<String, Pim_sysParam>) servletContext.getAttribute("sysParamMap");
		// Both the parameter map entry and the separate pagesize attribute are expected as the
		// string "20", so changing the PAGESIZE row in the database breaks both checks.
		assertEquals("20", params.get("PAGESIZE").getPval());
		assertEquals("20", servletContext.getAttribute("pagesize"));
		assertNotNull(servletContext.getAttribute("sysActionList"));
	}

	@Test
	public void signInFillsTheSession() throws Exception {
		signIn("admin");
		assertEquals("admin", ((Pim_sysUser) session("loginUserObj")).getLogid());
		assertEquals("0", session("authRoleId"));
		@SuppressWarnings("unchecked")
		List<Pim_sysMenu> menus = (List<Pim_sysMenu>) session("sysMenuListWithAuth");
		// The menu count bound, role id "0" and organisation code 000000 all depend on the rows
		// held for admin in the test database.
		assertTrue(menus.size() > 20);
		assertNotNull(session("sysActionListWithAuth"));
		assertEquals("000000", ((Pim_org) session("orgcdeObj")).getOrgidt());
	}

	@Test
	public void anUnsignedRequestIsSentToTheSessionTimeoutResult() throws Exception {
		// No signIn runs first, so the session has no cas_userid and the action is expected to be
		// forwarded to the timeout page instead of running.
		run("/pim_sys-menu!todeveloping.action");
		assertEquals("/mybi/common/timeout.jsp", response.getForwardedUrl());
	}

	@Test
	public void anUnknownLoginIdIsSentToTheNoAccessPage() throws Exception {
		try {
			signIn("nobody");
		} catch (ServletException redirected) {
			// the test harness refuses any status but 200
		}
		// The mock response still records the redirect after executeAction throws, so it is read
		// after the catch; no user object may be left in the session.
		assertEquals("/mybi/common/403.jsp", response.getRedirectedUrl());
		assertEquals(null, session("loginUserObj"));
	}

	@Test
	public void aValidatedTicketSignsInOnlyTheLoginIdItWasIssuedTo() throws Exception {
		CasValidTicketFilter filter = new CasValidTicketFilter();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("casLoginSuccessDataAction", "mybi");
		filter.init(config);
		// Each case pairs the login id put into the ticket with the expected redirect: the session
		// user is always admin, so a ticket for admin goes on to setUser while the same ticket T1
		// issued to guest is sent to 403.
		String[][] cases = { { "admin", "/cas_client!setUser.action" }, { "guest", "/mybi/common/403.jsp" } };
		for (String[] c : cases) {
			MockHttpServletRequest req = new MockHttpServletRequest("GET", "/");
			req.getSession().setAttribute("cas_userid", "admin");
			req.getSession().setAttribute("cas_ticket", "T1");
			// The vtr value is the ticket and login id joined by a comma, for example "T1,guest",
			// then encrypted; the ticket matches cas_ticket in the session, so only the login id
			// differs between the cases.
			req.addParameter("vtr", CasEncrypt.getInstance().encrypt("T1," + c[0]));
			MockHttpServletResponse res = new MockHttpServletResponse();
			filter.doFilter(req, res, new MockFilterChain());
			assertEquals(c[1], res.getRedirectedUrl());
		}
	}
}
