/*
 * Register first runs dateSeedRows, which turns each seed row's daysAgo into a time. Paid orders
 * also get their pickup, status and payInfo fields, and balance rows get codes B1, B2 and so on in
 * each user's list. It then maps the ORD and ACC paths. Orders live on the session user, and every
 * amount is worked out again from ShopApi.totals. The list handlers sort newest first by string
 * comparison of time fields, keep only rows that pass every predicate, and hand the rest to page.
 * Page is static so that InfoApi can page news with it; the page number starts at 0 and the page
 * size defaults to 20.
 */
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

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Reply;

/**
 * Paths of the order centre and the account queries, on the orders ShopApi keeps: drafts (unpaid
 * orders) and their detail and modification, the paid orders by delivery way with their
 * conditions, the month list and order query, gifts; the balance, points, coupons and bank
 * accounts, the balance and points history, and the daily report page.
 */
class OrderApi {
	private static final String ORD = ShopApi.ORD, ACC = AccountApi.ACC;
	/** Order type codes of the filters: 0 ordinary, 1 for a recommended member. */
	private static final String[] TYPE_CODES = { "G001", "G003" };

	private final Store st;
	private final ShopApi shop;

	private OrderApi(Store st, ShopApi shop) {
		this.st = st;
		this.shop = shop;
	}

	static void register(StubServer s, ShopApi shop) {
		OrderApi x = new OrderApi(s.store, shop);
		x.dateSeedRows();
		s.secure(ORD + "gift/getGiftList", r -> a("data", list(r.session.user, "gifts")));
		s.secure(ORD + "order/getDraftOrderList", r -> x.orders(r, false));
		s.secure(ORD + "order/getOrderList", r -> x.orders(r, true));
		s.secure(ORD + "order/getOrderInfo", r -> x.detail(r, true));
		s.secure(ORD + "order/getDraftOrderInfo", r -> x.detail(r, false));
		s.secure(ORD + "order/modifyDraftOrderInfo", x::modify);
		s.secure(ORD + "order/getMonth", r -> {
			JsonArray data = new JsonArray();
			for (int i = 0; i < 3; i++) data.add(obj("month", LocalDate.now().minusMonths(i).format(DateTimeFormatter.ofPattern("yyyyMM"))));
			return a("data", data);
		});
		s.secure(ORD + "order/getMyShoppingStory", x::shoppingStory);
		s.secure(ORD + "order/getMyShoppingStoryInfo", r -> {
			JsonObject o = ShopApi.order(r.session.user, r.s("orderCode"));
			return o == null || !ShopApi.PAID.equals(s(o, "state")) ? refuse("订单不存在") : a("orderCode", s(o, "orderCode"), "data", x.products(o));
		});
		s.secure(ACC + "account/getMyAccount", x::myAccount);
		s.secure(ACC + "account/getMyBank", r -> a("data", list(r.session.user, "banks")));
		s.secure(ACC + "account/getAccountBalance", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : x.coupons(r.session.user, true))
				data.add(obj("id", s(c, "couponId"), "code", s(c, "couponId"), "name", s(c, "couponName"), "price", d(c, "couponValue")));
			return a("money", d(r.session.user, "balance"), "score", (int) d(r.session.user, "point"), "data", data);
		});
		s.secure(ACC + "account/getBalanceStory", r -> a("balance", d(r.session.user, "balance"), "data", page(r, "pageNo", x.newest(r, "balanceStory", "transationTime"))));
		s.secure(ACC + "account/getBalanceInfo", r -> {
			JsonObject b = find(list(r.session.user, "balanceStory"), "code", r.s("balanceCode"));
			return b == null ? refuse("交易记录不存在") : StubServer.put(b.deepCopy(), "result", 0, "msg", "ok");
		});
		s.secure(ACC + "account/getPointStory", r -> a("totalPoint", s(r.session.user, "point"), "passPoint", s(r.session.user, "overpoint"), "pointOffDate",
				s(r.session.user, "overDate"), "data", page(r, "pageNo", x.newest(r, "pointStory", "useDate"))));
		String report = AccountApi.GBSS + s(s.store.seed.getAsJsonObject("shop"), "reportPath");
		s.secure(ACC + "account/getReportUrl", r -> a("url", r.base() + report));
		s.secure(report, x::report);
	}

	/** Seed rows given as "daysAgo" get their times, codes and balances. */
	private void dateSeedRows() {
		for (JsonElement e : list(st.seed, "users")) {
			JsonObject u = e.getAsJsonObject();
			for (String[] rows : new String[][] { { "orders", "orderTime" }, { "balanceStory", "transationTime" }, { "pointStory", "useDate" } }) {
				int n = 0;
				for (JsonElement x : list(u, rows[0])) {
					JsonObject row = x.getAsJsonObject();
					if (!row.has("daysAgo")) continue;
					int days = row.remove("daysAgo").getAsInt();
					row.addProperty(rows[1], Store.time(days));
					if (rows[0].equals("orders")) StubServer.put(row, "attach", new JsonArray(), "reserved", false);
					if (rows[0].equals("orders") && ShopApi.PAID.equals(s(row, "state")))
						StubServer.put(row, "payTime", Store.time(days), "pickCode", st.digits(6), "isLottery", "0", "reserved", true, "sendStatus", "C",
								"pickStatus", "Y", "recStatus", "02", "isReturn", "0", "payInfo",
								obj("useAmount", d(shop.totals(row), "total"), "couponAmount", 0, "agency", 0, "usePoint", 0));
					if (rows[0].equals("balanceStory")) StubServer.put(row, "code", "B" + ++n, "balance", d(u, "balance"));
				}
			}
		}
	}

	/** Rows of a user list, newest first by a time field. */
	private List<JsonObject> newest(Req r, String name, String timeKey) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : list(r.session.user, name)) rows.add(e.getAsJsonObject());
		rows.sort(Comparator.comparing((JsonObject o) -> s(o, timeKey)).reversed());
		return rows;
	}

	/** Page n (from 0) of pageSize rows, n read from the named field. */
	static JsonArray page(Req r, String pageField, List<JsonObject> rows) {
		int n = r.s(pageField).isEmpty() ? 0 : Integer.parseInt(r.s(pageField));
		int size = r.s("pageSize").isEmpty() ? 20 : Integer.parseInt(r.s("pageSize"));
		JsonArray out = new JsonArray();
		for (int i = n * size; i < Math.min(rows.size(), (n + 1) * size); i++) out.add(rows.get(i));
		return out;
	}

	// ---- orders

	/** Product rows of an order, with the names the client's Product reads. */
	private JsonArray products(JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonElement e : shop.totals(o).getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			String code = s(l, "productCode");
			out.add(obj("id", code, "productCode", code, "code", code, "productName", s(l, "productName"), "name", s(l, "productName"), "productNum",
					s(l, "productNum"), "buyAmount", s(l, "productNum"), "amount", s(l, "productNum"), "productPrice", s(l, "productPrice"), "price",
					s(l, "productPrice"), "totalPrice", s(l, "totalPrice"), "totalPoint", s(l, "point"), "productUnit", "件", "imgUrl",
					"images/products/" + code + ".png", "icon", "images/products/" + code + "_s.png"));
		}
		return out;
	}

	private JsonArray gifts(JsonObject o) {
		JsonArray out = new JsonArray();
		for (JsonElement e : shop.giveaways(o.getAsJsonArray("items"))) {
			JsonObject g = e.getAsJsonObject();
			out.add(obj("id", s(g, "id"), "giftCode", s(g, "code"), "giftName", s(g, "name"), "amount", g.get("amount").getAsInt(), "giftAmount",
					g.get("amount").getAsInt(), "deliveryType", s(o, "deliveryType")));
		}
		return out;
	}

	/** One order as the draft and order lists show it. */
	private JsonObject row(JsonObject u, JsonObject o) {
		JsonObject t = shop.totals(o), pay = o.has("payInfo") ? o.getAsJsonObject("payInfo") : new JsonObject();
		String code = s(o, "orderCode");
		return obj("id", code, "orderCode", code, "orderType", TYPE_CODES[o.get("orderType").getAsInt()], "deliveryType", s(o, "deliveryType"),
				"deliveryMode", s(o, "deliveryType"), "orderTime", s(o, "orderTime"), "orderStatus", ShopApi.PAID.equals(s(o, "state")) ? "4" : s(o, "state"), "orderPassword", s(o, "pickCode"),
				"dealerNo", s(u, "userName"), "dealerName", s(u, "firstName") + s(u, "lastName"), "couponName", "", "couponAmount", s(pay, "couponAmount"),
				"useAmount", d(pay, "useAmount"), "agency", d(pay, "agency"), "usePoint", (int) d(pay, "usePoint"), "amount", d(t, "total"), "delivery",
				d(t, "fee"), "orderPoints", t.get("point").getAsInt(), "items", products(o), "giftItems", gifts(o), "isReturn", s(o, "isReturn"),
				"sendStatus", s(o, "sendStatus"), "pickStatus", s(o, "pickStatus"), "recStatus", s(o, "recStatus"));
	}

	/** Drafts (unpaid orders) or paid orders of the user, newest first, filtered and paged. */
	private JsonObject orders(Req r, boolean paid) {
		JsonObject u = r.session.user;
		String since = "Today".equals(r.s("orderTime")) ? Store.time(0).substring(0, 10) : "Week".equals(r.s("orderTime")) ? Store.time(7) : "";
		String delivery = paid ? r.s("deliveryType") : r.s("deliType");
		List<Predicate<JsonObject>> rules = List.of(o -> paid == ShopApi.PAID.equals(s(o, "state")), o -> !ShopApi.CANCELLED.equals(s(o, "state")),
				o -> s(o, "orderTime").compareTo(since) >= 0, o -> delivery.isEmpty() || delivery.equals(s(o, "deliveryType")),
				o -> r.s("orderType").isEmpty() || r.s("orderType").equals(TYPE_CODES[o.get("orderType").getAsInt()]),
				o -> paid || r.s("orderStatus").isEmpty() || r.s("orderStatus").equals(s(o, "state")),
				o -> !paid || r.s("isReturn").isEmpty() || r.s("isReturn").equals(s(o, "isReturn")),
				o -> !paid || r.s("sendStatus").isEmpty() || r.s("sendStatus").equals(s(o, "sendStatus")),
				o -> !paid || r.s("recStatus").isEmpty() || r.s("recStatus").equals(s(o, "recStatus")),
				o -> !paid || r.s("pickStatus").isEmpty() || r.s("pickStatus").equals(s(o, "pickStatus")),
				o -> s(o, "orderCode").contains(r.s("keyword")) || products(o).toString().contains(r.s("keyword")));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : newest(r, "orders", "orderTime")) {
			if (rules.stream().allMatch(p -> p.test(o))) rows.add(row(u, o));
		}
		return a("totalSize", rows.size(), "data", page(r, "indexPage", rows));
	}

	private JsonObject detail(Req r, boolean paid) {
		JsonObject u = r.session.user, o = ShopApi.order(u, r.s("orderCode"));
		if (o == null || ShopApi.CANCELLED.equals(s(o, "state")) || paid != ShopApi.PAID.equals(s(o, "state"))) return refuse("订单不存在");
		JsonObject t = shop.totals(o), addr = shop.address(u, s(o, "deliveryType"), s(o, "addressCode"));
		JsonObject pay = o.has("payInfo") ? o.getAsJsonObject("payInfo") : obj("useAmount", 0, "couponAmount", 0, "agency", 0, "usePoint", 0);
		JsonArray attach = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("attach"))
			attach.add(obj("name", s(e.getAsJsonObject(), "name"), "code", s(e.getAsJsonObject(), "code"), "amount", e.getAsJsonObject().get("amount").getAsInt()));
		String phone = addr == null ? "" : s(addr, addr.has("mobile") ? "mobile" : "contactPhone");
		return a("orderCode", s(o, "orderCode"), "orderDate", s(o, "orderTime").substring(0, 10), "orderPeriod", s(o, "orderTime").substring(0, 7),
				"orderEntryTime", s(o, "payTime").isEmpty() ? s(o, "orderTime") : s(o, "payTime"), "orderType", String.valueOf(o.get("orderType").getAsInt()),
				"deliveryType", s(o, "deliveryType"), "userInfo", obj("dealerNo", s(u, "userName"), "dealerName", s(u, "firstName") + s(u, "lastName"),
						"mobilePhone", s(u, "phone")),
				"buyerInfo", obj("dealerNo", s(u, "userName"), "userName", s(u, "firstName") + s(u, "lastName"), "sex", s(u, "sex"), "mobilePhone",
						s(u, "phone"), "memberLevel", s(u, "memberLevel"), "belongCompany", s(u, "branchCode"), "credit", 0),
				"addrInfo", obj("deliveryMode", s(o, "deliveryType"), "name", addr == null ? "" : s(addr, "name"), "mobilePhone", phone, "chargeName",
						addr == null ? "" : s(addr, "name"), "conName", addr == null ? "" : s(addr, "name"), "address", addr == null ? "" : s(addr, "address"),
						"pictUpVerifyCode", s(o, "pickCode")),
				"productItems", products(o), "settleInfo", obj("totalProductAmt", d(t, "productTotal"), "totalTransportAmt", d(t, "fee"),
						"totalSaleProductAmt", 0.0, "totalAmt", d(t, "total"), "totalCalcRebate", 0.0, "totalCalcPoint", d(t, "point"),
						"totalCalcDiscountPoint", d(pay, "usePoint")),
				"payInfo", pay, "attachData", attach, "giftItems", gifts(o));
	}

	/** A saved draft taken back into checkout: its type, recommended member and products. */
	private JsonObject modify(Req r) {
		JsonObject o = ShopApi.order(r.session.user, r.s("orderCode"));
		if (o == null || !ShopApi.SAVED.equals(s(o, "state"))) return refuse("只有未付款的草单可以修改");
		JsonObject out = a("orderNo", s(o, "orderCode"), "orderType", String.valueOf(o.get("orderType").getAsInt()), "deliveryType",
				s(o, "deliveryType"), "addrSendId", s(o, "addressCode"), "productData", products(o));
		if (o.has("recommend") && o.get("recommend").isJsonObject()) out.add("recommendData", o.get("recommend"));
		return out;
	}

	/** Paid orders of one month (yyyyMM, dashes allowed), newest first. */
	private JsonObject shoppingStory(Req r) {
		String month = r.s("shoppingTime").replace("-", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : newest(r, "orders", "orderTime")) {
			if (!ShopApi.PAID.equals(s(o, "state")) || !s(o, "orderTime").substring(0, 7).replace("-", "").equals(month)) continue;
			JsonObject t = shop.totals(o), addr = shop.address(r.session.user, s(o, "deliveryType"), s(o, "addressCode"));
			rows.add(obj("month", month, "shoppingTime", s(o, "orderTime"), "orderCode", s(o, "orderCode"), "amount", s(t, "total"), "address",
					addr == null ? "" : s(addr, "address"), "orderPoints", s(t, "point")));
		}
		return a("totalSize", rows.size(), "data", page(r, "indexPage", rows));
	}

	// ---- account

	/** The user's coupons: all of them, or those usable now (unused and not expired). */
	private List<JsonObject> coupons(JsonObject u, boolean usable) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(u, "coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (!usable || "0".equals(s(c, "couponStatus")) && s(c, "lastDate").compareTo(LocalDate.now().toString()) >= 0) out.add(c);
		}
		return out;
	}

	/** Balance, points and coupons: couponType "A" asks for all coupons, "P" for those usable in payment. */
	private JsonObject myAccount(Req r) {
		JsonObject u = r.session.user;
		if (!u.has("balance")) return StubServer.put(refuse("账户为空"), "result", 3);
		return a("balance", d(u, "balance"), "point", s(u, "point"), "overpoint", s(u, "overpoint"), "overDate", s(u, "overDate"), "couponData",
				coupons(u, !"A".equals(r.s("couponType"))));
	}

	/** Today's report of the user: the orders paid today and their total. */
	private Reply report(Req r) {
		StringBuilder rows = new StringBuilder();
		double sum = 0;
		for (JsonElement e : list(r.session.user, "orders")) {
			JsonObject o = e.getAsJsonObject();
			if (!ShopApi.PAID.equals(s(o, "state")) || !s(o, "payTime").startsWith(LocalDate.now().toString())) continue;
			double total = d(shop.totals(o), "total");
			sum += total;
			rows.append("<tr><td>").append(s(o, "orderCode")).append("</td><td>").append(total).append("</td></tr>");
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>日报</title></head><body><h1>" + LocalDate.now() + " 日报</h1><table>" + rows
				+ "</table><p>合计 " + ShopApi.money(sum) + " 元</p></body></html>";
		return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
