/*
 * Stand-in for the app's server, which can't be had: a small working replacement on 127.0.0.1, built on the
 * JDK's com.sun.net.httpserver. It answers only the requests the app makes (paths under /ynapp/ and /ynugc/,
 * `api` by reqNo), computing each answer from the request and its store (the files in seed/ plus what the app sends).
 * Images are plain placeholder PNGs. Start: StandInServer.start(0) picks a free port; the app is pointed at it
 * with the system property `yntv.server` (read in cn.dalterex.core.ServerConfig).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {
	public static final String PROPERTY = "yntv.server";

	private final HttpServer http;
	public final Store store;
	private final Api api;

	private StandInServer(int port, String seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store(seed);
		api = new Api(this, store);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the given port (0: a free one) with the seed data files beside this class. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, "stubs/server/seed");
	}

	/** Starts the server and points the app at it. */
	public static StandInServer startForApp() throws IOException {
		StandInServer server = start(0);
		System.setProperty(PROPERTY, server.base());
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/" */
	public String base() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Request req = Request.read(ex);
			if (req.path.startsWith("img/")) {
				send(ex, 200, "image/png", placeholderPng(req.path));
				return;
			}
			Object answer = api.answer(req);
			for (Map.Entry<String, String> c : req.setCookies.entrySet()) {
				ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
			}
			if (answer == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else if (answer instanceof byte[]) {
				send(ex, 200, "application/octet-stream", (byte[]) answer);
			} else {
				String text = answer instanceof JsonElement || !(answer instanceof String) ? Store.GSON.toJson(answer)
						: (String) answer;
				send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** A request: its path below /ynapp/ or /ynugc/, and its parameters from the query and the form or multipart body. */
	public static final class Request {
		public String path;
		public String userAgent;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** The cookies the client sent, and those the answer sets (a session, as the app's HTTP client keeps them). */
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();
		public final Map<String, String> setCookies = new LinkedHashMap<String, String>();

		public String get(String name) {
			return params.get(name);
		}

		public long getLong(String name, long def) {
			try {
				return Long.parseLong(params.get(name).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}

		static Request read(HttpExchange ex) throws IOException {
			Request r = new Request();
			String path = ex.getRequestURI().getRawPath();
			for (String root : new String[] { "/ynapp/", "/ynugc/" }) {
				if (path.startsWith(root)) {
					path = path.substring(root.length());
				}
			}
			r.path = path.startsWith("/") ? path.substring(1) : path;
			r.userAgent = ex.getRequestHeaders().getFirst("User-Agent");
			for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
				for (String c : header.split(";")) {
					if (c.indexOf('=') > 0) {
						r.cookies.put(c.substring(0, c.indexOf('=')).trim(), c.substring(c.indexOf('=') + 1).trim());
					}
				}
			}
			r.form(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				// the boundary parameter ends at the next ';' (the app's client adds "; charset=UTF-8")
				r.multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
			} else if (body.length > 0) {
				r.form(new String(body, StandardCharsets.UTF_8));
			}
			return r;
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delim = "--" + boundary;
			for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0) {
					continue;
				}
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) {
					String key = name.group(1);
					while (files.containsKey(key)) {
						key = key + "+";
					}
					files.put(key, bytes);
				} else {
					params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A 32x24 PNG of one colour, taken from the image's name. */
	static byte[] placeholderPng(String name) {
		int h = name.hashCode();
		byte[] rgb = { (byte) (64 + (h & 0x7f)), (byte) (64 + ((h >> 8) & 0x7f)), (byte) (64 + ((h >> 16) & 0x7f)) };
		int w = 32, ht = 24;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < ht; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb, 0, 3);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] buf = new byte[4096];
		int n = d.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) ht, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Runs the server alone: java server.StandInServer [port] */
	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server at " + s.base());
	}

	static JsonObject obj() {
		return new JsonObject();
	}
}
