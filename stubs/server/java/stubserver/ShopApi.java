package stubserver;

import static stubserver.Store.d;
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

import java.awt.Color;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * Paths of the shop: series and products, promotions per product, the cart and favourites of each
 * user, delivery attachments and giveaways, the checkout (stock check, preview, save, remove,
 * cancel, release of stock). Orders are kept in the user's "orders" list; their totals are computed
 * here from the product prices.
 */
class ShopApi {
	static final String PRD = AccountApi.GBSS + "front/gbss-mobile-product/";
	static final String ORD = AccountApi.GBSS + "front/gbss-mobile-order/";
	/** Order states: saved draft, paying through the payment service, preview, paid, cancelled. */
	static final String SAVED = "00", PAYING = "01", PREVIEW = "03", PAID = "paid", CANCELLED = "cancelled";

	private final Store st;

	private ShopApi(Store st) {
		this.st = st;
	}

	static ShopApi register(StubServer s) {
		ShopApi x = new ShopApi(s.store);
		s.secure(PRD + "productListTypeInfo/getProductListTypeInfos", x::series);
		s.secure(PRD + "product/getProductList", x::products);
		s.secure(PRD + "product/getProductCodeList", r -> a("data", x.products("", "", "")));
		s.secure(PRD + "product/getProductInfo", x::productInfo);
		s.secure(AccountApi.BUS + "sales/getSalesByProductCode", x::salesOfProduct);
		s.secure(AccountApi.BUS + "sales/getSalesListForProduct", x::salesFlags);
		s.secure(PRD + "shoppingcar/getShoppingcar", r -> x.userList(r, "cart", "createtTime"));
		s.secure(PRD + "shoppingcar/addShoppingcar", x::cartAdd);
		s.secure(PRD + "shoppingcar/modifyShoppingcar", x::cartModify);
		s.secure(PRD + "shoppingcar/removeShoppingcar", r -> x.removeAll(r, "cart"));
		s.secure(PRD + "favorite/getFavorite", r -> x.userList(r, "favorites", "createTime"));
		s.secure(PRD + "favorite/addFavorite", x::favouriteAdd);
		s.secure(PRD + "favorite/removeFavorite", r -> x.removeAll(r, "favorites"));
		s.secure(PRD + "product/getProductAttach", x::attachments);
		s.secure(PRD + "product/getGiveaway", r -> a("data", x.giveaways(r.p.getAsJsonArray("data"))));
		s.secure(ORD + "order/checkRdcStockStatusInfo", x::stockCheck);
		s.secure(ORD + "order/saveOrderCheckInfo", r -> {
			String why = x.badLines(r.p.getAsJsonArray("product"));
			return why == null ? a() : refuse(why);
		});
		s.secure(ORD + "order/previewOrder", r -> x.place(r, PREVIEW));
		s.secure(ORD + "order/saveOrder", r -> x.place(r, SAVED));
		s.secure(ORD + "order/removeOrder", r -> x.drop(r, true));
		s.secure(ORD + "order/cancelOrder", r -> x.drop(r, false));
		s.secure(ORD + "order/releaseStock", r -> {
			JsonObject o = order(r.session.user, r.s("orderNo"));
			if (o == null || PAID.equals(s(o, "state"))) return refuse("订单不存在或已支付");
			x.release(o);
			return a();
		});
		s.secure(ORD + "order/getDeliveryAmount", r -> a("amount", x.fee(r.s("type"), 0)));
		// Any path under images/ gets a generated 160x160 PNG of one colour instead of a stored
		// picture, so every image address answers 200, where a real picture server answers 404 for
		// a file it lacks; the colour comes from the path's hash with each channel masked to 0–127
		// and then given bit 0x40, so every channel stays within 64–127 and the same path always
		// gets the same colour.
		s.prefix(AccountApi.GBSS + "images/", r -> new Reply(200, "image/png", Store.png(160, 160, new Color(r.path.hashCode() & 0x7F7F7F | 0x404040), "")));
		return x;
	}

	// ---- catalogue

	private JsonObject series(Req r) {
		String updated = s(st.seed.getAsJsonObject("shop"), "lastUpdateTime");
		JsonArray data = new JsonArray();
		if (r.s("lastUpdateTime").compareTo(updated) < 0) {
			for (JsonElement e : list(st.seed, "series")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				for (String season : new String[] { "spring", "summer", "autumn", "winter" })
					c.addProperty(season + "Img", "images/series/" + s(c, "code") + "_" + season + ".png");
				data.add(c);
			}
		}
		return a("lastUpdateTime", updated, "data", data);
	}

	/** Products changed since lastUpdateTime (operateType 3) or of one series and its sub-series (1), by keyword. */
	private JsonObject products(Req r) {
		String updated = s(st.seed.getAsJsonObject("shop"), "lastUpdateTime");
		boolean changed = "1".equals(r.s("operateType")) || r.s("lastUpdateTime").compareTo(updated) < 0;
		JsonArray data = changed ? products(r.s("seriesCode"), r.s("keyword"), "") : new JsonArray();
		return a("lastUpdateTime", updated, "totalSize", data.size(), "data", data);
	}

	JsonArray products(String series, String keyword, String code) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(st.seed, "products")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject c = st.item("series", "code", s(p, "seriesCode"));
			if (!series.isEmpty() && !series.equals(s(p, "seriesCode")) && (c == null || !series.equals(s(c, "parentCode")))) continue;
			if (!s(p, "name").contains(keyword) || !code.isEmpty() && !code.equals(s(p, "code"))) continue;
			JsonObject x = p.deepCopy();
			x.addProperty("imgUrl", "images/products/" + s(p, "code") + ".png");
			x.addProperty("icon", "images/products/" + s(p, "code") + "_s.png");
			out.add(x);
		}
		return out;
	}

	private JsonObject productInfo(Req r) {
		JsonArray data = products("", "", r.s("code"));
		if (data.size() == 0) return refuse("产品不存在");
		JsonObject p = data.get(0).getAsJsonObject();
		p.add("price", p.get("productPrice"));
		p.addProperty("discount", Math.round(100 * d(p, "productPrice") / d(p, "productRetailPrice")) / 10.0);
		return a("data", data);
	}

	/** Promotions running today on a product (status 1, between begin and end date). */
	List<JsonObject> sales(String productCode) {
		String today = LocalDate.now().toString();
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(st.seed, "sales")) {
			JsonObject p = e.getAsJsonObject();
			if ((productCode == null || productCode.equals(s(p, "productCode"))) && "1".equals(s(p, "status"))
					&& s(p, "beginDate").compareTo(today) <= 0 && s(p, "endDate").compareTo(today) >= 0) out.add(p);
		}
		return out;
	}

	private JsonObject salesOfProduct(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject p : sales(r.s("productCode"))) data.add(obj("code", s(p, "code"), "name", s(p, "name")));
		return a("data", data);
	}

	private JsonObject salesFlags(Req r) {
		JsonArray data = new JsonArray();
		for (JsonElement e : list(st.seed, "products")) {
			String code = s(e.getAsJsonObject(), "code");
			data.add(obj("productCode", code, "isOnSales", sales(code).isEmpty() ? "0" : "1"));
		}
		return a("data", data);
	}

	// ---- cart and favourites

	/** The user's cart or favourites with their row ids. */
	private JsonObject userList(Req r, String name, String timeKey) {
		JsonArray data = new JsonArray();
		int id = 1;
		for (JsonElement e : list(r.session.user, name)) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("id", String.valueOf(id++));
			c.addProperty("dealerNo", s(r.session.user, "userName"));
			if (!c.has(timeKey)) c.addProperty(timeKey, s(c, "time"));
			data.add(c);
		}
		return a("totalSize", data.size(), "data", data);
	}

	/** Why a product cannot be bought n times in one order or cart, or null. */
	private String badCount(String code, int n) {
		JsonObject p = st.item("products", "code", code);
		if (p == null || !"1".equals(s(p, "status"))) return "产品" + code + "已下架";
		if (n < 1) return "购买数量须大于0";
		if (n > d(p, "maxBuy")) return s(p, "name") + "超过最大购买数量" + s(p, "maxBuy");
		return null;
	}

	private JsonObject cartAdd(Req r) {
		JsonArray cart = list(r.session.user, "cart");
		JsonArray in = r.p.getAsJsonArray("data");
		for (JsonElement e : in) {
			String code = s(e.getAsJsonObject(), "productCode");
			JsonObject c = find(cart, "productCode", code);
			String why = badCount(code, (c == null ? 0 : c.get("productNum").getAsInt()) + e.getAsJsonObject().get("productNum").getAsInt());
			if (why != null) return refuse(why);
		}
		for (JsonElement e : in) {
			String code = s(e.getAsJsonObject(), "productCode");
			JsonObject c = find(cart, "productCode", code);
			if (c == null) cart.add(c = obj("productCode", code, "productNum", 0, "time", Store.time(0)));
			c.addProperty("productNum", c.get("productNum").getAsInt() + e.getAsJsonObject().get("productNum").getAsInt());
		}
		return a();
	}

	private JsonObject cartModify(Req r) {
		String code = r.s("productCode");
		int n = r.p.get("amount").getAsInt();
		String why = badCount(code, n);
		if (why != null) return refuse(why);
		JsonArray cart = list(r.session.user, "cart");
		JsonObject c = find(cart, "productCode", code);
		if (c == null) cart.add(c = obj("productCode", code, "time", Store.time(0)));
		c.addProperty("productNum", n);
		return a();
	}

	private JsonObject removeAll(Req r, String name) {
		JsonArray kept = list(r.session.user, name);
		for (JsonElement e : r.p.getAsJsonArray("data")) kept.remove(find(kept, "productCode", s(e.getAsJsonObject(), "productCode")));
		return a();
	}

	private JsonObject favouriteAdd(Req r) {
		JsonArray fav = list(r.session.user, "favorites");
		for (JsonElement e : r.p.getAsJsonArray("data")) {
			String code = s(e.getAsJsonObject(), "productCode");
			if (st.item("products", "code", code) == null) return refuse("产品" + code + "不存在");
		}
		for (JsonElement e : r.p.getAsJsonArray("data")) {
			String code = s(e.getAsJsonObject(), "productCode");
			if (find(fav, "productCode", code) == null) fav.add(obj("productCode", code, "time", Store.time(0)));
		}
		return a();
	}

	// ---- checkout

	private JsonObject attachments(Req r) {
		JsonArray data = new JsonArray();
		for (JsonElement e : list(st.seed, "attachments")) {
			if (e.getAsJsonObject().getAsJsonArray("types").contains(new JsonPrimitive(r.s("type")))) data.add(e);
		}
		return a("data", data);
	}

	/** Giveaways earned by order lines: each rule gives amount per "per" pieces of its product. */
	JsonArray giveaways(JsonArray lines) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(st.seed, "giveaways")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject line = lines == null ? null : find(lines, "productCode", s(g, "productCode"));
			int n = line == null ? 0 : line.get("productNum").getAsInt() / g.get("per").getAsInt() * g.get("amount").getAsInt();
			if (n > 0) out.add(obj("id", s(g, "id"), "code", s(g, "code"), "name", s(g, "name"), "amount", n, "productCode", s(g, "productCode")));
		}
		return out;
	}

	/** Why order lines cannot be ordered, or null: known products on sale, counts within the limit and in whole buying units. */
	private String badLines(JsonArray lines) {
		if (lines == null || lines.size() == 0) return "请选择产品";
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			String why = badCount(s(l, "productCode"), l.get("productNum").getAsInt());
			if (why != null) return why;
			JsonObject p = st.item("products", "code", s(l, "productCode"));
			if (l.get("productNum").getAsInt() % p.get("buyUnit").getAsInt() != 0) return s(p, "name") + "须按" + s(p, "buyUnit") + "的倍数购买";
		}
		return null;
	}

	private JsonObject stockCheck(Req r) {
		JsonArray tips = new JsonArray();
		for (JsonElement e : r.p.getAsJsonArray("product")) {
			JsonObject p = st.item("products", "code", s(e.getAsJsonObject(), "productCode"));
			if (p != null && e.getAsJsonObject().get("productNum").getAsInt() > p.get("stock").getAsInt())
				tips.add(obj("tip", s(p, "name") + "库存不足，现有" + s(p, "stock")));
		}
		// The client shows the tips when result is 0 and goes on to the preview otherwise.
		return tips.size() > 0 ? a("data", tips) : StubServer.put(refuse("库存充足"), "data", tips);
	}

	static JsonObject order(JsonObject user, String code) {
		return find(list(user, "orders"), "orderCode", code);
	}

	/** The delivery address of an order: a pickup store (05), service centre (10) or home address (12) of the user. */
	JsonObject address(JsonObject user, String type, String code) {
		if (type.equals("05")) return st.item("stores", "code", code);
		if (type.equals("10")) return st.item("serviceCenters", "code", code);
		return type.equals("12") ? find(list(user, "homeAddresses"), "addrSendId", code) : null;
	}

	double fee(String type, double productTotal) {
		JsonObject shop = st.seed.getAsJsonObject("shop");
		if (productTotal > d(shop, "freeDeliveryOver")) return 0; // as the app: above it, not at it
		JsonObject fees = shop.getAsJsonObject("deliveryFee");
		return fees.has(type) ? fees.get(type).getAsDouble() : 0;
	}

	static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** The order's lines priced now: {productTotal, fee, total, point, lines:[{productCode,productName,productNum,productPrice,totalPrice,point}]}. */
	JsonObject totals(JsonObject o) {
		JsonArray lines = new JsonArray();
		double sum = 0;
		int points = 0;
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject l = e.getAsJsonObject(), p = st.item("products", "code", s(l, "productCode"));
			int n = l.get("productNum").getAsInt();
			sum += d(p, "productPrice") * n;
			points += p.get("point").getAsInt() * n;
			lines.add(obj("productCode", s(p, "code"), "productName", s(p, "name"), "productNum", n, "productPrice", d(p, "productPrice"),
					"totalPrice", money(d(p, "productPrice") * n), "point", p.get("point").getAsInt() * n, "stock", p.get("stock").getAsInt(), "maxBuy",
					p.get("maxBuy").getAsInt()));
		}
		double fee = fee(s(o, "deliveryType"), sum);
		return obj("productTotal", money(sum), "fee", fee, "total", money(sum + fee), "point", points, "lines", lines);
	}

	/** Previews (keeping the stock for payment) or saves a draft: a new order, or the draft orderCode names. */
	private JsonObject place(Req r, String state) {
		JsonObject u = r.session.user;
		JsonArray lines = r.p.getAsJsonArray("product");
		String why = badLines(lines);
		if (why != null) return refuse(why);
		String type = r.s("addressType");
		JsonObject addr = address(u, type, r.s("addressCode"));
		if (addr == null) return refuse("请选择配送方式和收货地址");
		int orderType = r.s("orderType").isEmpty() ? 0 : Integer.parseInt(r.s("orderType"));
		if (orderType != 0 && orderType != 1) return refuse("订单类型错误");
		JsonArray users = r.p.getAsJsonArray("userData");
		if (orderType == 1 && (users == null || users.size() == 0 || s(users.get(0).getAsJsonObject(), "certificateNo").isEmpty()))
			return refuse("请填写被推荐人资料");
		JsonObject o = r.s("orderCode").isEmpty() ? null : order(u, r.s("orderCode"));
		if (!r.s("orderCode").isEmpty() && (o == null || !SAVED.equals(s(o, "state")))) return refuse("该订单不能修改");
		if (o != null) release(o);
		if (state.equals(PREVIEW)) {
			for (JsonElement e : lines) {
				JsonObject p = st.item("products", "code", s(e.getAsJsonObject(), "productCode"));
				if (e.getAsJsonObject().get("productNum").getAsInt() > p.get("stock").getAsInt()) return refuse(s(p, "name") + "库存不足");
			}
		}
		if (o == null) {
			JsonObject shop = st.seed.getAsJsonObject("shop");
			int no = shop.get("nextOrderNo").getAsInt();
			shop.addProperty("nextOrderNo", no + 1);
			o = obj("orderCode", String.format("SO%s%04d", LocalDate.now().toString().replace("-", ""), no));
			list(u, "orders").add(o);
		}
		JsonArray attach = new JsonArray();
		JsonArray asked = r.p.getAsJsonArray("attachmentData");
		for (JsonElement e : asked == null ? new JsonArray() : asked) {
			JsonObject at = st.item("attachments", "id", s(e.getAsJsonObject(), "id"));
			if (at != null && at.getAsJsonArray("types").contains(new JsonPrimitive(type))) attach.add(at);
		}
		StubServer.put(o, "state", state, "orderType", orderType, "deliveryType", type, "addressCode", r.s("addressCode"), "orderTime", Store.time(0),
				"items", lines, "attach", attach, "recommend", orderType == 1 ? users.get(0) : null, "reserved", false);
		// the ordered products leave the cart, as the app clears its own cart rows on this reply
		for (JsonElement e : lines) list(u, "cart").remove(find(list(u, "cart"), "productCode", s(e.getAsJsonObject(), "productCode")));
		if (state.equals(SAVED)) return a("orderNo", s(o, "orderCode"));
		take(o);
		return preview(u, o, addr);
	}

	private JsonObject preview(JsonObject u, JsonObject o, JsonObject addr) {
		JsonObject t = totals(o);
		JsonArray products = new JsonArray(), attach = new JsonArray(), sale = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			products.add(obj("productCode", s(l, "productCode"), "productName", s(l, "productName"), "buyAmount", s(l, "productNum"), "canBuyAmount",
					Math.min(l.get("maxBuy").getAsInt(), l.get("stock").getAsInt() + l.get("productNum").getAsInt()), "totalPrice", s(l, "totalPrice")));
		}
		for (JsonElement e : o.getAsJsonArray("attach")) {
			JsonObject at = e.getAsJsonObject();
			attach.add(obj("id", s(at, "id"), "code", s(at, "code"), "name", s(at, "name"), "amount", s(at, "amount"), "supplyQty", s(at, "amount")));
		}
		for (JsonElement e : giveaways(o.getAsJsonArray("items"))) {
			JsonObject g = e.getAsJsonObject();
			sale.add(obj("id", s(g, "id"), "productCode", s(g, "code"), "productName", s(g, "name"), "amount", s(g, "amount")));
		}
		// total is the products' total: the app adds the delivery fee to it itself
		JsonObject out = a("orderNo", s(o, "orderCode"), "total", s(t, "productTotal"), "point", s(t, "point"), "productData", products, "attachData", attach,
				"saleData", sale, "buyerData", obj("Identity", s(u, "memberLevel"), "dealerName", s(u, "firstName") + s(u, "lastName"), "dealerNo",
						s(u, "userName"), "phone", s(u, "phone")),
				"distributionData", obj("address", s(addr, "address"), "addressType", s(o, "deliveryType"), "name", s(addr, "name"), "phone",
						s(addr, addr.has("mobile") ? "mobile" : "contactPhone")));
		if (o.has("recommend") && o.get("recommend").isJsonObject()) {
			JsonObject m = o.getAsJsonObject("recommend");
			JsonObject region = st.item("regions", "code", s(m, "regionCode")), branch = st.item("branches", "code", s(m, "branchCode"));
			out.add("recommendData", obj("name", s(m, "firstName") + s(m, "lastName"), "sex", "M".equals(s(m, "sex")) ? "男" : "女", "phone", s(m, "phone"),
					"address", s(m, "address"), "certificateNo", s(m, "certificateNo"), "certificateName", "身份证", "regionName",
					region == null ? "" : s(region, "name"), "branchName", branch == null ? "" : s(branch, "name")));
		}
		out.addProperty("result", "0");
		return out;
	}

	/** Takes the order's products from stock (once). */
	void take(JsonObject o) {
		if (o.get("reserved").getAsBoolean()) return;
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject p = st.item("products", "code", s(e.getAsJsonObject(), "productCode"));
			p.addProperty("stock", p.get("stock").getAsInt() - e.getAsJsonObject().get("productNum").getAsInt());
		}
		o.addProperty("reserved", true);
	}

	/** Gives an unpaid order's stock back and drops a payment waiting on it. */
	void release(JsonObject o) {
		if (o.has("reserved") && o.get("reserved").getAsBoolean()) {
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject p = st.item("products", "code", s(e.getAsJsonObject(), "productCode"));
				p.addProperty("stock", p.get("stock").getAsInt() + e.getAsJsonObject().get("productNum").getAsInt());
			}
			o.addProperty("reserved", false);
		}
		if (o.remove("tenpay") != null) o.addProperty("state", SAVED);
	}

	private JsonObject drop(Req r, boolean remove) {
		JsonObject o = order(r.session.user, r.s("orderNo"));
		if (o == null || CANCELLED.equals(s(o, "state"))) return refuse("订单不存在");
		if (PAID.equals(s(o, "state"))) return refuse("订单已支付，不能取消");
		release(o);
		if (remove) list(r.session.user, "orders").remove(o);
		else o.addProperty("state", CANCELLED);
		return a();
	}
}
