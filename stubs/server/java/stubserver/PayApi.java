package stubserver;

import static stubserver.Store.d;
import static stubserver.Store.find;
import static stubserver.Store.list;
import static stubserver.Store.s;
import static stubserver.StubServer.a;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.refuse;
import static stubserver.ShopApi.CANCELLED;
import static stubserver.ShopApi.PAID;
import static stubserver.ShopApi.PAYING;
import static stubserver.ShopApi.money;
import static stubserver.ShopApi.order;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * Paths of payment: paying an order from the balance, points and coupons the server keeps (with
 * bank withholding for the rest), or starting a payment through the payment service, whose
 * stand-in page (/tenpay/gate?token_id=, also under the service's own path
 * /cgi-bin/wappayv2.0/wappay_gate.cgi) answers unpaid until {@link StubServer#markPaid} pays it.
 * A paid order earns points, may earn a lottery draw, and for a recommended member makes the
 * new member's card.
 */
class PayApi {
	private final Store st;
	private final ShopApi shop;

	private PayApi(Store st, ShopApi shop) {
		this.st = st;
		this.shop = shop;
	}

	static PayApi register(StubServer s, ShopApi shop) {
		PayApi x = new PayApi(s.store, shop);
		s.secure(ShopApi.ORD + "pay/pay", x::pay);
		s.secure(ShopApi.ORD + "pay/tenpayPay", x::tenpay);
		s.route("/tenpay/gate", x::gate);
		s.route("/cgi-bin/wappayv2.0/wappay_gate.cgi", x::gate);
		return x;
	}

	/** Why the payment parts cannot pay the order, or null; coupons collects the coupons used. */
	private String badPayment(JsonObject u, JsonObject o, double amount, double point, double other, JsonArray couponData, List<JsonObject> coupons) {
		if (o == null || CANCELLED.equals(s(o, "state"))) return "订单不存在";
		if (PAID.equals(s(o, "state"))) return "订单已支付";
		if (amount < 0 || amount > d(u, "balance") + 0.005) return "账户余额不足";
		JsonObject t = shop.totals(o);
		if (point < 0 || point > d(u, "point") || point > d(t, "productTotal")) return "可用积分不足";
		double couponSum = 0;
		for (JsonElement e : couponData == null ? new JsonArray() : couponData) {
			JsonObject c = find(list(u, "coupons"), "couponId", s(e.getAsJsonObject(), "couponId"));
			if (c == null || !"0".equals(s(c, "couponStatus")) || s(c, "lastDate").compareTo(LocalDate.now().toString()) < 0) return "优惠券不可用";
			coupons.add(c);
			couponSum += d(c, "couponValue");
		}
		if (amount + point + couponSum + other < d(t, "total") - 0.005) return "支付金额不足，订单应付" + s(t, "total") + "元";
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject p = st.item("products", "code", s(e.getAsJsonObject(), "productCode"));
			if (!o.get("reserved").getAsBoolean() && e.getAsJsonObject().get("productNum").getAsInt() > p.get("stock").getAsInt())
				return s(p, "name") + "库存不足";
		}
		return null;
	}

	private JsonObject pay(Req r) {
		JsonObject u = r.session.user, o = order(u, r.s("orderNo"));
		double amount = d(r.p, "amount"), point = d(r.p, "point"), agency = "true".equals(r.s("isAgency")) ? d(r.p, "agency") : 0;
		List<JsonObject> coupons = new ArrayList<>();
		String why = badPayment(u, o, amount, point, agency, r.p.getAsJsonArray("couponData"), coupons);
		if (why != null) return refuse(why);
		return settle(u, o, amount, point, agency, coupons);
	}

	/** Pays the order: balance, points and coupons taken, points earned, stock kept, the recommended member made. */
	private JsonObject settle(JsonObject u, JsonObject o, double amount, double point, double other, List<JsonObject> coupons) {
		shop.take(o);
		JsonObject t = shop.totals(o), config = st.seed.getAsJsonObject("shop");
		String code = s(o, "orderCode");
		u.addProperty("balance", money(d(u, "balance") - amount));
		if (amount > 0) list(u, "balanceStory").add(obj("code", "B" + (list(u, "balanceStory").size() + 1), "transationType", "订单支付", "transationTime", Store.time(0),
				"account", -amount, "balance", d(u, "balance"), "orderNo", code, "remark", "购货单" + code));
		if (point > 0) list(u, "pointStory").add(obj("useType", "积分抵扣", "useDate", Store.time(0), "integral", "-" + (int) point, "orderNo", code));
		list(u, "pointStory").add(obj("useType", "订单积分", "useDate", Store.time(0), "integral", s(t, "point"), "orderNo", code));
		u.addProperty("point", (int) (d(u, "point") - point + d(t, "point")));
		double couponSum = 0;
		for (JsonObject c : coupons) {
			c.addProperty("couponStatus", "1");
			couponSum += d(c, "couponValue");
		}
		JsonObject addr = shop.address(u, s(o, "deliveryType"), s(o, "addressCode"));
		StubServer.put(o, "state", PAID, "payTime", Store.time(0), "pickCode", st.digits(6), "isLottery", d(t, "total") >= d(config, "lotteryOver") ? "1" : "0",
				"payInfo", obj("useAmount", amount, "couponAmount", couponSum, "agency", other, "usePoint", point), "sendStatus", "N", "pickStatus", "N",
				"recStatus", "00", "isReturn", "0");
		o.remove("tenpay");
		String name = s(addr, "name"), dealerNo = s(u, "userName");
		if (o.has("recommend") && o.get("recommend").isJsonObject()) {
			JsonObject m = o.getAsJsonObject("recommend");
			name = s(m, "firstName") + s(m, "lastName");
			dealerNo = String.valueOf(20000 + list(st.seed, "users").size());
			list(st.seed, "users").add(obj("userName", dealerNo, "password", st.digits(6), "servicePassword", st.digits(6), "certificateNo",
					s(m, "certificateNo"), "active", false, "userType", 1, "mustChangePassword", true, "badges", new JsonObject(), "customers",
					new JsonArray(), "firstName", s(m, "firstName"), "lastName", s(m, "lastName"), "phone", s(m, "phone"), "referee", s(u, "userName")));
			o.addProperty("memberNo", dealerNo);
		}
		return a("orderNo", code, "isLottery", s(o, "isLottery"), "name", name, "address", s(addr, "address"), "telePhone",
				s(addr, addr.has("telephone") ? "telephone" : "mobile"), "pwd", s(o, "pickCode"), "conName", s(addr, "name"), "dealerNo", dealerNo);
	}

	/** Starts a payment through the payment service for what balance, points and coupons leave. */
	private JsonObject tenpay(Req r) {
		JsonObject u = r.session.user, o = order(u, r.s("orderNo"));
		double amount = d(r.p, "amount"), point = d(r.p, "point"), agency = d(r.p, "agency");
		String why = badPayment(u, o, amount, point, agency, r.p.getAsJsonArray("couponData"), new ArrayList<>());
		if (why != null) return refuse(why);
		String token = "TP" + st.digits(12);
		o.add("tenpay", obj("token", token, "amount", amount, "point", point, "agency", agency, "couponData", r.p.get("couponData")));
		o.addProperty("state", PAYING);
		JsonObject addr = shop.address(u, s(o, "deliveryType"), s(o, "addressCode"));
		return a("orderNo", s(o, "orderCode"), "tokenId", token, "name", s(addr, "name"), "address", s(addr, "address"), "dealerNo", s(u, "userName"));
	}

	/** The user and order a payment-service token or an order number names; null if none. */
	private JsonObject[] waiting(String key) {
		for (JsonElement e : list(st.seed, "users")) {
			for (JsonElement x : list(e.getAsJsonObject(), "orders")) {
				JsonObject o = x.getAsJsonObject();
				if (key.equals(s(o, "orderCode")) || o.has("tenpay") && key.equals(s(o.getAsJsonObject("tenpay"), "token")) || key.equals(s(o, "token")))
					return new JsonObject[] { e.getAsJsonObject(), o };
			}
		}
		return null;
	}

	boolean markPaid(String orderNo) {
		JsonObject[] w = waiting(orderNo);
		if (w == null || !w[1].has("tenpay")) return false;
		JsonObject u = w[0], o = w[1], tp = o.getAsJsonObject("tenpay");
		List<JsonObject> coupons = new ArrayList<>();
		JsonElement cd = tp.get("couponData");
		if (badPayment(u, o, d(tp, "amount"), d(tp, "point"), d(tp, "agency"), cd != null && cd.isJsonArray() ? cd.getAsJsonArray() : null, coupons) != null)
			return false;
		o.addProperty("token", s(tp, "token"));
		settle(u, o, d(tp, "amount"), d(tp, "point"), d(tp, "agency"), coupons);
		return true;
	}

	/** The payment-service page: unpaid until the payer pays; then it hands the result to the app's requestnative: link. */
	private Reply gate(Req r) {
		JsonObject[] w = waiting(r.s("token_id"));
		String body;
		if (w == null) {
			body = "<p>无效的支付请求</p>";
		} else if (PAID.equals(s(w[1], "state"))) {
			String link = "requestnative:" + obj("sueccess", "0", "orderNo", s(w[1], "orderCode"), "isLottery", s(w[1], "isLottery"));
			body = "<p>订单" + s(w[1], "orderCode") + "已支付</p><a id=\"result\" href='" + link + "'>返回商户</a><script>location.href=document.getElementById('result').href;</script>";
		} else {
			body = "<p>订单" + s(w[1], "orderCode") + "未支付，应付" + (w[1].has("tenpay") ? s(w[1].getAsJsonObject("tenpay"), "agency") : s(shop.totals(w[1]), "total")) + "元</p><a id=\"result\" href='requestnative:{\"sueccess\":\"1\"}'>取消支付</a>";
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + body + "</body></html>";
		return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
