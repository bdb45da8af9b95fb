package com.tellenia.modules.orderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.R;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.address.DeliveryAddressTest;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderProductlistNet;
import com.tellenia.modules.order.ui.OrderDeliverway;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.ShopJobsTest;

/** The order centre (MainTabActivity tab_tag_order), logged in as 10001, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class OrderCentreTest {

	@Before
	public void login() throws Exception {
		logIn();
	}

	/** Logs 10001 in through the app's own calls, as LoginActivity does, with its product sync after. */
	public static void logIn() throws Exception {
		StartTest.welcome(); // guest settings and the skin every screen reads
		JSONObject j = new JSONObject().put("account", "10001").put("password", "abc123").put("captcha", "").put("randomCode", "");
		assertTrue(new AccountNetBiz(RuntimeEnvironment.getApplication()).loginOpenAPI(j).status == 0);
		UECCommonUtil.setDealerNo("10001");
		new OrderProductlistNet(RuntimeEnvironment.getApplication()).GetSalesListForProductRequest();
	}

	public static MainTabActivity tab(String tag) {
		return AppRun.open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("main_tab_tag", tag));
	}

	/** Taps row n of the list or grid with that id, as a finger on the row does. */
	public static void item(MainTabActivity a, int id, int n) {
		AdapterView<?> v = a.findViewById(id);
		ListAdapter ad = (ListAdapter) v.getAdapter();
		v.performItemClick(ad.getView(n, null, v), n, ad.getItemId(n));
		AppRun.settle(1500);
	}

	public static void click(MainTabActivity a, int id) {
		a.findViewById(id).performClick();
		AppRun.settle(1500);
	}

	/** The texts of a list's rows as its adapter makes them. */
	public static String rows(MainTabActivity a, int id) {
		AdapterView<?> v = a.findViewById(id);
		ListAdapter ad = (ListAdapter) v.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) sb.append(AppRun.texts(ad.getView(i, null, v))).append(" / ");
		return sb.toString();
	}

	/** The position of the list's row that shows the text (other tests' orders may stand before it). */
	static int row(MainTabActivity a, int id, String text) {
		AdapterView<?> v = a.findViewById(id);
		ListAdapter ad = (ListAdapter) v.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (AppRun.texts(ad.getView(i, null, v)).contains(text)) return i;
		}
		throw new AssertionError("no row shows " + text + ": " + rows(a, id));
	}

	/** The visible fragment of the screen. */
	static Object top(MainTabActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
	}

	@Test
	public void draftsListOpenFilterAndModify() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 0);
		assertTrue(rows(a, R.id.lv_my_order), rows(a, R.id.lv_my_order).contains("SO0000000002"));
		item(a, R.id.lv_my_order, row(a, R.id.lv_my_order, "SO0000000002"));
		assertTrue(AppRun.screen(a).contains("保湿面霜"));
		click(a, R.id.iv_back);
		click(a, R.id.btn_filter);
		((Spinner) a.findViewById(R.id.sp_style)).setSelection(2); // store pickup: the draft goes home
		click(a, R.id.btn_ok);
		assertFalse(rows(a, R.id.lv_my_order).contains("SO0000000002"));
		click(a, R.id.btn_filter);
		((Spinner) a.findViewById(R.id.sp_style)).setSelection(4); // home delivery
		click(a, R.id.btn_ok);
		AdapterView<?> lv = a.findViewById(R.id.lv_my_order);
		lv.getAdapter().getView(row(a, R.id.lv_my_order, "SO0000000002"), null, lv).findViewById(R.id.ib_modify).performClick();
		AppRun.settle(1500);
		assertTrue(top(a) instanceof OrderDeliverway);
		click(a, R.id.order_typelist_jump_save_btn); // the server refuses a draft saved without products
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** A draft left for 促销 before its detail arrives: the late answer leaves the promotions shown. */
	@Test
	public void draftLeftBeforeItsDetailArrives() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 0);
		leaveBeforeTheDetailArrives(a, "SO0000000002");
	}

	/** Each kind of order's detail, left in the same way. */
	@Test
	public void orderDetailsLeftBeforeTheyArrive() {
		JsonObject home = null;
		for (com.google.gson.JsonElement o : AppRun.server().store.user("10001").getAsJsonArray("orders")) {
			if ("SO0000000002".equals(o.getAsJsonObject().get("orderCode").getAsString())) home = o.getAsJsonObject();
		}
		home.addProperty("state", "paid"); // the draft, paid: a home delivery order
		try {
			int[] ways = { R.id.rly_order_form_style_store, R.id.rly_order_form_style_service, R.id.rly_order_form_style_home };
			String[] orders = { "SO0000000001", "SO0000000003", "SO0000000002" };
			for (int i = 0; i < ways.length; i++) {
				MainTabActivity a = tab("tab_tag_order");
				item(a, R.id.gv_orderform, 1);
				click(a, ways[i]);
				leaveBeforeTheDetailArrives(a, orders[i]);
			}
		} finally {
			home.addProperty("state", "00");
		}
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 2);
		DeliveryAddressTest.pick(a, R.id.sp_time, LocalDate.now().minusDays(40).toString().substring(0, 7));
		click(a, R.id.ib_seek);
		leaveBeforeTheDetailArrives(a, "SO0000000001");
	}

	/** Taps the order's row with its detail's task held, lets the detail be fetched, then the user taps 促销 on the bar before
	 * the answer is handled: the promotions show. */
	static void leaveBeforeTheDetailArrives(MainTabActivity a, String order) {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		try {
			item(a, R.id.lv_my_order, row(a, R.id.lv_my_order, order));
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		for (Runnable r : held) r.run(); // the detail is fetched; its answer waits on the main thread
		View bar = AppRun.find(a.getWindow().getDecorView(), "促销"); // the user leaves first
		while (!(bar.getParent() instanceof AdapterView)) bar = (View) bar.getParent();
		AdapterView<?> items = (AdapterView<?>) bar.getParent();
		items.performItemClick(bar, items.getPositionForView(bar), 0);
		a.getSupportFragmentManager().executePendingTransactions();
		AppRun.settle(1500);
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[护肤新品体验]"));
	}

	@Test
	public void filterNeedsACondition() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 0);
		click(a, R.id.btn_filter);
		click(a, R.id.btn_ok);
		assertEquals("筛选条件不能全部为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrdersByDeliveryWayWithDetailsAndConditions() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 1);
		click(a, R.id.rly_order_form_style_home); // 家居配送订单
		assertFalse(AppRun.screen(a).contains("SO0000000002")); // unpaid: a draft, not an order
		click(a, R.id.iv_back);
		click(a, R.id.rly_order_form_style_store); // 专卖店自提订单
		String shown = rows(a, R.id.lv_my_order);
		assertTrue(shown, shown.contains("SO0000000001") && shown.contains("发货状态：C") && shown.contains("提货状态：Y"));
		item(a, R.id.lv_my_order, row(a, R.id.lv_my_order, "SO0000000001"));
		shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("蛋白粉 400g") && shown.contains("北京市东城区东华门大街1号"));
		click(a, R.id.iv_back);
		click(a, R.id.btn_filter);
		((Spinner) a.findViewById(R.id.sp_status)).setSelection(2); // not yet sent
		click(a, R.id.btn_ok);
		assertFalse(rows(a, R.id.lv_my_order).contains("SO0000000001"));
		click(a, R.id.iv_back);
		click(a, R.id.rly_order_form_style_service); // 服务中心自提订单
		assertTrue(rows(a, R.id.lv_my_order).contains("SO0000000003"));
		item(a, R.id.lv_my_order, 1);
		shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("服务中心提货") && shown.contains("北京市东城区王府井大街10号"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void orderPaidAtCheckoutShowsAmongStoreOrdersWithItsState() {
		JsonObject u = AppRun.server().store.user("10001");
		double balance = u.get("balance").getAsDouble();
		u.addProperty("balance", 1000.0);
		try {
			MainTabActivity a = ShopJobsTest.payway("营养食品", "维生素", "维生素C片", "2");
			String no = OrderInstance.getInstance(a).orderId;
			click(a, R.id.money_checkbox);
			click(a, R.id.buy_payway_pay_btn);
			a = tab("tab_tag_order");
			item(a, R.id.gv_orderform, 1);
			click(a, R.id.rly_order_form_style_store); // the checkout's default way: store pickup
			AdapterView<?> lv = a.findViewById(R.id.lv_my_order);
			String shown = AppRun.texts(lv.getAdapter().getView(row(a, R.id.lv_my_order, no), null, lv));
			assertTrue(shown, shown.contains("发货状态：N") && shown.contains("提货状态：N"));
		} finally {
			u.addProperty("balance", balance);
		}
	}

	@Test
	public void orderQueryByMonthWithDetail() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 2);
		click(a, R.id.ib_seek);
		assertEquals("请先选择[下单时间]再查询", ShadowToast.getTextOfLatestToast());
		DeliveryAddressTest.pick(a, R.id.sp_time, LocalDate.now().minusDays(40).toString().substring(0, 7)); // the seed's paid order of 40 days ago
		click(a, R.id.ib_seek);
		assertTrue(rows(a, R.id.lv_my_order).contains("SO0000000001"));
		item(a, R.id.lv_my_order, 1);
		assertTrue(AppRun.screen(a).contains("维生素C片"));
	}

	@Test
	public void gifts() {
		MainTabActivity a = tab("tab_tag_order");
		item(a, R.id.gv_orderform, 3);
		String shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("年度会员礼盒") && shown.contains("发货日期：2026-12-01"));
	}
}
