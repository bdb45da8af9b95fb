/*
 * Loads stubs/server/botuba-seed.json into the static db object when register runs, so register
 * must be called before any request arrives, and a missing seed file raises IllegalStateException.
 * Register routes /model/ to model and /boweb/ to web. For an image path, model answers either the
 * bytes of an upload or a generated 64x48 PNG in one colour, with its hue taken from the id; an
 * upload query adds a picture to peopletulist and keeps the file part. Every other request has its
 * query and form fields merged and is answered by user for botuba_usermanger.php or by cmd for the
 * rest, with lists sorted and paged by page and paged. The handlers and addImage are synchronized
 * on the class, so votes, comments, users and pictures change one request at a time; a new
 * picture's id is the list size after adding it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for bo.tuba's own server (botuba.php, botuba_usermanger.php, the recommendation web
 * page and the pictures): keeps pictures, jokes, votes, comments and users in memory, seeded from
 * stubs/server/botuba-seed.json, and answers as bo.boframework.util.http expects.
 */
public class BoTubaApi {
	private static JsonObject db;
	/** The uploaded pictures by their image id. */
	private static final Map<Integer, byte[]> uploads = new HashMap<>();

	public static void register(HttpServer server) {
		try {
			db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/botuba-seed.json")),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/model/", BoTubaApi::model);
		server.createContext("/boweb/", BoTubaApi::web);
	}

	/** A new picture on a list, as an upload brings it (tests add pictures with it too); answers its id. */
	public static synchronized int addImage(String list, String name, String date) {
		JsonArray imgs = db.getAsJsonArray("images");
		imgs.add(obj("id", imgs.size() + 1, "list", list, "name", name, "group", "新", "info", "", "date", date, "up", 0, "down", 0));
		return imgs.size();
	}

	private static synchronized void model(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/model/img/")) {
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			int id = Integer.parseInt(path.replaceAll("\\D", ""));
			if (uploads.containsKey(id)) {
				send(ex, "image/jpeg", uploads.get(id));
				return;
			}
			Color c = Color.getHSBColor(id * 0.17f, 0.5f, 0.9f);
			for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			send(ex, "image/png", out.toByteArray());
			return;
		}
		if ("cmd=upload".equals(ex.getRequestURI().getRawQuery())) { // the file part userfile, kept and listed in 原创
			Req q = new Req(ex);
			java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(q.body, StandardCharsets.ISO_8859_1));
			int id = addImage("peopletulist", f.find() ? f.group(1) : "原创", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			uploads.put(id, UploadApi.parts(q).get("userfile"));
			send(ex, "application/json", "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> p = params(ex);
		JsonObject r = path.endsWith("botuba_usermanger.php") ? user(p) : cmd(p.getOrDefault("cmd", ""), p);
		send(ex, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject cmd(String cmd, Map<String, String> p) {
		JsonObject r = new JsonObject();
		JsonArray imgs = db.getAsJsonArray("images"), jokes = db.getAsJsonArray("jokes");
		switch (cmd) {
		case "jokelist":
			return page(filter(jokes, j -> true), p, BoTubaApi::joke, "JOKE");
		case "searchjoke":
			return page(filter(jokes, j -> has(j, "title", p.get("botuba_jokename"))), p, BoTubaApi::joke, "JOKE");
		case "searchimg":
			return page(filter(imgs, i -> has(i, "name", p.get("botuba_img_name"))), p, BoTubaApi::img, "IMG");
		case "hottulist":
			p.put("ordertype", "1");
			return page(filter(imgs, i -> true), p, BoTubaApi::img, "IMG");
		case "gettjlist":
			return list(filter(imgs, i -> i.has("tj")), BoTubaApi::img);
		case "imginfo":
			return list(filter(imgs, i -> i.get("id").getAsString().equals(p.get("imgid"))), BoTubaApi::img);
		case "getcommentc": {
			List<JsonObject> cs = filter(db.getAsJsonArray("comments"),
					c -> c.get("id").getAsString().equals(p.get("id")) && c.get("type").getAsString().equalsIgnoreCase(p.get("type")));
			cs.sort(Comparator.comparing((JsonObject c) -> c.get("date").getAsString()).reversed());
			return paged(cs, p, c -> obj("botuba_user_id", c.get("user"), "botuba_user_name", c.get("user"),
					"botuba_comment_info", c.get("info"), "botuba_comment_date", c.get("date")));
		}
		case "addcomment":
			db.getAsJsonArray("comments").add(obj("type", p.get("type"), "id", p.get("id"), "user", p.get("botuba_username"),
					"info", p.get("botuba_comment_info"), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			r.addProperty("result", 1);
			return r;
		case "poll": {
			List<JsonObject> hit = filter("joke".equals(p.get("type")) ? jokes : imgs, i -> i.get("id").getAsString().equals(p.get("id")));
			String key = "1".equals(p.get("poll")) ? "up" : "down";
			for (JsonObject i : hit) i.addProperty(key, i.get(key).getAsInt() + 1);
			r.addProperty("poll", hit.isEmpty() ? "投票失败！" : "投票成功！");
			return r;
		}
		case "total":
			r.addProperty("totalJiongtu", count("jiongtulist"));
			r.addProperty("totalMMtu", count("mmtulist") + count("avmmtulist"));
			r.addProperty("totalHottu", count("peopletulist") + count("thingtulist"));
			r.addProperty("totalJoke", jokes.size());
			return r;
		case "sysnotice":
			r.add("msg", db.get("notice"));
			return r;
		case "version":
			r.add("version", db.get("version"));
			r.addProperty("url", "/model/botuba.apk");
			return r;
		default:
			return page(filter(imgs, i -> i.get("list").getAsString().equals(cmd)), p, BoTubaApi::img, "IMG");
		}
	}

	private static JsonObject user(Map<String, String> p) {
		String name = p.getOrDefault("botuba_username", ""), psw = p.getOrDefault("botuba_userpsw", "");
		List<JsonObject> u = filter(db.getAsJsonArray("users"), x -> x.get("name").getAsString().equals(name));
		JsonObject r = new JsonObject();
		if ("NEWUSER".equals(p.get("CMD"))) {
			if (u.isEmpty() && !name.isEmpty()) db.getAsJsonArray("users").add(obj("name", name, "psw", psw, "email", p.get("botuba_useremail")));
			r.addProperty("result", u.isEmpty() ? "1" : "0");
			r.addProperty("msg", u.isEmpty() ? "注册成功！" : "用户名已存在！");
			return r;
		}
		int res = u.isEmpty() ? 0 : u.get(0).get("psw").getAsString().equals(psw) ? 1 : 2;
		r.addProperty("result", res);
		r.addProperty("msg", new String[] { "用户不存在", "登录成功", "密码错误" }[res]);
		r.addProperty("username", res == 1 ? name : "");
		r.addProperty("userpsw", res == 1 ? psw : "");
		return r;
	}

	/** The pictures of a group as a page; the gallery on the funny-pictures tab opens it. */
	private static synchronized void web(HttpExchange ex) throws IOException {
		String group = params(ex).getOrDefault("group", "");
		StringBuilder sb = new StringBuilder("<html><head><title>" + group + "</title></head><body>");
		for (JsonObject i : filter(db.getAsJsonArray("images"), i -> i.get("group").getAsString().equals(group))) {
			sb.append("<p>").append(i.get("name").getAsString()).append("</p><img src=\"/model/img/").append(i.get("id")).append(".png\">");
		}
		send(ex, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** ordertype 0 newest first, 1 most votes up, 2 most comments; then the page asked for. */
	private static JsonObject page(List<JsonObject> items, Map<String, String> p, java.util.function.Function<JsonObject, JsonObject> f, String type) {
		String o = p.getOrDefault("ordertype", "0");
		Comparator<JsonObject> by = "1".equals(o) ? Comparator.comparingInt((JsonObject i) -> i.get("up").getAsInt())
				: "2".equals(o) ? Comparator.comparingInt((JsonObject i) -> comments(type, i))
				: Comparator.comparing((JsonObject i) -> i.get("date").getAsString());
		items.sort(by.reversed());
		return paged(items, p, f);
	}

	private static JsonObject paged(List<JsonObject> items, Map<String, String> p, java.util.function.Function<JsonObject, JsonObject> f) {
		int size = num(p.get("pageSize"), 10), page = num(p.get("page"), 0), from = page < 0 ? items.size() : page * size;
		JsonObject r = list(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())), f);
		r.addProperty("total", items.size());
		return r;
	}

	private static JsonObject list(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		items.forEach(i -> a.add(f.apply(i)));
		JsonObject r = new JsonObject();
		r.add("array", a);
		return r;
	}

	private static JsonObject img(JsonObject i) {
		return obj("botuba_img_id", i.get("id"), "botuba_img_name", i.get("name"), "botuba_img_group", i.get("group"),
				"botuba_img_info", i.get("info"), "botuba_img_url", "/model/img/" + i.get("id") + ".png",
				"botuba_img_date", i.get("date"), "botuba_pollup", i.get("up"), "botuba_polldown", i.get("down"));
	}

	private static JsonObject joke(JsonObject j) {
		return obj("botuba_jokeid", j.get("id"), "botuba_joketitle", j.get("title"), "botuba_jokeinfo", j.get("info"),
				"botuba_jokedate", j.get("date"), "botuba_pollup", j.get("up"), "botuba_polldown", j.get("down"));
	}

	private static int comments(String type, JsonObject i) {
		return filter(db.getAsJsonArray("comments"), c -> c.get("type").getAsString().equals(type)
				&& c.get("id").getAsString().equals(i.get("id").getAsString())).size();
	}

	private static int count(String list) {
		return filter(db.getAsJsonArray("images"), i -> i.get("list").getAsString().equals(list)).size();
	}

	private static boolean has(JsonObject o, String key, String kw) {
		return kw != null && o.get(key).getAsString().contains(kw);
	}

	private static List<JsonObject> filter(JsonArray a, Predicate<JsonObject> keep) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : a) if (keep.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
		return r;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
		}
		return o;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** Query and form fields together (the app puts cmd in either). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return m;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
