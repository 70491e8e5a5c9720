package com.valvoza.mybi.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.host.domain.Pim_host;
import com.valvoza.mybi.pim.util.PasswordUtil;

public class HostTest extends MybiTestCase {

	/**
	 * Used only to insert the etl_task row directly, bypassing the actions.
	 */
	@Autowired
	private DataSource dataSource;

	/**
	 * Returns callbackCondition, which the test uses as pim_host.hostId and in ids_host.
	 */
	private String save(String name, String type) throws Exception {
		JSONObject r = JSONObject.fromObject(run("/pim_host!saveHostObj.action", "pim_host.hostName", name, "pim_host.serverIp", "127.0.0.1",
				"pim_host.connType", type, "pim_host.username", "u", "pim_host.password", "pw"));
		assertEquals("succ", r.getString("result"));
		return r.getString("callbackCondition");
	}

	@Test
	public void manageHosts() throws Exception {
		signIn("admin");
		run("/pim_host!toManage.action");
		assertEquals("/WEB-INF/mybi/pim/host/pim_host-manage.jsp", response.getForwardedUrl());
		String a = save("HOSTS_host_a", "SSH"), b = save("HOSTS_host_b", "TELNET");
		run("/pim_host!toHostObjUpdate.action", "pim_host.hostId", a);
		assertEquals("pw", ((Pim_host) request.getAttribute("obj")).getPassword());
		// As with the other entries, the update form gets the plain password while the JSON lookup
		// carries PasswordUtil's ciphertext.
		assertTrue(run("/pim_host!findHostObjById.action", "pim_host.hostId", b).contains(PasswordUtil.passwordToCiphertext("pw")));
		// Surrounding spaces do not make a taken name pass as unique.
		assertEquals("false", run("/pim_host!checkHostNameUnique.action", "pim_host.hostName", " HOSTS_host_b "));
		assertEquals("true", run("/pim_host!checkHostNameUnique.action", "pim_host.hostName", "HOSTS_host_a", "hostName_tmp", "HOSTS_host_a"));
		assertTrue(run("/pim_host!updateHostObj.action", "pim_host.hostId", b, "pim_host.hostName", "HOSTS_host_b2", "pim_host.serverIp", "127.0.0.2",
				"pim_host.connType", "CMD", "pim_host.username", "u", "pim_host.password", "pw").contains("succ"));
		// Only b2 matches both the name prefix and type CMD; a is still SSH.
		assertTrue(run("/pim_host!findHostPager.action", "pim_host.hostName", "HOSTS_host_", "pim_host.connType", "CMD", "page", "1")
				.matches("\\{\"total\":1,.*\"hostName\":\"HOSTS_host_b2\".*"));
		assertTrue(run("/pim_host!selHostSelect.action").contains(a));
		// a host an ETL task runs on is refused, and nothing of the list is deleted
		try (Connection c = dataSource.getConnection(); Statement st = c.createStatement()) {
			st.executeUpdate("INSERT INTO etl_task (task_id, host_id) VALUES ('HOSTS_task', '" + a + "')");
		}
		// b is listed before a, yet the pager below still counts 2, so neither host was removed;
		// the answer is the result code "ora02292".
		assertEquals("{\"result\":\"ora02292\"}", run("/pim_host!deleteHostList.action", "ids_host", b + "," + a));
		assertTrue(run("/pim_host!findHostPager.action", "pim_host.hostName", "HOSTS_host_", "page", "1").startsWith("{\"total\":2,"));
		// Without the referenced host in the list, b deletes normally.
		assertEquals("{\"result\":\"succ\"}", run("/pim_host!deleteHostList.action", "ids_host", b));
	}

	@Test
	public void testHostConnection() throws Exception {
		signIn("admin");
		// nothing listens on 127.0.0.2 (ports 22 and 23 are fixed in the code)
		JSONObject r = JSONObject.fromObject(run("/pim_host!testHostConnection.action", "pim_host.serverIp", "127.0.0.2",
				"pim_host.connType", "SSH", "pim_host.username", "u", "pim_host.password", "p"));
		assertEquals("fail", r.getString("info"));
		r = JSONObject.fromObject(run("/pim_host!testHostConnection.action", "pim_host.serverIp", "127.0.0.2",
				"pim_host.connType", "TELNET", "pim_host.username", "u", "pim_host.password", "p"));
		// For the same unreachable address, TELNET reports "connfail" where SSH reported "fail".
		assertEquals("connfail", r.getString("info"));
		// a telnet host that hangs up before its login prompt is a failed test, not a request that reads on forever
		try (ServerSocket ss = new ServerSocket(23, 5, InetAddress.getByName("127.0.0.23"))) {
			// Accepts and closes every connection; closing ss at the end of the try block makes
			// `accept` throw and ends the loop.
			Thread t = new Thread(() -> {
				try {
					while (true) ss.accept().close();
				} catch (IOException e) {
					// closed
				}
			});
			t.setDaemon(true);
			t.start();
			r = JSONObject.fromObject(run("/pim_host!testHostConnection.action", "pim_host.serverIp", "127.0.0.23",
					"pim_host.connType", "TELNET", "pim_host.username", "u", "pim_host.password", "p"));
			// Here the connect succeeds and the peer then hangs up, which gives "fail" rather than
			// the "connfail" above.
			assertEquals("fail", r.getString("info"));
		}
	}
}
