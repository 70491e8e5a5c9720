/*
 * Saves a report resource that points at a small in-process HTTP server and checks that its
 * download comes back as a zip. The server answers listing requests (_a=d) with one report link
 * and any other request with a "DATA=" line followed by zlib-compressed text. Between these steps
 * the test checks that the configuration counts as complete only after the statement parameters
 * are saved.
 */
package com.valvoza.mybi.gdp.plan;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.valvoza.mybi.MybiTestCase;

public class RddResdownTest extends MybiTestCase {

	@Test
	public void configuredReportsDownloadAsOneZip() throws Exception {
		// 报表服务：列表指向一个报表，取报表时返回zlib压缩的文本
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/rpt", ex -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (ex.getRequestURI().getRawQuery().contains("_a=d")) {
				out.write("<tr><td><a href=\"?_a=r&_d=PLT_R1%5E\">PLTR</a></td></tr>\n".getBytes(StandardCharsets.UTF_8));
			} else {
				out.write("DATA=\n".getBytes(StandardCharsets.UTF_8));
				DeflaterOutputStream z = new DeflaterOutputStream(out);
				z.write("报表 text".getBytes(StandardCharsets.UTF_8));
				z.close();
			}
			ex.sendResponseHeaders(200, out.size());
			ex.getResponseBody().write(out.toByteArray());
			ex.close();
		});
		srv.start();
		try {
			signIn("admin");
			String id = run("/rdd_resdown!saveResInfoObj.action", "resObj.resName", "PLT res", "resObj.resServer",
					"http://127.0.0.1:" + srv.getAddress().getPort() + "/rpt").replaceAll(".*\"callbackCondition\":\"(\\w+)\".*", "$1");
			// Before the statement parameters are saved the check answers false. The rptid PLTR
			// given next must equal the link text in the listing, or no report would be picked.
			assertEquals("{\"result\":\"false\"}", run("/rdd_resdown!checkConfig.action", "id", id));
			run("/rdd_resdown!saveResSttParams.action", "resObj.resId", id, "resObj.sttParams",
					"{\"serverip\":\"s\",\"user\":\"u\",\"password\":\"p\",\"forder\":\"f\",\"rptid\":\"PLTR\",\"orgid\":\"\",\"dat\":\"\",\"curcde\":\"\"}");
			assertEquals("{\"result\":\"true\"}", run("/rdd_resdown!checkConfig.action", "id", id));
			run("/rdd_resdown!downloadZipFile.action", "id", id);
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
			// The entry is named from the link's _d value plus ".txt", with %5E kept as written,
			// and it holds the decompressed report text.
			assertEquals("PLT_R1%5E.txt", zip.getNextEntry().getName());
			assertEquals("报表 text", IOUtils.toString(zip, StandardCharsets.UTF_8));
		} finally {
			srv.stop(0);
		}
	}
}
