/*
 * Stand-in for the CAS single sign-on server, which is not part of this project.
 * It speaks the redirect protocol that CasLoginFilter, CasValidTicketFilter and CasLogoutFilter
 * expect, and encrypts with the project's own CasEncrypt (key shared through cas.properties).
 * It checks no password: any non-empty login id is accepted; the application then looks the
 * login id up in its own user table.
 *   /cas/login?fu=..           form asking for a login id; with logid=.. redirects to
 *                              decrypt(fu)?ticket=T&userid=<logid>
 *   /cas/validate?ticket=T&fu= redirects to decrypt(fu)?vtr=<encrypt(T + "," + logid)>, or vtr=false
 *   /cas/logout?op=logout&fu=  ends the sign-in and shows the form again
 * Usage: java stubs.CasServer [port]   (default 8090)
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvoza.mybi.cas.util.CasEncrypt;

public class CasServer {

	/** ticket -> login id, each ticket validates once */
	private static final Map<String, String> tickets = new ConcurrentHashMap<String, String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cas/login", CasServer::login);
		server.createContext("/cas/validate", CasServer::validate);
		server.createContext("/cas/logout", CasServer::logout);
		server.start();
		System.out.println("CAS stand-in on http://localhost:" + port + "/cas/login");
	}

	private static void login(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String fu = q.get("fu");
		String logid = q.get("logid");
		if (fu != null && logid != null && !logid.trim().isEmpty()) {
			String ticket = UUID.randomUUID().toString().replace("-", "");
			tickets.put(ticket, logid.trim());
			redirect(ex, back(fu) + "ticket=" + ticket + "&userid=" + enc(logid.trim()));
			return;
		}
		String msg = logid != null ? "<p style='color:red'>请输入登录号 / Login id required</p>" : "";
		String html = "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>CAS</title></head><body>"
				+ "<h3>登录 / Sign in</h3>" + msg
				+ "<form method='get' action='/cas/login'><input type='hidden' name='fu' value='" + esc(fu) + "'/>"
				+ "登录号 / Login id: <input name='logid' autofocus/> <button type='submit'>登录</button></form></body></html>";
		send(ex, 200, html);
	}

	private static void validate(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String ticket = q.get("ticket");
		String vtr = "false";
		String logid = ticket == null ? null : tickets.remove(ticket);
		if (logid != null) {
			vtr = enc(CasEncrypt.getInstance().encrypt(ticket + "," + logid));
		}
		redirect(ex, back(q.get("fu")) + "vtr=" + vtr);
	}

	private static void logout(HttpExchange ex) throws IOException {
		String fu = query(ex).get("fu");
		redirect(ex, "/cas/login" + (fu == null ? "" : "?fu=" + enc(fu)));
	}

	/** decrypted fu, followed by '?' or '&' */
	private static String back(String fu) throws IOException {
		try {
			String url = CasEncrypt.getInstance().decrypt(fu);
			return url + (url.indexOf('?') >= 0 ? "&" : "?");
		} catch (Exception e) {
			throw new IOException("bad fu", e);
		}
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
