package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as the app's HttpClientComponent sends it, read into a JSON tree {@link #p}: a {@code json}
 * query parameter holding a JSON object, else flat Spring-binding parameters ({@code a.b=},
 * {@code commonParam[0].os=}), plus a form or JSON POST body. Other query parameters (such as the
 * {@code newPwd=} the app puts in front) become top-level fields too.
 */
public class Req {
	public final HttpExchange ex;
	public final String path;
	public final JsonObject p = new JsonObject();
	public final Map<String, String> cookies = new HashMap<>();
	/** The request body as sent (file uploads read it). */
	public final byte[] body;
	/** The log-in session of the request, or null. */
	public Store.Session session;

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		this.path = ex.getRequestURI().getPath();
		read(ex.getRequestURI().getRawQuery());
		body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			merge(JsonParser.parseString(text).getAsJsonObject());
		} else if (!text.isEmpty()) {
			read(text);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				int i = c.indexOf('=');
				if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
			}
		}
	}

	/** The text of a top-level field, without the quotes some callers wrap values in; "" when absent. */
	public String s(String name) {
		JsonElement e = p.get(name);
		if (e == null || e.isJsonNull()) return "";
		String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
		return v.length() > 1 && v.startsWith("'") && v.endsWith("'") ? v.substring(1, v.length() - 1) : v;
	}

	/** The Host the client called, as a base address for absolute links in replies. */
	public String base() {
		return "http://" + ex.getRequestHeaders().getFirst("Host");
	}

	private void read(String query) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = decode(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : decode(pair.substring(i + 1));
			if (k.equals("json") && v.trim().startsWith("{")) {
				merge(JsonParser.parseString(v).getAsJsonObject());
			} else if (!k.isEmpty()) {
				put(k, v);
			}
		}
	}

	private void merge(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) p.add(e.getKey(), e.getValue());
	}

	/** Puts a flat name such as {@code commonParam[0].os} into the tree. */
	private void put(String name, String value) {
		String[] parts = name.replace("]", "").split("[.\\[]");
		JsonElement node = p;
		for (int i = 0; i < parts.length; i++) {
			boolean last = i == parts.length - 1;
			boolean nextIsIndex = !last && parts[i + 1].matches("\\d+");
			JsonElement child = last ? null : (nextIsIndex ? new JsonArray() : new JsonObject());
			if (node.isJsonArray()) {
				JsonArray a = node.getAsJsonArray();
				int idx = Integer.parseInt(parts[i]);
				while (a.size() <= idx) a.add(JsonNull.INSTANCE);
				if (last) { a.set(idx, new com.google.gson.JsonPrimitive(value)); return; }
				if (a.get(idx).isJsonNull()) a.set(idx, child);
				node = a.get(idx);
			} else {
				JsonObject o = node.getAsJsonObject();
				if (last) { o.addProperty(parts[i], value); return; }
				if (!o.has(parts[i]) || o.get(parts[i]).isJsonPrimitive()) o.add(parts[i], child);
				node = o.get(parts[i]);
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
