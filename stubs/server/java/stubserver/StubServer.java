package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's back-end (the GBSS mobile server with its log-in, the EMCS module store and
 * the CDN of pictures): a plain HTTP server on 127.0.0.1 that answers the paths the app calls, in the
 * formats its HttpClientComponent sends and reads, working on the data of {@code stubs/server/seed.json}.
 * The app finds it through the system property {@code tellenia.server} (default http://127.0.0.1:18080).
 * Paths are registered in a map: {@link #route} (open), {@link #secure} (needs a log-in session, else
 * {@code {"result":999}}) and {@link #prefix}.
 */
public class StubServer {

	/** Answers one request: a JsonElement (sent as 200 JSON) or a {@link Reply}. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A reply with its own status, type and headers. */
	public static class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String[]> headers = new LinkedHashMap<>();

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public Reply(int status, JsonElement json) {
			this(status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public Reply header(String name, String... values) {
			headers.put(name, values);
			return this;
		}
	}

	static final Gson GSON = new Gson();

	public final Store store;
	/** The push paths and socket; tests queue messages through it. */
	public final PushApi push;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<>();
	private final Set<String> secured = new HashSet<>();
	private PayApi pay;

	private StubServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		store = new Store(Paths.get("stubs/server/seed.json"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		AccountApi.register(this);
		ShopApi shop = ShopApi.register(this);
		pay = PayApi.register(this, shop);
		OrderApi.register(this, shop);
		AddressApi.register(this, shop);
		InfoApi.register(this, shop);
		UploadApi.register(this);
		ReportApi.register(this);
		push = PushApi.start(this);
		BoTubaApi.register(http);
	}

	/** Starts the server on 127.0.0.1 at the port (0 = any free port). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to give the app as {@code tellenia.server}. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The underlying server, for parts that register their own contexts. */
	public HttpServer http() {
		return http;
	}

	public void stop() {
		http.stop(0);
		push.stop();
		pool.shutdownNow();
	}

	/** Ends every log-in session, as a server-side expiry does. */
	public void expireSessions() {
		store.sessions.clear();
	}

	/** The code drawn in the captcha image last fetched for this captchaId. */
	public String captcha(String captchaId) {
		return store.captchas.get(captchaId);
	}

	/**
	 * Completes the payment-service payment waiting on this order (the payer's side of the Tenpay
	 * stand-in, for tests); false if no such payment waits.
	 */
	public boolean markPaid(String orderNo) {
		synchronized (store) {
			return pay.markPaid(orderNo);
		}
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	public void secure(String path, Handler h) {
		routes.put(path, h);
		secured.add(path);
	}

	public void prefix(String pathPrefix, Handler h) {
		prefixes.put(pathPrefix, h);
	}

	/** A style A reply: {@code {result:0,msg:"ok",...}} with the given key/value pairs. */
	public static JsonObject a(Object... kv) {
		JsonObject o = obj("result", 0, "msg", "ok");
		return put(o, kv);
	}

	/** A refused style A reply: {@code {result:1,msg:...}}. */
	public static JsonObject refuse(String msg) {
		return obj("result", 1, "msg", msg);
	}

	/** A style B reply: {@code {success:true,returnObject:...}}. */
	public static JsonObject b(Object returnObject) {
		return obj("success", true, "returnObject", returnObject);
	}

	/** A failed style B reply; callers read exceptionMessage or exceptionCode, so both carry the text. */
	public static JsonObject fail(String msg) {
		return obj("success", false, "exceptionMessage", msg, "exceptionCode", msg);
	}

	public static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = new Req(ex);
			r.session = store.session(r);
			Handler h = routes.get(r.path);
			for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
				if (h == null && r.path.startsWith(e.getKey())) h = e.getValue();
			}
			if (h == null) {
				reply = new Reply(404, fail("no such path: " + r.path));
			} else if (secured.contains(r.path) && r.session == null) {
				reply = new Reply(200, obj("result", 999, "msg", "用户认证失效"));
			} else {
				Object o;
				synchronized (store) {
					o = h.handle(r);
				}
				reply = o instanceof Reply ? (Reply) o : new Reply(200, (JsonElement) o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, fail(String.valueOf(e)));
		}
		send(ex, reply);
	}

	/** Sends the reply; a file asked for with {@code Range: bytes=n-} gets its tail as 206. */
	private static void send(HttpExchange ex, Reply reply) throws IOException {
		byte[] body = reply.body;
		int status = reply.status;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (status == 200 && range != null && range.matches("bytes=\\d+-") && !reply.type.startsWith("application/json")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from > 0 && from < body.length) {
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
				body = java.util.Arrays.copyOfRange(body, from, body.length);
				status = 206;
			}
		}
		ex.getResponseHeaders().add("Content-Type", reply.type);
		for (Map.Entry<String, String[]> h : reply.headers.entrySet()) {
			for (String v : h.getValue()) ex.getResponseHeaders().add(h.getKey(), v);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Starts the server alone, on the port of the {@code tellenia.server} setting. */
	public static void main(String[] args) throws IOException {
		URI uri = URI.create(System.getProperty("tellenia.server", "http://127.0.0.1:18080"));
		StubServer s = start(uri.getPort() < 0 ? 80 : uri.getPort());
		System.out.println("Stand-in server listening on " + s.url());
	}
}
