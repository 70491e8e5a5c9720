/*
 * Stand-in for the report server that the report download (Rdd_httpDownload) reads, which is not
 * part of this project. It serves the report text files of a folder it is given:
 *   <dir>/[<_f>/]<RPTID>[_<part>].txt   one report; its listing name is RPTID, its id "<file name>^"
 *   <url>?_a=d&_f=<folder>&...          HTML listing, one line per report:
 *                                       <tr><td><a href="?_a=r&_d=<file name>%5E">RPTID</a></td></tr>
 *   <url>?_a=r&_f=<folder>&_d=<id>      "NAME=<id>\nDATA=\n" followed by the report text, zlib-compressed
 * The folder _f is used when it is a sub-folder of <dir>; server, user, password, date, organisation
 * and currency are not checked.
 * Usage: java stubs.RddServer [port] [dir]   (default 8099 and the current folder; URL http://127.0.0.1:<port>/rpt)
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RddServer {

	private static File root;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		root = new File(args.length > 1 ? args[1] : ".").getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/rpt", RddServer::handle);
		server.start();
		System.out.println("Report server stand-in on http://127.0.0.1:" + port + "/rpt serving " + root);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		File dir = root;
		String f = q.get("_f");
		if (f != null && !f.isEmpty() && new File(root, f).isDirectory() && inside(new File(root, f))) {
			dir = new File(root, f);
		}
		byte[] body;
		int status = 200;
		if ("d".equals(q.get("_a"))) {
			StringBuilder sb = new StringBuilder("<html><body><table>\n");
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					String n = file.getName();
					if (!file.isFile() || !n.endsWith(".txt")) continue;
					String id = n.substring(0, n.length() - 4);
					String name = id.indexOf('_') > 0 ? id.substring(0, id.indexOf('_')) : id;
					sb.append("<tr><td><a href=\"?_a=r&_d=").append(id).append("%5E\">").append(name).append("</a></td></tr>\n");
				}
			}
			body = sb.append("</table></body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		} else if ("r".equals(q.get("_a")) && q.get("_d") != null) {
			String id = q.get("_d");
			File file = new File(dir, (id.endsWith("^") ? id.substring(0, id.length() - 1) : id) + ".txt");
			if (file.isFile() && inside(file)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(("NAME=" + id + "\nDATA=\n").getBytes(StandardCharsets.UTF_8));
				DeflaterOutputStream z = new DeflaterOutputStream(out);
				z.write(Files.readAllBytes(file.toPath()));
				z.close();
				body = out.toByteArray();
			} else {
				status = 404;
				body = "no such report\n".getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else {
			status = 400;
			body = "_a=d or _a=r\n".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static boolean inside(File file) throws IOException {
		return file.getCanonicalPath().startsWith(root.getPath() + File.separator);
	}
}
