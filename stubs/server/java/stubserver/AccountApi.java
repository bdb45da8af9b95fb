package stubserver;

import static stubserver.StubServer.a;
import static stubserver.StubServer.b;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * Paths of start-up, log-in, passwords and the home screen: the guest start-up settings, menus,
 * modules and their packages, ads and their pictures, versions and the APK, captcha, sessions,
 * verification codes and password changes.
 */
class AccountApi {
	static final String GBSS = "/gbss-mobile/";
	static final String ACC = GBSS + "front/gbss-mobile-account/";
	static final String BUS = GBSS + "front/gbss-mobile-business/";
	/** Module packages are fetched as MODULES + identifier + "?build=" + encrypted build. */
	static final String MODULES = "/emcs/modules/";
	static final String MODULE_LIST = "/emcs/api/modules";

	private final Store st;

	private AccountApi(Store st) {
		this.st = st;
	}

	static void register(StubServer s) {
		AccountApi x = new AccountApi(s.store);
		s.route(ACC + "guest/getGuestLoginInfo", x::guestInfo);
		s.route(ACC + "guest/activeGuestLoginInfo", x::guestInfo);
		s.route(ACC + "guest/getVisitorFuncList", r -> b(x.funcList(r, false)));
		s.route(ACC + "guest/getSkinTime", r -> a("lastUpdateTime", x.st.seed.getAsJsonObject("skin").get("lastUpdateTime"), "data", x.skin()));
		s.route(ACC + "guest/getThemeList", r -> a("lastUpdateTime", x.st.seed.getAsJsonObject("skin").get("lastUpdateTime"), "data", x.themes(r)));
		s.route(ACC + "guest/checkUpdate", r -> {
			JsonObject u = x.update(r);
			return obj("success", true, "force", u.get("force"), "returnObject", obj("data", List.of(u), "msg", "ok"));
		});
		s.route(ACC + "captcha/getCaptcha", x::captcha);
		s.route(GBSS + "j_spring_security_check", x::login);
		s.route(GBSS + "j_spring_security_logout", r -> {
			x.st.close(r);
			return new Reply(500, obj("success", true));
		});
		s.secure(ACC + "account/getUserInfo", x::userInfo);
		s.route(ACC + "account/checkGuestLogin", x::checkGuestLogin);
		s.route(ACC + "password/sendIdentifyingCode", x::sendCode);
		s.route(ACC + "password/sendIdentifyingCode2", x::sendCode);
		s.route(ACC + "password/eSendIdentifyingCode", x::sendCode);
		s.route(ACC + "password/getPwdPolicy", r -> b(x.policy()));
		s.route(ACC + "password/getPolicy", r -> b(x.policy().toString()));
		s.secure(ACC + "password/modifyPasswordEncode", x::modifyPassword);
		s.route(ACC + "password/updateDealerPwd", r -> x.resetPassword(r, "password", r.s("newPwd")));
		s.route(ACC + "password/forgetPwdE", r -> x.resetPassword(r, "password", r.s("newPwd")));
		s.route(ACC + "password/forgetPwd", r -> x.resetPassword(r, "servicePassword", r.s("newServicePwd")));
		s.secure(ACC + "password/verifyGbssPwd", x::verifyPassword);
		s.secure(ACC + "message/getUserMessage", r -> b(x.st.seed.get("notices")));
		s.secure(ACC + "account/getModulesNumTip", x::badges);
		s.secure(BUS + "customer/getBirthdayRemind", x::birthdays);
		s.route(MODULE_LIST, r -> obj("result", "success", "modules", x.modules(r)));
		s.secure(ACC + "account/getUrlSkipInfo", x::skipInfo);
		s.route(BUS + "customer/saveCustomerInfo", x::saveCustomers);
		s.prefix(MODULES, x::modulePackage);
		s.prefix("/cdn/", x::cdn);
	}

	// ---- start-up contract

	private JsonObject guestInfo(Req r) {
		JsonObject set = st.settings();
		JsonObject emcs = obj("smallAds", ads("small"), "bigAds", ads("big"), "checkVersionResult", obj("data", List.of(update(r))),
				"skinTimeResult", obj("data", skin()), "pageXmlResult", pageXml(r.s("version")));
		return b(obj("mobileStartupParamsCacheTime", set.get("mobileStartupParamsCacheTime"), "isPushDisabled",
				set.get("isPushDisabled"), "visitorFuncList", funcList(r, false), "guestEmcsInfo", emcs));
	}

	/** The menu for a guest or a user: items not marked userOnly for guests, each with its module joined in. */
	private JsonObject funcList(Req r, boolean user) {
		JsonArray data = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonArray("menus")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			if (m.has("userOnly") && m.remove("userOnly").getAsBoolean() && !user) continue;
			if (m.has("module")) m.add("modules", withUrl(r, module(m.remove("module").getAsString())));
			data.add(m);
		}
		return obj("moduleUrl", r.base() + MODULES, "rootId", st.settings().get("rootId"), "authType", user ? "user" : "guest", "data", data);
	}

	private JsonObject module(String identifier) {
		for (JsonElement e : st.seed.getAsJsonArray("modules")) {
			if (e.getAsJsonObject().get("identifier").getAsString().equals(identifier)) return e.getAsJsonObject();
		}
		return null;
	}

	private JsonArray modules(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonArray("modules")) {
			JsonObject m = e.getAsJsonObject();
			if (r.session != null || !m.has("userOnly") || !m.get("userOnly").getAsBoolean()) out.add(withUrl(r, m));
		}
		return out;
	}

	/** The module with the address of its package for its current build. */
	private static JsonObject withUrl(Req r, JsonObject m) {
		JsonObject c = m.deepCopy();
		try {
			c.addProperty("downloadUrl", r.base() + MODULES + m.get("identifier").getAsString() + "?build=" + Store.encrypt(m.get("build").getAsString()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return c;
	}

	/** A Spring page of the published ads of one kind ("small" banners, "big" splash), by sort order. */
	private JsonObject ads(String kind) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (ad.get("kind").getAsString().equals(kind) && ad.get("pubStatus").getAsInt() == 1) list.add(ad);
		}
		list.sort(Comparator.comparingInt(ad -> ad.get("sort").getAsInt()));
		int n = list.size();
		return obj("content", list, "firstPage", true, "lastPage", true, "number", 0, "numberOfElements", n, "totalPages",
				n > 0 ? 1 : 0, "totalElements", n, "size", n, "success", true);
	}

	/** The newest version, with force 0 when the client has it, 1 when newer, 2 when a newer one is forced. */
	private JsonObject update(Req r) {
		String client = commonParam(r, "appVersion");
		JsonArray versions = st.seed.getAsJsonArray("versions");
		JsonObject latest = versions.get(versions.size() - 1).getAsJsonObject();
		int force = 0;
		for (JsonElement e : versions) {
			JsonObject v = e.getAsJsonObject();
			if (compare(v.get("versionNo").getAsString(), client) > 0) force = Math.max(force, v.get("forced").getAsBoolean() ? 2 : 1);
		}
		String no = latest.get("versionNo").getAsString();
		return obj("versionNo", no, "appSize", latest.get("appSize"), "desc", latest.get("desc"), "force", force, "url",
				r.base() + "/cdn/apk/tellenia-" + no + ".apk");
	}

	private static int compare(String x, String y) {
		String[] a = x.split("\\."), b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int p = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
			int q = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static String commonParam(Req r, String key) {
		JsonElement c = r.p.get("commonParam");
		if (c != null && c.isJsonArray() && c.getAsJsonArray().size() > 0) c = c.getAsJsonArray().get(0);
		return c != null && c.isJsonObject() && c.getAsJsonObject().has(key) ? c.getAsJsonObject().get(key).getAsString() : "";
	}

	/** Today's season (0 spring .. 3 winter) from the seed's change-over days (MM-dd). */
	private JsonObject skin() {
		JsonObject s = st.seed.getAsJsonObject("skin");
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
		int code;
		if (today.compareTo(s.get("autumnToWinter").getAsString()) >= 0 || today.compareTo(s.get("winterToSpring").getAsString()) < 0) code = 3;
		else if (today.compareTo(s.get("summerToAutumn").getAsString()) >= 0) code = 2;
		else if (today.compareTo(s.get("springToSummer").getAsString()) >= 0) code = 1;
		else code = 0;
		return obj("skinCode", code, "springToSummer", s.get("springToSummer"), "summerToAutumn", s.get("summerToAutumn"),
				"autumnToWinter", s.get("autumnToWinter"), "winterToSpring", s.get("winterToSpring"));
	}

	/** The downloadable themes, with absolute package and picture addresses on this server. */
	private List<JsonObject> themes(Req r) {
		List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			out.add(obj("themeName", t.get("themeName"), "status", t.get("status"), "size", t.get("size"),
					"packageUrl", r.base() + t.get("packageUrl").getAsString(), "imgUrl", r.base() + t.get("imgUrl").getAsString()));
		}
		return out;
	}

	/** The home layout; "null" content when the client already holds this version. */
	private JsonObject pageXml(String clientVersion) {
		JsonObject x = st.seed.getAsJsonObject("pageXml");
		String version = x.get("version").getAsString();
		return obj("content", version.equals(clientVersion) ? "null" : x.get("content").getAsString(), "version", version);
	}

	// ---- log-in and session

	private Reply captcha(Req r) throws Exception {
		String code = st.digits(4);
		st.captchas.put(r.s("randomCode"), code);
		return new Reply(200, "image/png", Store.png(8 + 4 * 24, 40, new Color(0xDDEEFF), code));
	}

	private Reply login(Req r) {
		String id = r.s("captchaId");
		if (!id.isEmpty()) {
			String code = st.captchas.remove(id);
			if (code == null || !code.equals(r.s("captchaResponse"))) return new Reply(500, fail("验证码错误"));
		}
		JsonObject u = st.user(r.s("j_username"));
		if (u == null || !u.get("password").getAsString().equals(r.s("j_password"))) return new Reply(500, fail("用户名或密码错误"));
		if (!u.get("active").getAsBoolean()) return new Reply(500, fail("请先激活用户!"));
		u.addProperty("logins", (u.has("logins") ? u.get("logins").getAsInt() : 0) + 1);
		u.addProperty("pwdErrors", 0);
		String key = st.open(u);
		return new Reply(200, obj("success", true)).header("Set-Cookie", "GBSS-Cookie=" + key + "; Path=/", "JSESSIONID=" + key + "; Path=/")
				.header("pUserName", u.get("userName").getAsString());
	}

	/** The user's details after log-in: the log-in fields (top level and in returnObject), the module address and the user's menu. */
	private JsonObject userInfo(Req r) {
		JsonObject u = r.session.user;
		JsonObject upd = update(r);
		boolean change = u.get("mustChangePassword").getAsBoolean();
		JsonObject info = obj("loginToken", r.session.token, "firstLogin", u.get("logins").getAsInt() == 1 ? 1 : 0,
				"isNeedChangePassword", change ? "1" : "0", "isDelayChangePassword", change ? "1" : "0",
				"changePasswordWarningTip", change ? "请修改初始密码" : "", "needUpdateApp", upd.get("force"), "appUrl", upd.get("url"),
				"isServicePwd", "1", "productCacheDate", st.settings().get("productCacheDate"), "isBomb", "0");
		JsonObject menu = funcList(r, true);
		JsonObject ro = info.deepCopy();
		StubServer.put(ro, "moduleUrl", menu.get("moduleUrl"), "rootId", menu.get("rootId"), "authType", "user", "menuData",
				menu.get("data"), "advertisingPhoto", ads("small"), "pageXmlResult", pageXml(r.s("version")));
		JsonObject out = StubServer.put(info, "success", true, "result", "0", "msg", "ok", "authType", "user", "userType",
				u.get("userType"), "returnObject", ro);
		return out;
	}

	private JsonObject checkGuestLogin(Req r) {
		JsonObject u = st.user(r.s("userName"));
		if (u == null) return obj("success", false, "errorMessage", "用户不存在");
		if (!u.get("active").getAsBoolean()) return obj("success", false, "errorMessage", "请先激活用户!");
		return obj("success", true);
	}

	// ---- passwords

	/** Sends (here: returns) a new verification code to a user whose certificate number matches. */
	private JsonObject sendCode(Req r) {
		JsonObject u = st.user(r.s("userName"));
		if (u == null || !u.get("certificateNo").getAsString().equalsIgnoreCase(r.s("certificateNo"))) return fail("账号与证件号码不符");
		String code = st.digits(6);
		st.codes.put(u.get("userName").getAsString(), code);
		return b(code);
	}

	private JsonObject policy() {
		return st.seed.getAsJsonObject("passwordPolicy");
	}

	/** Why a new password breaks the policy, or null if it is fine. */
	private String breaksPolicy(String pwd) {
		JsonObject p = policy();
		if (pwd == null) return "密码格式错误";
		if ("1".equals(p.get("isCheckSyntax").getAsString()) && !pwd.matches(p.get("regexSyntax").getAsString()))
			return p.get("regexTips").getAsString();
		return null;
	}

	/** Sets a forgotten password (field) after checking certificate number and the verification code sent. */
	private JsonObject resetPassword(Req r, String field, String encrypted) {
		JsonObject u = st.user(r.s("userName"));
		if (u == null || !u.get("certificateNo").getAsString().equalsIgnoreCase(r.s("certificateNo"))) return fail("账号与证件号码不符");
		String name = u.get("userName").getAsString();
		if (!r.s("identifyingCode").equals(st.codes.get(name))) return fail("验证码错误");
		String pwd = Store.decrypt(encrypted);
		String why = breaksPolicy(pwd);
		if (why != null) return fail(why);
		st.codes.remove(name);
		u.addProperty(field, pwd);
		if (field.equals("password")) u.addProperty("mustChangePassword", false);
		return b("ok");
	}

	/** Changes the log-in password of the session's user; read in style A (result) and style B (success) alike. */
	private JsonObject modifyPassword(Req r) {
		JsonObject u = r.session.user;
		String oldPwd = Store.decrypt(r.s("oldPwd")), newPwd = Store.decrypt(r.s("newPwd"));
		String why = !u.get("password").getAsString().equals(oldPwd) ? "原密码错误" : breaksPolicy(newPwd);
		if (why == null && newPwd.equals(oldPwd)) why = "新密码不能与原密码相同";
		if (why != null) return StubServer.put(fail(why), "result", 1, "msg", why);
		u.addProperty("password", newPwd);
		u.addProperty("mustChangePassword", false);
		return obj("success", true, "returnObject", "ok", "result", 0, "msg", "ok");
	}

	/** Checks the log-in password again; five wrong tries lock it (302) until the next log-in. */
	private Object verifyPassword(Req r) {
		JsonObject u = r.session.user;
		int errors = u.has("pwdErrors") ? u.get("pwdErrors").getAsInt() : 0;
		if (errors >= 5) return new Reply(302, fail("密码已锁定")).header("Location", r.base() + GBSS + "login");
		if (u.get("password").getAsString().equals(Store.decrypt(r.s("pwd")))) {
			u.addProperty("pwdErrors", 0);
			return b("ok");
		}
		u.addProperty("pwdErrors", errors + 1);
		return fail("密码错误");
	}

	// ---- home

	/** Badge counts of the user, by module uri, for the menu items the user sees. */
	private JsonObject badges(Req r) {
		JsonObject counts = r.session.user.getAsJsonObject("badges"), out = new JsonObject();
		for (JsonElement m : funcList(r, true).getAsJsonArray("data")) {
			String uri = m.getAsJsonObject().get("uri").getAsString();
			if (counts.has(uri)) out.add(uri, counts.get(uri));
		}
		return b(out);
	}

	/** The user's customers whose birthday (yyyy-MM-dd) is tomorrow, and those born in next month. */
	private JsonObject birthdays(Req r) {
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		int nextMonth = LocalDate.now().plusMonths(1).getMonthValue();
		JsonArray day = new JsonArray(), month = new JsonArray();
		for (JsonElement e : st.array(r.session.user, "customers")) {
			if (!e.getAsJsonObject().has("birthday")) continue;
			LocalDate b = LocalDate.parse(e.getAsJsonObject().get("birthday").getAsString());
			if (b.getMonthValue() == tomorrow.getMonthValue() && b.getDayOfMonth() == tomorrow.getDayOfMonth()) day.add(e);
			if (b.getMonthValue() == nextMonth) month.add(e);
		}
		return b(obj("nextday", day, "nextmonth", month));
	}

	/** Where the menu entry with this code, a skip entry, leads: its skipPath on this server, as a JSON text in returnObject. */
	private JsonObject skipInfo(Req r) {
		JsonObject m = Store.find(st.seed.getAsJsonArray("menus"), "code", r.s("code"));
		if (m == null || !m.has("skipPath")) return fail("没有该报表");
		return b(obj("url", r.base() + GBSS + m.get("skipPath").getAsString()).toString());
	}

	/** The answer to a form post or upload without a session: its callers look for "/login" in the redirect. */
	static Reply toLogin(Req r) {
		return new Reply(302, "text/plain", new byte[0]).header("Location", r.base() + GBSS + "login");
	}

	/** Keeps the contacts sent (customerInfoVo[i].fullName/mobile/...) as the user's customers, one per mobile number. */
	private Object saveCustomers(Req r) {
		if (r.session == null) return toLogin(r);
		JsonArray customers = Store.list(r.session.user, "customers");
		int n = 0;
		for (JsonElement e : st.array(r.p, "customerInfoVo")) {
			if (!e.isJsonObject() || Store.s(e.getAsJsonObject(), "mobile").isEmpty()) continue;
			JsonObject c = Store.find(customers, "mobile", Store.s(e.getAsJsonObject(), "mobile"));
			if (c == null) customers.add(c = new JsonObject());
			for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) c.add(f.getKey(), f.getValue());
			n++;
		}
		return b("已保存" + n + "位联系人");
	}

	// ---- files

	/** A module package: a zip of CubeModule.json and index.html, for the module's current build only. */
	private Reply modulePackage(Req r) throws Exception {
		String id = r.path.substring(MODULES.length());
		JsonObject m = module(id);
		// a user's module asked for without a session gets the log-in page, as the server's security filter answers
		if (m != null && m.has("userOnly") && m.get("userOnly").getAsBoolean() && r.session == null)
			return new Reply(200, "text/html;charset=UTF-8", ("<html><body><a href=\"" + GBSS + "login\">登录</a></body></html>").getBytes("UTF-8"));
		String build = Store.decrypt(r.s("build"));
		if (m == null || !m.get("build").getAsString().equals(build)) return new Reply(404, fail("no module " + id + " build " + build));
		JsonObject json = m.deepCopy();
		if (!json.has("dependencies")) json.add("dependencies", new JsonObject());
		byte[] zip = Store.zip("CubeModule.json", json.toString(), "index.html",
				"<html><head><meta charset=\"utf-8\"><title>" + m.get("name").getAsString() + "</title></head><body><h1>"
						+ m.get("name").getAsString() + "</h1></body></html>");
		return new Reply(200, "application/zip", zip).header("Content-Disposition", "attachment; filename=" + id + ".zip");
	}

	/** The CDN: the APK of a known version, and placeholder pictures for the ads and menu icons the data names. */
	private Reply cdn(Req r) throws Exception {
		String path = r.path.substring("/cdn".length());
		for (JsonElement e : st.seed.getAsJsonArray("versions")) {
			String no = e.getAsJsonObject().get("versionNo").getAsString();
			if (path.equals("/apk/tellenia-" + no + ".apk")) {
				return new Reply(200, "application/vnd.android.package-archive", Store.zip("version.txt", no))
						.header("Content-Disposition", "attachment; filename=tellenia-" + no + ".apk");
			}
		}
		Color color = new Color(path.hashCode() & 0x7F7F7F | 0x404040);
		for (JsonElement e : st.seed.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (path.equals(ad.get("smallPhoto").getAsString())) return new Reply(200, "image/png", Store.png(640, 240, color, ""));
			if (path.equals(ad.get("bigPhoto").getAsString())) return new Reply(200, "image/png", Store.png(480, 800, color, ""));
		}
		for (JsonElement e : st.seed.getAsJsonArray("menus")) {
			JsonObject at = e.getAsJsonObject().getAsJsonObject("attributes");
			if (at != null && path.equals(at.get("iconUri").getAsString())) return new Reply(200, "image/png", Store.png(96, 96, color, ""));
		}
		for (JsonElement e : st.seed.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			if (path.equals(t.get("imgUrl").getAsString().substring(4))) return new Reply(200, "image/png", Store.png(120, 200, color, ""));
			if (path.equals(t.get("packageUrl").getAsString().substring(4))) return new Reply(200, "application/zip", themePackage(t.getAsJsonObject("colors")));
		}
		return new Reply(404, fail("no such file: " + r.path));
	}

	/** A skin package: configure.xml with the theme's colours, and each colour also as the image the screens ask for by that name (bg_title, img_bar ...). */
	private static byte[] themePackage(JsonObject colors) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configure>\n");
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
			for (String k : colors.keySet()) {
				String c = colors.get(k).getAsString();
				xml.append("    <color name=\"").append(k).append("\">").append(c).append("</color>\n");
				z.putNextEntry(new java.util.zip.ZipEntry(k));
				z.write(Store.png(48, 48, Color.decode(c), ""));
			}
			z.putNextEntry(new java.util.zip.ZipEntry("configure.xml"));
			z.write(xml.append("</configure>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
