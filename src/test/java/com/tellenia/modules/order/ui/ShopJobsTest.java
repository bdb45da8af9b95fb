package com.tellenia.modules.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.StartTest;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.lottery.LotteryFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.orderform.OrderCentreTest;
import com.tellenia.modules.recommend.ui.RecommendConfirm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Catalogue, product, cart, favourites, checkout and payment as MainTabActivity hosts them, logged in as 10001. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class, qualifiers = "h2000dp")
public class ShopJobsTest {

	@Before
	public void logIn() throws Exception {
		AppRun.server();
		Context c = RuntimeEnvironment.getApplication();
		AccountNetBiz biz = new AccountNetBiz(c);
		JSONObject j = new JSONObject().put("randomCode", "t8").put("fileName", new File(c.getCacheDir(), "c.png").getPath());
		biz.getAuthCode(j);
		j.put("account", "10001").put("password", "abc123").put("captcha", AppRun.server().captcha("t8"));
		assertEquals(0L, (long) biz.loginOpenAPI(j).status);
	}

	static MainTabActivity open(String tag) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("main_tab_tag", tag);
		return AppRun.open(MainTabActivity.class, i);
	}

	static Fragment shown(MainTabActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
	}

	static String screen(MainTabActivity a) {
		return AppRun.texts(shown(a).getView());
	}

	static void click(View v) {
		v.performClick();
		AppRun.settle(1500);
	}

	static void click(MainTabActivity a, int id) {
		click(shown(a).getView().findViewById(id));
	}

	/** The row of a list or grid on the shown page that shows the text. */
	static View row(MainTabActivity a, String text) {
		AdapterView<?> list = list(shown(a).getView(), text);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row shows \"" + text + "\" on " + screen(a));
	}

	/** Taps the row that shows the text, as a user would. */
	static void item(MainTabActivity a, String text) {
		View row = row(a, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		AppRun.settle(1500);
	}

	private static AdapterView<?> list(View v, String text) {
		if (v instanceof AdapterView && AppRun.texts(v).contains(text)) return (AdapterView<?>) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AdapterView<?> found = list(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Opens the catalogue and walks series, sub-series and product list to the product's page. */
	static MainTabActivity product(String series, String sub, String name) {
		MainTabActivity a = open("tab_tag_shopping");
		item(a, series);
		item(a, sub);
		item(a, name);
		assertTrue(shown(a) instanceof OrderProduct);
		return a;
	}

	static void quantity(MainTabActivity a, int id, String n) {
		EditText e = (EditText) shown(a).getView().findViewById(id);
		e.setText(n);
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppRun.settle(300);
	}

	/** Ticks the cart row of the product and only it (ticks are kept in the local table). */
	static void select(MainTabActivity a, String name) {
		AdapterView<?> list = (AdapterView<?>) row(a, name).getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.buy_shoppingcar_productlist_item_checkBox);
			if (box.isChecked() != AppRun.texts(list.getChildAt(i)).contains(name)) click(box);
		}
	}

	static JsonObject user() {
		return AppRun.server().store.user("10001");
	}

	static boolean holds(String list, String code) {
		return user().get(list).toString().contains("\"" + code + "\"");
	}

	@Test
	public void catalogueProductAndSearch() {
		MainTabActivity a = open("tab_tag_shopping");
		assertTrue(screen(a), screen(a).contains("[营养食品] [个人护理]"));
		item(a, "营养食品");
		assertTrue(shown(a) instanceof OrderTypelistNext);
		item(a, "蛋白粉");
		assertTrue(screen(a), screen(a).contains("[蛋白粉 400g] [198.0]"));
		item(a, "蛋白粉 400g");
		String page = screen(a);
		assertTrue(page, page.contains("[198.0]") && page.contains("[植物与乳清双蛋白]") && page.contains("[蛋白粉买二赠一]"));

		a = open("tab_tag_shopping"); // the search looks among the products already fetched, so 维生素's are fetched first
		item(a, "营养食品");
		item(a, "维生素");
		a = open("tab_tag_shopping");
		((EditText) shown(a).getView().findViewById(R.id.buy_typelist_search_edittxt)).setText("维生素");
		click(a, R.id.buy_typelist_search_btn);
		assertTrue(screen(a), shown(a) instanceof OrderProductlist && screen(a).contains("[维生素C片]") && screen(a).contains("[多种维生素片]")
				&& !screen(a).contains("蛋白粉 400g"));

		a = open("tab_tag_shopping"); // a series' page searches by the text typed in its own box
		item(a, "营养食品");
		((EditText) shown(a).getView().findViewById(R.id.buy_productlist_search_edittxt)).setText("900g");
		click(a, R.id.buy_productlist_search_btn);
		assertTrue(screen(a), shown(a) instanceof OrderProductlist && screen(a).contains("[蛋白粉 900g]") && !screen(a).contains("蛋白粉 400g")
				&& !screen(a).contains("维生素C片"));
	}

	@Test
	public void cartAddChangeRemove() {
		MainTabActivity a = product("个人护理", "护肤", "保湿面霜");
		quantity(a, R.id.buy_product_num_edittxt, "7");
		assertEquals("最大购买数量是6", ShadowToast.getTextOfLatestToast());
		quantity(a, R.id.buy_product_num_edittxt, "1");
		click(a, R.id.buy_product_buycar_btn);
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertTrue(holds("cart", "P005"));

		a = open("tab_tag_cart");
		View row = row(a, "保湿面霜");
		click(row.findViewById(R.id.buy_shoppingcar_productlist_increase_btn));
		assertTrue(AppRun.texts(row(a, "保湿面霜")), AppRun.texts(row(a, "保湿面霜")).contains("[312]"));
		EditText n = (EditText) row(a, "保湿面霜").findViewById(R.id.ProductShoppingcarStoreUp_BuyNumber_select_edittext);
		n.setText("7");
		n.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppRun.settle(300);
		assertEquals("最大购买数量是6", ShadowToast.getTextOfLatestToast()); // more than the most is cut to it
		assertTrue(AppRun.texts(row(a, "保湿面霜")), AppRun.texts(row(a, "保湿面霜")).contains("[6]") && AppRun.texts(row(a, "保湿面霜")).contains("[936]"));
		select(a, "保湿面霜");
		click(a, R.id.ProductShoppingcarStoreUp_ProductId_isInShoppingCar_update_btn);
		assertEquals("批量删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!holds("cart", "P005") && !screen(a).contains("保湿面霜"));
		assertEquals("false", OrderDbService.queryProductListByProductId(a, "P005").get(0).getisInShoppingCar());
	}

	@Test
	public void favouritesAddListRemove() {
		MainTabActivity a = product("营养食品", "蛋白粉", "蛋白粉 900g");
		click(a, R.id.buy_product_addpickup_btn);
		assertEquals("加入收藏夹成功", ShadowToast.getTextOfLatestToast());
		assertTrue(holds("favorites", "P002"));
		click(a, R.id.buy_product_pickup_btn);
		assertTrue(screen(a), shown(a) instanceof OrderPickupProductlist && screen(a).contains("[蛋白粉 900g]"));
		a.popFragment();
		AppRun.settle(500);
		click(a, R.id.buy_product_addpickup_btn);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!holds("favorites", "P002"));
	}

	/** From the product page to the payment page: cart, delivery way (default store), preview. */
	static MainTabActivity checkout(String series, String sub, String name, String n) {
		MainTabActivity a = product(series, sub, name);
		quantity(a, R.id.buy_product_num_edittxt, n);
		click(a, R.id.buy_product_buycar_btn);
		a = open("tab_tag_cart");
		select(a, name);
		click(a, R.id.buy_shoppingcar_productlist_totaloperate_gotopay_btn);
		assertTrue(screen(a), shown(a) instanceof OrderDeliverway);
		click(a, R.id.order_detail_jump_btn);
		assertTrue(screen(a), shown(a) instanceof OrderDetail);
		return a;
	}

	public static MainTabActivity payway(String series, String sub, String name, String n) {
		MainTabActivity a = checkout(series, sub, name, n);
		click(a, R.id.order_payway_jump_btn);
		assertTrue(screen(a), shown(a) instanceof OrderPayway);
		return a;
	}

	/** Home delivery: 更多地址 lists the home addresses and the one picked comes back; the server prices the order as the preview shows (fee 15 below 15000). */
	@Test
	public void homeDeliveryFromMoreAddressesIsPricedAsPreviewed() {
		MainTabActivity a = product("营养食品", "蛋白粉", "蛋白粉 400g");
		quantity(a, R.id.buy_product_num_edittxt, "2");
		click(a, R.id.buy_product_buycar_btn);
		a = open("tab_tag_cart");
		select(a, "蛋白粉 400g");
		click(a, R.id.buy_shoppingcar_productlist_totaloperate_gotopay_btn);
		try {
			AppRun.tap(a, "家居配送");
			AppRun.tap(a, "更多地址");
			assertTrue(screen(a), shown(a) instanceof OrderDefaultAddressList && screen(a).contains("[选择家居配送地址]"));
			item(a, "东华门大街8号");
			assertTrue(screen(a), shown(a) instanceof OrderDeliverway && screen(a).contains("东华门大街8号"));
			click(a, R.id.order_detail_jump_btn);
			assertTrue(screen(a), screen(a).contains("[家居配送]") && screen(a).contains("[396.0]"));
			assertEquals("￥411.0", ((TextView) a.findViewById(R.id.OrderForm_ProductTotalPrice_select_textview)).getText().toString()); // 合计
			String no = OrderInstance.getInstance(a).orderId;
			click(a, R.id.order_payway_jump_btn);
			assertEquals("411.0", ((TextView) a.findViewById(R.id.now_price_txtview)).getText().toString());
			a = open("tab_tag_order");
			OrderCentreTest.item(a, R.id.gv_orderform, 0); // 选配草稿箱: the server's amounts
			String row = OrderCentreTest.rows(a, R.id.lv_my_order).replaceAll("(?s).*/ ([^/]*订单号：" + no + "[^/]*) /.*", "$1");
			assertTrue(row, row.startsWith("[金额：￥411.00]"));
		} finally {
			OrderInstance.getInstance(a).whichAddress = "Z"; // the other tests' checkouts start at the store again
		}
	}

	@Test
	public void leavingThePreviewCancelsTheUnpaidOrder() {
		MainTabActivity a = checkout("营养食品", "维生素", "维生素C片", "2");
		String no = OrderInstance.getInstance(a).orderId;
		assertTrue(local(a, no), local(a, no).startsWith("P003 ") && local(a, no).endsWith("AT01 1")); // the product and the bag the store adds
		click(a, R.id.order_deliverway_jump_btn);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok_btn));
		assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof OrderTypelist);
		assertTrue(user().get("orders").toString().contains("\"orderCode\":\"" + no + "\",\"state\":\"cancelled\""));
		assertEquals("", local(a, no));
	}

	/** The order's local product rows: "code number" each. */
	static String local(Context c, String orderId) {
		StringBuilder sb = new StringBuilder();
		List<PromotionDeliverOrderProductBean> rows = OrderDbService.queryPromotionDeliverOrderProduct(c, orderId);
		for (int i = 0; rows != null && i < rows.size(); i++) sb.append(rows.get(i).getProductId()).append(' ').append(rows.get(i).getBuyNumber());
		return sb.toString();
	}

	@Test
	public void payFromBalanceOpensLottery() {
		user().addProperty("balance", 1000.0); // what other tests spent comes back
		MainTabActivity a = payway("营养食品", "蛋白粉", "蛋白粉 400g", "3");
		assertTrue(screen(a), screen(a).contains("[594.0]"));
		click(a, R.id.money_checkbox);
		click(a, R.id.buy_payway_pay_btn);
		assertTrue(screen(a), shown(a) instanceof OrderPaycomplete);
		assertEquals(1000 - 594, user().get("balance").getAsDouble(), 0.001);
		assertTrue(user().get("orders").toString().contains("\"items\":[{\"productCode\":\"P001\",\"productNum\":3}]"));
		PopupWindow lottery = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(lottery.getContentView().findViewById(R.id.ok_btn));
		assertTrue(shown(a) instanceof LotteryFragment);
	}

	@Test
	public void balanceSpentMeanwhileIsRefusedWithServersMessage() {
		MainTabActivity a = payway("营养食品", "维生素", "多种维生素片", "1");
		click(a, R.id.money_checkbox);
		double balance = user().get("balance").getAsDouble();
		user().addProperty("balance", 100.0);
		try {
			click(a, R.id.buy_payway_pay_btn);
		} finally {
			user().addProperty("balance", balance);
		}
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof OrderPayway);
	}

	/** A coupon that carries no point count is listed as deducting 0 points and can be ticked. */
	@Test
	public void couponWithoutPointsListedAndTicked() {
		JsonObject coupon = new JsonObject();
		for (String[] kv : new String[][] { { "couponId", "C9" }, { "couponType", "P" }, { "couponName", "免点券" }, { "couponPromCode", "" }, { "couponValue", "9999" },
				{ "useDate", "2026-01-01" }, { "lastDate", "2099-12-31" }, { "couponStatus", "0" }, { "couponCanUsePoint", "0" } }) coupon.addProperty(kv[0], kv[1]);
		user().getAsJsonArray("coupons").add(coupon);
		try {
			MainTabActivity a = payway("营养食品", "维生素", "多种维生素片", "1");
			assertTrue(AppRun.texts(coupon(a)), AppRun.texts(coupon(a)).contains("[需扣减0点]"));
			click(coupon(a).findViewById(R.id.use_coupon_item_checkbox));
			assertTrue(((CheckBox) coupon(a).findViewById(R.id.use_coupon_item_checkbox)).isChecked());
		} finally {
			user().getAsJsonArray("coupons").remove(coupon);
		}
	}

	/** The payway page's row of the coupon 免点券. */
	static View coupon(MainTabActivity a) {
		ViewGroup coupons = (ViewGroup) a.findViewById(R.id.coupon_spinner);
		for (int i = 0; i < coupons.getChildCount(); i++) {
			if (AppRun.texts(coupons.getChildAt(i)).contains("[免点券]")) return coupons.getChildAt(i);
		}
		throw new AssertionError(AppRun.texts(coupons));
	}

	@Test
	public void tenpayPageUnpaidUntilMarkedPaid() throws Exception {
		MainTabActivity a = payway("个人护理", "护肤", "保湿面霜", "1");
		click(a, R.id.quick_checkbox);
		click(a, R.id.buy_payway_pay_btn);
		assertTrue(screen(a), shown(a) instanceof OrderPayForWebView);
		WebView web = (WebView) shown(a).getView().findViewById(R.id.img);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AppRun.server().url()));
		assertTrue(page(url).contains("未支付"));
		String token = url.replaceAll(".*token_id=([^&]*).*", "$1");
		assertTrue(AppRun.server().markPaid(token));
		String paid = page(url);
		String link = paid.replaceAll("(?s).*href='(requestnative:[^']*)'.*", "$1");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		AppRun.settle(1500);
		PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(AppRun.texts(done.getContentView()).contains("支付成功"));
		click(done.getContentView().findViewById(R.id.ok_btn));
		assertEquals("StoresOrderFragment", shown(a).getClass().getSimpleName());
	}

	static String page(String url) throws Exception {
		return text(new URL(url).openStream());
	}

	/** All of a stream's text (UTF-8); the stream is closed. */
	public static String text(InputStream in) throws IOException {
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void choose(MainTabActivity a, int spinner, String text) {
		android.widget.Spinner sp = (android.widget.Spinner) shown(a).getView().findViewById(spinner);
		for (int i = 0; i < sp.getCount(); i++) {
			if (String.valueOf(sp.getItemAtPosition(i)).contains(text)) {
				sp.setSelection(i);
				AppRun.settle(500);
				return;
			}
		}
		throw new AssertionError("no " + text + " in spinner of " + sp.getCount());
	}

	static void type(MainTabActivity a, int id, String text) {
		((EditText) shown(a).getView().findViewById(id)).setText(text);
	}

	@Test
	public void recommendMemberAndOrderForThem() throws Exception {
		user().addProperty("balance", 1000.0);
		StartTest.welcome(); // the start that home follows
		MainTabActivity a = HomeActivityTest.fromHome("Business");
		item(a, "推荐会员");
		click(a, R.id.customer_protocol_agree_btn);
		type(a, R.id.et_family_name, "王");
		type(a, R.id.et_name, "芳");
		type(a, R.id.et_mobile, "13922223333");
		type(a, R.id.et_id, "110101199202020022");
		choose(a, R.id.sp_province, "北京");
		choose(a, R.id.sp_city, "北京");
		choose(a, R.id.sp_area, "东城");
		type(a, R.id.et_address, "东华门大街2号");
		choose(a, R.id.sp_company, "华北");
		click(a, R.id.btn_next);
		assertTrue(screen(a), shown(a) instanceof RecommendConfirm && screen(a).contains("[王芳]") && screen(a).contains("[北京市东城区东华门大街2号] [华北分公司]"));
		click(a, R.id.btn_next);
		item(a, "营养食品");
		item(a, "蛋白粉");
		item(a, "蛋白粉 900g");
		click(a, R.id.buy_product_buynow_btn);
		assertEquals("推荐购货金额须大于498元", ShadowToast.getTextOfLatestToast());
		quantity(a, R.id.buy_product_num_edittxt, "2");
		click(a, R.id.buy_product_buynow_btn);
		click(a, R.id.order_detail_jump_btn);
		assertTrue(screen(a), screen(a).contains("[王芳] [13922223333]") && screen(a).contains("[￥796.0]"));
		click(a, R.id.order_payway_jump_btn);
		click(a, R.id.money_checkbox);
		click(a, R.id.buy_payway_pay_btn);
		assertTrue(screen(a), shown(a) instanceof OrderPaycompleteForRecomment && screen(a).contains("[王芳 ]"));
		String member = user().get("orders").toString().replaceAll("(?s).*\"memberNo\":\"(\\d+)\".*", "$1");
		assertTrue(member + " " + screen(a), screen(a).contains("[" + member + "]") && AppRun.server().store.user(member) != null);
		a.exitActivity();
	}
}
