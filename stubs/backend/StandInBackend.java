/*
 * Stand-in for the game's backend and for the sign-in services' HTTPS endpoints: a game's server is not rebuilt
 * here. One small server (the JDK's com.sun.net.httpserver) on 127.0.0.1 port 80, and on 443 with the certificate
 * that stubs/make-keys.sh makes at build time. The JVM reaches it through stubs/hosts (-Djdk.net.hosts.file), so
 * the code's own URLs stay as written. Each area's endpoints register themselves in their own class; accounts,
 * orders and uploads are kept in memory, and every reply is computed from the request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInBackend {

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** One request as the handlers see it. */
	public static class Request {
		public String method;
		public String host;
		public String path;
		public String contentType;
		public byte[] body;
		/** Query and form-encoded body parameters together. */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public String param(String name) {
			return params.get(name);
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** One reply: status, content type and body. */
	public static class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, String body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}

		public static Reply json(String body) {
			return new Reply(200, "application/json; charset=utf-8", body);
		}

		public static Reply text(String body) {
			return new Reply(200, "text/plain; charset=utf-8", body);
		}

		public static Reply html(String body) {
			return new Reply(200, "text/html; charset=utf-8", body);
		}

		/** Set for a redirect: the Location header's address. */
		public String location;

		public static Reply redirect(String location) {
			Reply reply = new Reply(302, "text/plain; charset=utf-8", "");
			reply.location = location;
			return reply;
		}
	}

	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private static boolean started;

	/**
	 * Routes a path (the whole path, or a prefix ending in '*') to a handler; a later route of a path wins. A route
	 * written "host/path" serves that host alone and comes before a route of the path alone.
	 */
	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts the server once per process; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		AnalyticsEndpoints.register();
		AccountEndpoints.register();
		PayEndpoints.register();
		SocialEndpoints.register();
		HubEndpoints.register();

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", StandInBackend::serve);
		http.setExecutor(Executors.newCachedThreadPool(daemon()));
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", StandInBackend::serve);
		https.setExecutor(Executors.newCachedThreadPool(daemon()));
		https.start();
		started = true;
	}

	private static java.util.concurrent.ThreadFactory daemon() {
		return r -> {
			Thread t = new Thread(r, "stand-in-backend");
			t.setDaemon(true);
			return t;
		};
	}

	private static SSLContext sslContext() throws Exception {
		String store = System.getProperty("backend.keystore", "target/keys/server.jks");
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange exchange) {
		try {
			Request req = new Request();
			req.method = exchange.getRequestMethod();
			req.path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host");
			req.host = host == null ? "" : host.replaceAll(":\\d+$", "");
			for (String name : exchange.getRequestHeaders().keySet()) {
				req.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
			}
			req.contentType = req.headers.get("content-type");
			req.body = readAll(exchange.getRequestBody());
			parseForm(exchange.getRequestURI().getRawQuery(), req.params);
			if (req.contentType == null || req.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(req.bodyText(), req.params);
			}
			Handler handler = routes.get(req.host + req.path);
			if (handler == null) {
				handler = find(req.path);
			}
			Reply reply = handler == null ? new Reply(404, "text/plain", "no such path: " + req.path)
					: handler.handle(req);
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			if (reply.location != null) {
				exchange.getResponseHeaders().set("Location", reply.location);
			}
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static Handler find(String path) {
		Handler exact = routes.get(path);
		if (exact != null) {
			return exact;
		}
		String best = null;
		for (String key : routes.keySet()) {
			if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
					&& (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : routes.get(best);
	}

	public static void parseForm(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
