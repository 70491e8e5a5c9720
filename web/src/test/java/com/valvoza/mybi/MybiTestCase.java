package com.valvoza.mybi;

import javax.servlet.ServletContextEvent;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.valvoza.mybi.pim.common.listener.SystemStartInitLoaderListener;

/**
 * Runs action URLs through the real struts.xml, Spring context and database, after the start-up
 * listener has published the parameters and run the init calls, as the program does.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(locations = "classpath:spring/applicationContext.xml")
public abstract class MybiTestCase extends StrutsSpringJUnit4TestCase<Object> {

	@Override
	protected void setupBeforeInitDispatcher() throws Exception {
		super.setupBeforeInitDispatcher();
		new SystemStartInitLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
	}

	/** Signs in as the sign-in server's redirect leaves it: cas_userid in the session, then cas_client!setUser. */
	protected void signIn(String logid) throws Exception {
		request.getSession().setAttribute("cas_userid", logid);
		run("/cas_client!setUser.action");
	}

	/** Runs an action URL with name/value parameter pairs and returns the response body. */
	protected String run(String url, String... params) throws Exception {
		request.removeAllParameters();
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		return executeAction(url);
	}

	protected Object session(String name) {
		return request.getSession().getAttribute(name);
	}
}
