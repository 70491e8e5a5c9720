/*
 * Drives the JDBC connection entry actions: save, load for update, update, lookup, paging by
 * description, the select list and deletion, leaving no entry behind. A second test sends a
 * connection test to a loopback port that was just freed and checks the exact info string returned
 * when nothing listens there.
 */
package com.valvoza.mybi.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import net.sf.json.JSONObject;

import org.junit.Test;

import com.valvoza.mybi.MybiTestCase;
import com.valvoza.mybi.pim.jdbc.domain.Pim_jdbc;

public class JdbcTest extends MybiTestCase {

	/**
	 * Saves with a fixed ip, port and login and returns callbackCondition, which is used as
	 * pim_jdbc.connectId and in ids_jdbc.
	 */
	private String save(String sid) throws Exception {
		JSONObject r = JSONObject.fromObject(run("/pim_jdbc!saveJdbcObj.action", "pim_jdbc.ip", "127.0.0.1", "pim_jdbc.port", "1521",
				"pim_jdbc.sid", sid, "pim_jdbc.username", "scott", "pim_jdbc.password", "tiger"));
		assertEquals("succ", r.getString("result"));
		return r.getString("callbackCondition");
	}

	@Test
	public void manageJdbcConnections() throws Exception {
		signIn("admin");
		run("/pim_jdbc!toManage.action");
		assertEquals("/WEB-INF/mybi/pim/jdbc/pim_jdbc-manage.jsp", response.getForwardedUrl());
		String a = save("HOSTS_SID_A"), b = save("HOSTS_SID_B");
		run("/pim_jdbc!toJdbcObjUpdate.action", "pim_jdbc.connectId", a);
		// The update form gets the password as saved, in plain text.
		assertEquals("tiger", ((Pim_jdbc) request.getAttribute("obj")).getPassword());
		assertTrue(run("/pim_jdbc!updateJdbcObj.action", "pim_jdbc.connectId", b, "pim_jdbc.ip", "127.0.0.1", "pim_jdbc.port", "1522",
				"pim_jdbc.sid", "HOSTS_SID_C", "pim_jdbc.username", "hr", "pim_jdbc.password", "hr").contains("succ"));
		// the description is made of ip:sid:user
		JSONObject obj = JSONObject.fromObject(run("/pim_jdbc!findJdbcObjById.action", "pim_jdbc.connectId", b)).getJSONObject("obj");
		assertEquals("127.0.0.1:HOSTS_SID_C:hr", obj.getString("connectDesc"));
		// Both entries still match, since a's description holds HOSTS_SID_A and b's now holds
		// HOSTS_SID_C.
		assertTrue(run("/pim_jdbc!findJdbcPager.action", "pim_jdbc.connectDesc", "HOSTS_SID_", "page", "1").startsWith("{\"total\":2,"));
		assertTrue(run("/pim_jdbc!selConnectSelect.action").contains(a));
		assertEquals("{\"result\":\"succ\"}", run("/pim_jdbc!deleteJdbcList.action", "ids_jdbc", a + "," + b));
		// After deleting both, the prefix search returns an empty page.
		assertEquals("{\"total\":0,\"rows\":[]}", run("/pim_jdbc!findJdbcPager.action", "pim_jdbc.connectDesc", "HOSTS_SID_", "page", "1"));
	}

	@Test
	public void testJdbcConnectionReachesTheOracleDriver() throws Exception {
		signIn("admin");
		int closed;
		// Opening and closing a socket on port 0 leaves a port that just had no listener.
		try (ServerSocket ss = new ServerSocket(0)) {
			closed = ss.getLocalPort();
		}
		// no listener: the thin driver's ORA-12541 is an I/O failure
		assertEquals("{\"info\":\"ioexpcetion\"}", run("/pim_jdbc!testJDBCConnection.action", "pim_jdbc.ip", "127.0.0.1",
				"pim_jdbc.port", String.valueOf(closed), "pim_jdbc.sid", "ORCL", "pim_jdbc.username", "scott", "pim_jdbc.password", "tiger"));
	}
}
