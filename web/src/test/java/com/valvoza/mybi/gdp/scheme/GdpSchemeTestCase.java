package com.valvoza.mybi.gdp.scheme;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import com.valvoza.mybi.MybiTestCase;

/** Signed-in admin, multipart uploads through the Struts dispatcher, JSON replies and direct SQL for the GDP definition tests. */
public abstract class GdpSchemeTestCase extends MybiTestCase {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void signInAdmin() throws Exception {
		signIn("admin");
	}

	protected JSONObject json(String url, String... params) throws Exception {
		return JSONObject.fromObject(run(url, params));
	}

	protected JdbcTemplate sql() {
		return new JdbcTemplate(applicationContext.getBean(DataSource.class));
	}

	/** Posts a multipart form, as a page's file field does: the request goes through Struts' multipart wrapper. */
	protected JSONObject upload(String url, String field, File f, String... params) throws Exception {
		String b = "GdpBoundary";
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < params.length; i += 2) {
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"\r\n\r\n" + params[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + f.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		o.write(FileUtils.readFileToByteArray(f));
		o.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		request.removeAllParameters();
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=" + b);
		request.setContent(o.toByteArray());
		request.setRequestURI(url);
		response = new MockHttpServletResponse();
		Dispatcher d = Dispatcher.getInstance();
		d.serviceAction(d.wrapRequest(request), response, getActionMapping(request));
		request.setContentType(null);
		request.setContent(null);
		return JSONObject.fromObject(response.getContentAsString());
	}

	/** A new scheme of the given type; returns its id. */
	protected String scheme(String name, String type) throws Exception {
		return json("/gdp_scheme!saveSchemeObj.action", "schemeObj.schemeName", name, "schemeObj.schemeType", type,
				"interconfObj.actcde", "", "interconfObj.fqName", "").getString("callbackCondition");
	}

	/** The scheme manage page has been opened from its menu, so the configuration pages can add to the trail. */
	protected void openSchemeMenu() throws Exception {
		run("/gdp_scheme!getLocationListJSONArray.action", "authMenuId", "GDP_SCHEME");
	}
}
