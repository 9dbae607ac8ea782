// Stand-in for the app's backend, which can't be had: a small JDK-only HTTP(S) server written from
// the app's calls. Every path under /restful/ is routed by its name whatever the host; state lives in
// memory, seeded from seed.txt beside this file; each reply is computed from that state and the
// request, as {"state": 1, "data": ...} or {"state": 0, "data": {"message": ...}}.
// Start: java -cp target/classes server.StandInServer (listens on 127.0.0.1:80 and, with TLS, :443).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	static final String DIR = "stubs/server/";

	/** One call: its form parameters and the session's user, if any. */
	public static class Call {
		public final Map<String, String> params;
		public final Map<String, String> user;
		String setCookie;

		Call(Map<String, String> params, Map<String, String> user) {
			this.params = params;
			this.user = user;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	public interface Route {
		Object answer(StandInServer server, Call call);
	}

	/** A failure reply: state 0 with the message (none when null). */
	public static class Failure extends RuntimeException {
		public Failure(String message) {
			super(message);
		}
	}

	private static StandInServer running;

	final Map<String, Route> routes = new HashMap<>();
	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	/** Pictures the app uploaded, by the path they are served at. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private final List<HttpServer> servers = new ArrayList<>();

	/** Starts the server once for this JVM and returns it. */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			StandInServer server = new StandInServer();
			server.listen();
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server listening on 127.0.0.1:80 and :443");
	}

	public StandInServer() throws IOException {
		for (String line : Files.readAllLines(new File(DIR + "seed.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] parts = line.split("\\|");
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
				}
				table(parts[0]).add(row);
			}
		}
		Basics.register(this);
		Accounts.register(this);
		Places.register(this);
		Orders.register(this);
		Goods.register(this);
		Social.register(this);
	}

	private void listen() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/server.jks"))) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::handle);
			server.start();
			servers.add(server);
		}
	}

	/** Stops listening (the tests use it to see how the app meets a server that is down). */
	public synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
		running = null;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of a table whose field has the value, or null. */
	public synchronized Map<String, String> find(String table, String field, String value) {
		for (Map<String, String> row : table(table)) {
			if (value != null && value.equals(row.get(field))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of a table whose field has the value. */
	public synchronized List<Map<String, String>> rows(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds a row with the next id of its table. */
	public synchronized Map<String, String> insert(String table, Map<String, String> row) {
		long max = 0;
		for (Map<String, String> other : table(table)) {
			max = Math.max(max, Long.parseLong(other.get("id")));
		}
		row.put("id", String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** Makes a six-digit code for a mobile, keeps it and prints it as the SMS would carry it. */
	public synchronized String sendCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		captchas.put(mobile, code);
		System.out.println("[stand-in SMS] code for " + mobile + ": " + code);
		return code;
	}

	public synchronized String codeFor(String mobile) {
		return captchas.get(mobile);
	}

	/** Starts a session for the user: the reply carries its cookie. */
	public synchronized void login(Call call, Map<String, String> user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.get("id"));
		call.setCookie = "SESSION=" + token + "; Path=/";
	}

	private synchronized Map<String, String> sessionUser(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("SESSION") && sessions.containsKey(kv[1])) {
					return find("user", "id", sessions.get(kv[1]));
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (!path.startsWith("/restful/")) {
				File file = new File(DIR + "static" + path);
				byte[] uploaded;
				synchronized (uploads) {
					uploaded = uploads.get(path);
				}
				if (uploaded != null) {
					send(exchange, 200, uploaded, "image/jpeg");
				} else if (path.contains("..") || !file.isFile()) {
					send(exchange, 404, new byte[0], "text/plain");
				} else {
					send(exchange, 200, Files.readAllBytes(file.toPath()), path.endsWith(".mp4") ? "video/mp4" : "image/png");
				}
				return;
			}
			String name = path.substring("/restful/".length());
			Route route = routes.get(name);
			if (route == null && name.endsWith("/")) {
				route = routes.get(name.substring(0, name.length() - 1));
			}
			if (route == null) {
				send(exchange, 404, new byte[0], "text/plain");
				return;
			}
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			Call call = new Call(params, sessionUser(exchange.getRequestHeaders().getFirst("Cookie")));
			String reply;
			try {
				reply = "{\"state\":1,\"data\":" + Json.write(route.answer(this, call)) + "}";
			} catch (Failure f) {
				reply = "{\"state\":0,\"data\":" + (f.getMessage() == null ? "null" : "{\"message\":" + Json.write(f.getMessage()) + "}") + "}";
			}
			if (call.setCookie != null) {
				exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
			}
			send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0], "text/plain");
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}
}
