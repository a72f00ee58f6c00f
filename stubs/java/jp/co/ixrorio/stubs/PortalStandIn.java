/*
 * Stand-in for the portal ("touch") server and the KPI (usage statistics) server.
 * Used by the tests and by the README start; it serves the portal's API data from the files in
 * stubs/data, keeps login sessions and decodes KPI posts. It is not a rebuild of the real servers.
 * JDK only (com.sun.net.httpserver).
 */
package jp.co.ixrorio.stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalStandIn {
	private static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	private static final String XML_TYPE = "application/xml; charset=UTF-8";

	public volatile boolean maintenance = false;
	public volatile String version = "1.0";
	public volatile boolean kpiFail = false;

	private final File dataDir;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<String> kpiPosts = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> member id
	private HttpServer server;
	private ExecutorService pool;

	public PortalStandIn(File dataDir) {
		this.dataDir = dataDir;
	}

	public PortalStandIn() {
		this(new File("stubs/data"));
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "portal-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			// Up to a second for the exchanges under way: stop(0) can leave a connection open with
			// no answer, and its client (the next test's queued task) waits out its read timeout.
			server.stop(1);
			pool.shutdownNow();
			server = null;
		}
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public List<String> kpiPosts() {
		synchronized (kpiPosts) {
			return new ArrayList<>(kpiPosts);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			requests.add(ex.getRequestURI().toString());
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
			String token = sessionToken(ex);
			String member = token == null ? null : sessions.get(token);
			switch (path) {
			case "/api/maintenance.nhn":
				xml(ex, "<response><id>maintenance</id><objtype>maintenance</objtype><maintenance>" + maintenance
						+ "</maintenance><version>" + escape(version) + "</version></response>");
				break;
			case "/api/autologin.nhn":
				autologin(ex, q.getOrDefault("p", ""));
				break;
			case "/api/gamelist.nhn":
				String type = q.getOrDefault("type", "");
				file(ex, "gamelist-" + (type.isEmpty() ? "all" : type) + ".xml", XML_TYPE);
				break;
			case "/api/bannerlist.nhn":
				file(ex, "bannerlist.xml", XML_TYPE);
				break;
			case "/api/playedlist.nhn":
				if (member != null) {
					file(ex, "playedlist.xml", XML_TYPE);
				} else {
					xml(ex, "<response><id>playedlist</id><objtype>playedlist</objtype></response>");
				}
				break;
			case "/api/cbbs/newnotice.nhn":
				file(ex, "newnotice.xml", XML_TYPE);
				break;
			case "/api/campaign.nhn":
				file(ex, "campaign.xml", XML_TYPE);
				break;
			case "/api/messagecnt.nhn":
				String count = member == null ? "0" : read("messagecount.txt").trim();
				xml(ex, "<response><id>messagecnt</id><count>" + count + "</count></response>");
				break;
			case "/api/logout.nhn":
				if (token != null) {
					sessions.remove(token);
				}
				ex.getResponseHeaders().add("Set-Cookie", "HGSESSION=; Path=/; Max-Age=0");
				xml(ex, "<response><id>logout</id><result>ok</result></response>");
				break;
			case "/kpi/activity.nhn":
				kpi(ex);
				break;
			default:
				if (path.startsWith("/img/") && path.endsWith(".png") && path.indexOf('/', 5) < 0) {
					file(ex, "img/" + path.substring(5), "image/png");
				} else {
					send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void autologin(HttpExchange ex, String credential) throws IOException {
		String member = null;
		for (String line : read("members.txt").split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f.length >= 2 && !f[0].startsWith("#") && f[0].equals(credential)) {
				member = f[1];
			}
		}
		if (member == null) {
			xml(ex, "<response><id>autologin</id><objtype>autologin</objtype></response>");
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, member);
		ex.getResponseHeaders().add("Set-Cookie", "HGSESSION=" + token + "; Path=/");
		xml(ex, "<response><id>autologin</id><objtype>autologin</objtype><entry id=\"1\"><param1>" + escape(credential)
				+ "</param1><param2>" + escape(member) + "</param2></entry></response>");
	}

	/** Body: form field "data" = URL-encoded Base64 of zlib-deflated JSON. */
	private void kpi(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (!"POST".equals(ex.getRequestMethod()) || kpiFail) {
			send(ex, kpiFail ? 500 : 405, "text/plain", "NG".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String data = parseForm(new String(body, StandardCharsets.ISO_8859_1)).getOrDefault("data", "");
		String json;
		try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(
				Base64.getMimeDecoder().decode(URLDecoder.decode(data, StandardCharsets.UTF_8))))) {
			json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException | IllegalArgumentException e) {
			send(ex, 400, "text/plain", ("bad KPI payload: " + e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		kpiPosts.add(json);
		send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String sessionToken(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String cookie : header.split(";")) {
				String c = cookie.trim();
				if (c.startsWith("HGSESSION=")) {
					return c.substring("HGSESSION=".length());
				}
			}
		}
		return null;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	private void file(HttpExchange ex, String name, String contentType) throws IOException {
		File f = new File(dataDir, name);
		if (name.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, contentType, Files.readAllBytes(f.toPath()));
		}
	}

	private static void xml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, XML_TYPE, (XML_DECL + body).getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
