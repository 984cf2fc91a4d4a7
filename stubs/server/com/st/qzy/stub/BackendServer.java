// Stand-in of the school backend at http://203.0.113.10:8088 (not reachable here): a small HTTP server on
// 127.0.0.1 that the app reaches through the JVM proxy setting and that answers its apiCodes from Store.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
	public static final String HOST = "203.0.113.10";
	public static final int PORT = 8088;

	private static BackendServer instance;

	private final HttpServer http;
	private final Store store = new Store();
	private final Map<String, Api> apis = new HashMap<>();

	/** Starts the server once; later calls return the same one. Points http.proxyHost/Port at it. */
	public static synchronized BackendServer start() {
		if (instance == null) {
			try {
				instance = new BackendServer();
			} catch (Exception e) {
				throw new IllegalStateException("stub backend did not start", e);
			}
		}
		// set on every call: another class loader (e.g. another Robolectric sandbox) may have pointed it elsewhere
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	private BackendServer() throws Exception {
		store.load();
		registerAll();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		}));
		// the dispatcher thread takes its daemon flag from the thread that starts it
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** One line per area; each class registers its apiCodes. */
	private void registerAll() {
		LoginApi.register(this);
		BraceletApi.register(this);
		NoticeApi.register(this);
		HelpApi.register(this);
		LeaveApi.register(this);
		ClassRingApi.register(this);
		AddressBookApi.register(this);
		EvaluationApi.register(this);
		SignApi.register(this);
		HomeworkApi.register(this);
		PersonalApi.register(this);
	}

	public void register(String apiCode, Api api) {
		apis.put(apiCode, api);
	}

	public Store store() {
		return store;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Reloads the seed data and forgets uploads (tests call it before each test). */
	public synchronized void reset() {
		store.load();
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			int port = uri.getPort() == -1 && host != null ? 80 : uri.getPort();
			if (host == null) {
				String h = ex.getRequestHeaders().getFirst("Host");
				h = h == null ? "" : h;
				int colon = h.lastIndexOf(':');
				host = colon < 0 ? h : h.substring(0, colon);
				port = colon < 0 ? 80 : Integer.parseInt(h.substring(colon + 1));
			}
			if (!HOST.equals(host) || port != PORT) {
				send(ex, 502, "text/plain; charset=utf-8", ("no route to " + host + ":" + port).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String path = uri.getPath();
			if (path.startsWith("/files/")) {
				byte[] data = store.file(path.substring("/files/".length()));
				if (data == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, Store.contentType(path), data);
				}
			} else if (path.startsWith("/api/")) {
				api(ex, path.substring("/api/".length()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String rest) throws IOException {
		String apiCode = rest;
		String tail = null;
		if (!apis.containsKey(apiCode) && rest.lastIndexOf('/') > 0) {
			apiCode = rest.substring(0, rest.lastIndexOf('/'));
			tail = rest.substring(rest.lastIndexOf('/') + 1);
		}
		Api api = apis.get(apiCode);
		if (api == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Request r = new Request(ex, tail);
		JSONObject answer = new JSONObject(true);
		synchronized (this) {
			try {
				Object dataSet = api.handle(r);
				answer.put("code", 1);
				answer.put("message", r.message());
				answer.put("dataSet", dataSet);
			} catch (Refusal refusal) {
				answer.put("code", 0);
				answer.put("message", refusal.getMessage());
			}
		}
		byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json; charset=utf-8", body);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
