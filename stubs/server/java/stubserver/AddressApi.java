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

import java.time.LocalDate;

/**
 * Paths of the delivery addresses and the store finder: each user's home addresses, chosen
 * service centres and pickup stores with a default of each kind, the regions (province, city,
 * area, town), the store search and its daily query limit per user.
 */
class AddressApi {
	private static final String ADDR = AccountApi.BUS + "address/", COMMON = AccountApi.BUS + "common/";
	/** The client names delivery ways Z, F, J (store, service centre, home) or 05, 10, 12. */
	private static final String WAYS = "Z05F10J12";

	private final Store st;
	private final ShopApi shop;

	private AddressApi(Store st, ShopApi shop) {
		this.st = st;
		this.shop = shop;
	}

	static void register(StubServer s, ShopApi shop) {
		AddressApi x = new AddressApi(s.store, shop);
		s.secure(ADDR + "getHomeDelivery", r -> a("data", x.homes(r.session.user, false)));
		s.secure(ADDR + "getHomeDeliveryInfo", x::homeInfo);
		s.secure(ADDR + "addHomeDelivery", r -> x.saveHome(r, null));
		s.secure(ADDR + "updateHomeDelivery", r -> {
			JsonObject h = find(list(r.session.user, "homeAddresses"), "addrSendId", r.s("addrSendId"));
			return h == null ? refuse("地址不存在") : x.saveHome(r, h);
		});
		s.secure(ADDR + "deleteHomeDelivery", x::deleteHomes);
		s.secure(ADDR + "queryServiceCenter", r -> a("data", list(s.store.seed, "serviceCenters")));
		s.secure(ADDR + "queryServiceCenterInfo", r -> {
			JsonObject c = s.store.item("serviceCenters", "code", r.s("code"));
			return c == null ? refuse("服务中心不存在") : StubServer.put(c.deepCopy(), "result", 0, "msg", "ok");
		});
		s.secure(ADDR + "getServiceCenter", r -> a("data", x.chosen(r.session.user, "10")));
		s.secure(ADDR + "addServiceCenter", r -> x.choose(r, "10", true));
		s.secure(ADDR + "deleteServiceCenter", r -> x.choose(r, "10", false));
		s.secure(ADDR + "getStorePickup", r -> a("data", x.chosen(r.session.user, "05")));
		s.secure(ADDR + "addStorePickup", r -> x.choose(r, "05", true));
		s.secure(ADDR + "deleteStorePickup", r -> x.choose(r, "05", false));
		s.secure(ADDR + "setDeliveryDefault", x::setDefault);
		s.secure(ADDR + "getDefaultDelivery", r -> a("homeData", x.homes(r.session.user, true), "serviceData", x.chosen(r.session.user, "10"), "storeData",
				x.chosen(r.session.user, "05")));
		s.secure(ADDR + "queryStorePickup", x::findStores);
		s.secure(ADDR + "getStoreQueryCount", r -> a("queryNum", x.queriesLeft(r.session.user)));
		s.secure(COMMON + "getProvince", r -> a("data", x.regions(1, null)));
		s.secure(COMMON + "getCity", r -> a("data", x.regions(2, r.s("provinceCode"))));
		s.secure(COMMON + "getArea", r -> a("data", x.regions(3, r.s("cityCode"))));
		s.secure(COMMON + "getTown", r -> a("data", x.regions(4, r.s("areaCode"))));
	}

	/** Regions of one level (1 province .. 4 town), under a parent when given. */
	JsonArray regions(int level, String parent) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(st.seed, "regions")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("level").getAsInt() == level && (parent == null || parent.equals(s(g, "parentCode")))) out.add(g);
		}
		return out;
	}

	/** The names of a town and the regions above it, from the province down. */
	private String place(String town) {
		StringBuilder sb = new StringBuilder();
		for (JsonObject g = st.item("regions", "code", town); g != null; g = st.item("regions", "code", s(g, "parentCode"))) sb.insert(0, s(g, "name"));
		return sb.toString();
	}

	private static String way(String type) {
		int i = WAYS.indexOf(type);
		return type.length() == 1 && i >= 0 ? WAYS.substring(i + 1, i + 3) : type;
	}

	private static String defaultOf(JsonObject u, String way) {
		JsonObject d = u.has("defaults") ? u.getAsJsonObject("defaults") : new JsonObject();
		return s(d, way);
	}

	private static void setDefault(JsonObject u, String way, String code) {
		if (!u.has("defaults")) u.add("defaults", new JsonObject());
		u.getAsJsonObject("defaults").addProperty(way, code);
	}

	// ---- home addresses

	/** The user's home addresses as the address book lists them, or as the checkout's homeData. */
	private JsonArray homes(JsonObject u, boolean forCheckout) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(u, "homeAddresses")) {
			JsonObject h = e.getAsJsonObject();
			boolean def = s(h, "addrSendId").equals(defaultOf(u, "12"));
			String full = place(s(h, "AddrAreaCode")) + s(h, "address");
			out.add(forCheckout
					? obj("addrSendId", s(h, "addrSendId"), "name", s(h, "name"), "phone", s(h, "mobile"), "telePhone", s(h, "mobile"), "address", full,
							"amount", shop.fee("12", 0), "identityCard", s(h, "identityCard"), "effectTime", s(h, "effectTime"), "isDefault", def ? 1 : 0)
					: obj("addrSendId", s(h, "addrSendId"), "name", s(h, "name"), "mobile", s(h, "mobile"), "identity", s(h, "identityCard"),
							"addrAreaCode", s(h, "AddrAreaCode"), "address", full, "isDefault", def ? "1" : "0", "amount", "0", "effectTime",
							s(h, "effectTime")));
		}
		return out;
	}

	private JsonObject homeInfo(Req r) {
		JsonObject h = find(list(r.session.user, "homeAddresses"), "addrSendId", r.s("addrSendId"));
		if (h == null) return refuse("地址不存在");
		JsonObject town = st.item("regions", "code", s(h, "AddrAreaCode"));
		JsonObject area = st.item("regions", "code", s(town, "parentCode")), city = st.item("regions", "code", s(area, "parentCode"));
		JsonObject province = st.item("regions", "code", s(city, "parentCode"));
		return a("addrSendId", s(h, "addrSendId"), "name", s(h, "name"), "mobile", s(h, "mobile"), "identityCard", s(h, "identityCard"), "address",
				s(h, "address"), "effectiveDate", s(town, "effectiveDate"), "isMaxActive", s(town, "isMaxActive"), "provinceCode", s(province, "code"),
				"provinceName", s(province, "name"), "cityCode", s(city, "code"), "cityName", s(city, "name"), "countyCode", s(area, "code"),
				"countyName", s(area, "name"), "districtCode", s(town, "code"), "districtName", s(town, "name"), "isDefault",
				s(h, "addrSendId").equals(defaultOf(r.session.user, "12")) ? "1" : "0");
	}

	/** Adds (h null) or changes a home address; every field must be there and well formed. */
	private JsonObject saveHome(Req r, JsonObject h) {
		JsonObject u = r.session.user;
		String town = r.s("AddrAreaCode").isEmpty() && h != null ? s(h, "AddrAreaCode") : r.s("AddrAreaCode");
		String address = r.s("address").isEmpty() && h != null ? s(h, "address") : r.s("address");
		JsonObject region = st.item("regions", "code", town);
		String why = r.s("name").trim().isEmpty() ? "收货人姓名不能为空"
				: !r.s("mobile").matches("1\\d{10}") ? "请填写正确的手机号码"
				: address.trim().isEmpty() ? "详细地址不能为空"
				: region == null || region.get("level").getAsInt() != 4 ? "请选择所在地区"
				: !r.s("identityCard").isEmpty() && !r.s("identityCard").matches("\\d{15}|\\d{17}[\\dX]") ? "身份证号码格式错误"
				: h == null && list(u, "homeAddresses").size() >= st.seed.getAsJsonObject("shop").get("homeAddressMax").getAsInt() ? "收货地址已达上限"
				: null;
		if (why != null) return refuse(why);
		if (h == null) {
			int n = 1;
			while (find(list(u, "homeAddresses"), "addrSendId", "H" + n) != null) n++;
			list(u, "homeAddresses").add(h = obj("addrSendId", "H" + n, "effectTime", LocalDate.now().toString()));
		}
		StubServer.put(h, "name", r.s("name").trim(), "mobile", r.s("mobile"), "identityCard", r.s("identityCard"), "address", address.trim(),
				"AddrAreaCode", town);
		if ("1".equals(r.s("isDefault"))) setDefault(u, "12", s(h, "addrSendId"));
		else if ("0".equals(r.s("isDefault")) && s(h, "addrSendId").equals(defaultOf(u, "12"))) setDefault(u, "12", "");
		return a("addrSendId", s(h, "addrSendId"));
	}

	/** Deletes one address or a comma-joined list of them. */
	private JsonObject deleteHomes(Req r) {
		JsonArray homes = list(r.session.user, "homeAddresses");
		for (String id : r.s("addrSendId").split(",")) {
			JsonObject h = find(homes, "addrSendId", id.trim());
			if (h == null) return refuse("地址不存在");
			homes.remove(h);
			if (id.trim().equals(defaultOf(r.session.user, "12"))) setDefault(r.session.user, "12", "");
		}
		return a();
	}

	// ---- service centres and pickup stores

	/** The service centres (10) or pickup stores (05) the user chose. */
	private JsonArray chosen(JsonObject u, String way) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(u, way.equals("10") ? "myServiceCenters" : "myStores")) {
			JsonObject c = st.item(way.equals("10") ? "serviceCenters" : "stores", "code", e.getAsString()).deepCopy();
			boolean def = s(c, "code").equals(defaultOf(u, way));
			StubServer.put(c, "addrSendId", s(c, "code"), "attachCode", s(c, "code"), "isDefault", def ? "1" : "0", "status", def ? "1" : "0", "addrAreaCode",
					s(c, way.equals("10") ? "areaCode" : "area"));
			out.add(c);
		}
		return out;
	}

	private JsonObject choose(Req r, String way, boolean add) {
		String code = r.s("code");
		JsonArray mine = list(r.session.user, way.equals("10") ? "myServiceCenters" : "myStores");
		JsonObject c = st.item(way.equals("10") ? "serviceCenters" : "stores", "code", code);
		if (c == null || c.has("isValid") && !"1".equals(s(c, "isValid"))) return refuse(way.equals("10") ? "服务中心不存在" : "专卖店不存在或已失效");
		JsonPrimitive p = new JsonPrimitive(code);
		if (add && mine.contains(p)) return refuse("已添加过该地址");
		if (!add && !mine.remove(p)) return refuse("地址不存在");
		if (add) mine.add(p);
		else if (code.equals(defaultOf(r.session.user, way))) setDefault(r.session.user, way, "");
		return a();
	}

	private JsonObject setDefault(Req r) {
		String way = way(r.s("deliveryType")), code = r.s("code");
		JsonObject u = r.session.user;
		boolean mine = way.equals("12") ? find(list(u, "homeAddresses"), "addrSendId", code) != null
				: list(u, way.equals("10") ? "myServiceCenters" : "myStores").contains(new JsonPrimitive(code));
		if (!mine || !"051012".contains(way) || way.length() != 2) return refuse("请先添加该地址");
		setDefault(u, way, code);
		return a();
	}

	// ---- store finder

	private int queriesLeft(JsonObject u) {
		String today = LocalDate.now().toString();
		JsonObject q = u.has("storeQueries") ? u.getAsJsonObject("storeQueries") : new JsonObject();
		int used = today.equals(s(q, "day")) ? q.get("count").getAsInt() : 0;
		return Math.max(0, st.seed.getAsJsonObject("shop").get("storeQueriesPerDay").getAsInt() - used);
	}

	/** Stores by card or dealer number, authorisation number, region and type; the finder's queries (with a type) count against the day's limit. */
	private JsonObject findStores(Req r) {
		JsonObject u = r.session.user;
		if (r.p.has("type")) {
			int left = queriesLeft(u);
			if (left == 0) return refuse("您今日的查询次数已用完，请明天再试");
			u.add("storeQueries", obj("day", LocalDate.now().toString(), "count",
					st.seed.getAsJsonObject("shop").get("storeQueriesPerDay").getAsInt() - left + 1));
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : list(st.seed, "stores")) {
			JsonObject c = e.getAsJsonObject();
			// the finder (with a type) sends the user's own dealer number, not a store's
			String no = r.p.has("type") ? "" : r.s("dealerNo"), type = r.s("type");
			if (!no.isEmpty() && !no.equals(s(c, "code")) && !no.equals(s(c, "dealerNo")) || !"1".equals(s(c, "isValid"))) continue;
			if (!r.s("accreditNo").isEmpty() && !r.s("accreditNo").equals(s(c, "accreditNo"))) continue;
			if (!r.s("provinces").isEmpty() && !r.s("provinces").equals(s(c, "province")) || !r.s("city").isEmpty() && !r.s("city").equals(s(c, "city"))
					|| !r.s("area").isEmpty() && !r.s("area").equals(s(c, "area"))) continue;
			if ((type.equals("0") || type.equals("1")) && !type.equals(s(c, "type"))) continue;
			data.add(c);
		}
		if (data.size() == 0) return StubServer.put(refuse("未找到符合条件的专卖店"), "queryNum", queriesLeft(u));
		return a("data", data, "queryNum", queriesLeft(u));
	}
}
