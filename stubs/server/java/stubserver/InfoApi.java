/*
 * Builds one instance holding the Store and ShopApi and maps its paths under BUS, ACC and GBSS
 * through secure and prefix. The handlers read and change lists kept on the session's user object
 * (recommended, joinedSales, cart, messages), so every change lasts only in memory for that user.
 * Joining a running promotion also puts its product into the cart, but only if the cart does not
 * already hold it. Messages are sent only when their updateTime, or their createTime if it is
 * empty, sorts after the given lastUpdateTime; when none does, the reply carries result 3 and the
 * old time.
 */
package stubserver;

import static stubserver.Store.find;
import static stubserver.Store.list;
import static stubserver.Store.s;
import static stubserver.StubServer.a;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * Paths of recommending a member (countries, regions, branches, the user's own details, the
 * submitted member kept per user), the promotions and joining them (once per user), the user's
 * messages with their read flags, the news list, and the counts of cart, promotions and unread
 * messages shown as badges after log-in.
 */
class InfoApi {
	private static final String BUS = AccountApi.BUS;

	private final Store st;
	private final ShopApi shop;

	private InfoApi(Store st, ShopApi shop) {
		this.st = st;
		this.shop = shop;
	}

	static void register(StubServer s, ShopApi shop) {
		InfoApi x = new InfoApi(s.store, shop);
		String updated = s(s.store.seed.getAsJsonObject("shop"), "lastUpdateTime");
		s.secure(BUS + "common/getCountry", r -> a("lastUpdateTime", updated, "data", list(s.store.seed, "countries")));
		s.secure(BUS + "common/getRegion", r -> a("lastUpdateTime", updated, "data", list(s.store.seed, "regions")));
		s.secure(BUS + "common/getBranch", r -> a("lastUpdateTime", updated, "data", list(s.store.seed, "branches")));
		s.secure(AccountApi.ACC + "account/getMyInfo", r -> a("firstName", s(r.session.user, "firstName"), "lastName", s(r.session.user, "lastName"),
				"dealerPostCode", s(r.session.user, "dealerPostCode")));
		s.secure(BUS + "recommend/submitRecommend", x::recommend);
		s.secure(BUS + "sales/getSalesList", x::sales);
		s.secure(BUS + "sales/joinSales", x::join);
		s.secure(BUS + "news/getMyMsg", x::messages);
		s.secure(AccountApi.ACC + "account/getNumTip", r -> {
			int unread = 0;
			for (JsonElement m : list(r.session.user, "messages")) unread += "0".equals(s(m.getAsJsonObject(), "read")) ? 1 : 0;
			return a("shoppingCarNum", list(r.session.user, "cart").size(), "salesNum", shop.sales(null).size(), "myNewsNum", unread);
		});
		s.secure(BUS + "news/setMyMsgRead", r -> {
			JsonObject m = find(list(r.session.user, "messages"), "id", r.s("id"));
			if (m == null) return refuse("消息不存在");
			StubServer.put(m, "read", 1, "updateTime", Store.time(0));
			return a();
		});
		s.prefix(AccountApi.GBSS + "news/", x::page);
		s.secure(BUS + "news/getNews", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : list(s.store.seed, "news")) rows.add(absolute(r, e.getAsJsonObject(), "imgUrl", "infoUrl"));
			rows.sort((p, q) -> s(q, "createTime").compareTo(s(p, "createTime")));
			return a("totalSize", rows.size(), "data", OrderApi.page(r, "indexPage", rows));
		});
	}

	/** A copy of a row whose named links, relative to the GBSS base, are made absolute (the client opens them as they are). */
	private static JsonObject absolute(Req r, JsonObject row, String... keys) {
		JsonObject c = row.deepCopy();
		for (String k : keys) c.addProperty(k, r.base() + AccountApi.GBSS + s(row, k));
		return c;
	}

	/** The page of a news item or of one of the user's messages, from its title and summary. */
	private Reply page(Req r) {
		String link = r.path.substring(AccountApi.GBSS.length());
		JsonObject n = st.item("news", "infoUrl", link);
		if (n == null && r.session != null) n = find(list(r.session.user, "messages"), "msgUrl", link);
		if (n == null) return new Reply(404, StubServer.fail("no such page: " + r.path));
		String html = "<html><head><meta charset=\"utf-8\"><title>" + s(n, "title") + "</title></head><body><h1>" + s(n, "title") + "</h1><p>"
				+ s(n, "createTime") + "</p><p>" + s(n, "review") + "</p></body></html>";
		return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps a recommended member: every field given, a known region and branch, a certificate number no member has. */
	private JsonObject recommend(Req r) {
		for (String f : new String[] { "firstName", "lastName", "sex", "phone", "certificateType", "certificateNo", "regionCode", "areaCode", "address",
				"branchCode" }) {
			if (r.s(f).trim().isEmpty()) return refuse("请填写完整的被推荐人资料（" + f + "）");
		}
		if (!r.s("phone").matches("1\\d{10}")) return refuse("请填写正确的手机号码");
		if (st.item("countries", "code", r.s("regionCode")) == null || st.item("regions", "code", r.s("areaCode")) == null || st.item("branches", "code", r.s("branchCode")) == null) return refuse("请选择区域和分公司");
		for (JsonElement e : list(st.seed, "users")) {
			JsonObject u = e.getAsJsonObject();
			if (s(u, "certificateNo").equalsIgnoreCase(r.s("certificateNo")) || find(list(u, "recommended"), "certificateNo", r.s("certificateNo")) != null)
				return refuse("该证件号码已注册或已被推荐");
		}
		JsonObject m = r.p.deepCopy();
		m.remove("commonParam");
		m.addProperty("time", Store.time(0));
		list(r.session.user, "recommended").add(m);
		return a();
	}

	/** Promotions running today, with whether the user joined each. */
	private JsonObject sales(Req r) {
		JsonArray data = new JsonArray();
		JsonArray joined = list(r.session.user, "joinedSales");
		for (JsonObject p : shop.sales(null)) data.add(StubServer.put(absolute(r, p, "icon", "imgUrl"), "joinStatus", joined.contains(new JsonPrimitive(s(p, "code")))));
		return a("totalSize", data.size(), "data", data);
	}

	private JsonObject join(Req r) {
		String code = r.s("salseCode");
		JsonArray joined = list(r.session.user, "joinedSales");
		boolean running = false;
		for (JsonObject p : shop.sales(null)) running |= s(p, "code").equals(code);
		if (!running) return refuse("该活动不存在或已结束");
		if (joined.contains(new JsonPrimitive(code))) return refuse("您已参加过该活动");
		joined.add(code);
		String product = s(st.item("sales", "code", code), "productCode");
		if (find(list(r.session.user, "cart"), "productCode", product) == null) list(r.session.user, "cart").add(obj("productCode", product, "productNum", 1, "time", Store.time(0)));
		return a();
	}

	/** The user's messages changed since lastUpdateTime; result 3 when there are none. */
	private JsonObject messages(Req r) {
		String since = r.s("lastUpdateTime"), last = since;
		JsonArray data = new JsonArray();
		for (JsonElement e : list(r.session.user, "messages")) {
			JsonObject m = e.getAsJsonObject();
			String t = s(m, "updateTime").isEmpty() ? s(m, "createTime") : s(m, "updateTime");
			if (t.compareTo(since) <= 0) continue;
			data.add(absolute(r, m, "msgUrl"));
			if (t.compareTo(last) > 0) last = t;
		}
		if (data.size() == 0) return obj("result", 3, "msg", "没有新消息", "lastUpdateTime", since);
		return a("lastUpdateTime", last, "data", data);
	}
}
