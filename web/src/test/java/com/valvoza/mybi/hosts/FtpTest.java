/*
 * Drives the FTP server actions through the web layer, with `run` taking an action path and
 * parameter name/value pairs and returning the response text. `manageFtpServers` walks two stored
 * entries through save, lookup, uniqueness checks, update, paging and the select list, then
 * deletes both so that a search by their shared prefix finds none. `testFtpConnection` starts the
 * scripted loopback server from `ftpLogin` and checks a right and a wrong password. It also checks
 * that both attempts close their socket, then aims at a port that has just been freed, so the
 * connect itself fails.
 */
package com.valvoza.mybi.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.json.JSONObject;

import org.junit.Test;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.ftp.domain.Pim_ftp;
import com.valvoza.mybi.pim.util.PasswordUtil;

public class FtpTest extends MybiTestCase {

	private String save(String desc, String pwd) throws Exception {
		JSONObject r = JSONObject.fromObject(run("/pim_ftp!saveFtpObj.action", "pim_ftp.ftpDesc", desc, "pim_ftp.serverIp", "127.0.0.1",
				"pim_ftp.serverPort", "21", "pim_ftp.username", "u", "pim_ftp.password", pwd));
		assertEquals("succ", r.getString("result"));
		return r.getString("callbackCondition");
	}

	@Test
	public void manageFtpServers() throws Exception {
		signIn("admin");
		run("/pim_ftp!toManage.action");
		assertEquals("/WEB-INF/mybi/pim/ftp/pim_ftp-manage.jsp", response.getForwardedUrl());
		String a = save("HOSTS_ftp_a", "pa"), b = save("HOSTS_ftp_b", "pb");
		JSONObject obj = JSONObject.fromObject(run("/pim_ftp!findFtpObjById.action", "pim_ftp.ftpId", a)).getJSONObject("obj");
		// The JSON lookup carries PasswordUtil's ciphertext of "pa", while the update form below
		// gets the plain password back.
		assertEquals(PasswordUtil.passwordToCiphertext("pa"), obj.getString("password"));
		run("/pim_ftp!toFtpObjUpdate.action", "pim_ftp.ftpId", a);
		assertEquals("pa", ((Pim_ftp) request.getAttribute("obj")).getPassword());
		// a taken description is refused, the server's own one accepted
		assertEquals("false", run("/pim_ftp!checkFtpUnique.action", "pim_ftp.ftpDesc", "HOSTS_ftp_b", "ftpDesc_tmp", "HOSTS_ftp_a"));
		// Passing the entry's current description as ftpDesc_tmp lets it keep that description;
		// the next line shows a free description passes with no ftpDesc_tmp at all.
		assertEquals("true", run("/pim_ftp!checkFtpUnique.action", "pim_ftp.ftpDesc", "HOSTS_ftp_a", "ftpDesc_tmp", "HOSTS_ftp_a"));
		assertEquals("true", run("/pim_ftp!checkFtpUnique.action", "pim_ftp.ftpDesc", "HOSTS_ftp_c"));
		assertTrue(run("/pim_ftp!updateFtpObj.action", "pim_ftp.ftpId", a, "pim_ftp.ftpDesc", "HOSTS_ftp_a2", "pim_ftp.serverIp", "127.0.0.1",
				"pim_ftp.serverPort", "2121", "pim_ftp.username", "u", "pim_ftp.password", "pa").contains("succ"));
		// Exactly one entry matches the new description, so the update changed that entry in place
		// and did not add a second one.
		assertTrue(run("/pim_ftp!findFtpPager.action", "pim_ftp.ftpDesc", "HOSTS_ftp_a2", "page", "1").startsWith("{\"total\":1,"));
		assertTrue(run("/pim_ftp!selFtpSelect.action").contains(b));
		// ids_ftp takes a comma-separated list, here both saved ids at once.
		assertEquals("{\"result\":\"succ\"}", run("/pim_ftp!deleteFtpList.action", "ids_ftp", a + "," + b));
		assertEquals("{\"total\":0,\"rows\":[]}", run("/pim_ftp!findFtpPager.action", "pim_ftp.ftpDesc", "HOSTS_ftp_", "page", "1"));
	}

	/**
	 * Answers the FTP greeting and login on loopback: 230 for the right password, 530 otherwise; counts the clients that
	 * close the connection afterwards.
	 */
	private static ServerSocket ftpLogin(final String pwd, final AtomicInteger closed) throws Exception {
		// Port 0 lets the system pick a free port; callers read it back with `getLocalPort`.
		final ServerSocket ss = new ServerSocket(0);
		Thread t = new Thread(() -> {
			try {
				while (true) {
					// Serves one client at a time; the loop ends only when closing the socket
					// makes `accept` throw.
					try (Socket s = ss.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
						PrintWriter out = new PrintWriter(s.getOutputStream(), true);
						out.print("220 ready\r\n"); out.flush();
						// Consumes the USER line without checking it; only the PASS line decides
						// the reply.
						in.readLine();
						out.print("331 password\r\n"); out.flush();
						out.print(("PASS " + pwd).equals(in.readLine()) ? "230 in\r\n" : "530 denied\r\n"); out.flush();
						// After replying, waits up to 5 s: `readLine` returning null means the
						// client closed its end and is counted, while a timeout leaves the count
						// unchanged.
						s.setSoTimeout(5000);
						try {
							if (in.readLine() == null) closed.incrementAndGet();
						} catch (SocketTimeoutException e) {
							// the client kept the connection open
						}
					}
				}
			} catch (Exception e) {
				// closed
			}
		});
		// As a daemon, a thread blocked in `accept` cannot keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return ss;
	}

	@Test
	public void testFtpConnection() throws Exception {
		signIn("admin");
		AtomicInteger hungUp = new AtomicInteger();
		try (ServerSocket ss = ftpLogin("secret", hungUp)) {
			String port = String.valueOf(ss.getLocalPort());
			assertEquals("{\"info\":\"succ\"}", run("/pim_ftp!testFtpConnection.action", "pim_ftp.serverIp", "127.0.0.1",
					"pim_ftp.serverPort", port, "pim_ftp.username", "u", "pim_ftp.password", "secret"));
			assertEquals("{\"info\":\"fail\"}", run("/pim_ftp!testFtpConnection.action", "pim_ftp.serverIp", "127.0.0.1",
					"pim_ftp.serverPort", port, "pim_ftp.username", "u", "pim_ftp.password", "wrong"));
			// each test closes its connection, logged in or not
			for (int i = 0; i < 50 && hungUp.get() < 2; i++) Thread.sleep(100);
			// The polling loop above allows up to 50 × 100 ms = 5 s for both hang-ups, one from
			// each request.
			assertEquals(2, hungUp.get());
		}
		int closed;
		// Opening and closing a socket on port 0 yields a port with no listener, so the connection
		// is refused.
		try (ServerSocket ss = new ServerSocket(0)) {
			closed = ss.getLocalPort();
		}
		JSONObject r = JSONObject.fromObject(run("/pim_ftp!testFtpConnection.action", "pim_ftp.serverIp", "127.0.0.1",
				"pim_ftp.serverPort", String.valueOf(closed), "pim_ftp.username", "u", "pim_ftp.password", "p"));
		assertEquals("fail", r.getString("info"));
		// A failed connect also returns an errmsg next to info.
		assertNotNull(r.getString("errmsg"));
	}
}
