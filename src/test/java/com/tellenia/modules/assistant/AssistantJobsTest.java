package com.tellenia.modules.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.assistant.biz.SalesPromotionBiz;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.main.ui.MainTabActivity;

/** Promotions, news and the password change, from the assistant's tabs as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class, qualifiers = "h2000dp")
public class AssistantJobsTest {

	public static InvokeResult login(String password) throws Exception {
		AppRun.server();
		return new AccountNetBiz(RuntimeEnvironment.getApplication())
				.loginOpenAPI(new JSONObject().put("account", "10001").put("password", password).put("captcha", "").put("randomCode", ""));
	}

	@Before
	public void logIn() throws Exception {
		StartTest.welcome(); // guest settings and the skin every screen reads
		assertEquals(0, (int) login("abc123").status);
	}

	static Activity tab(String tag) {
		return AppRun.open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("main_tab_tag", tag));
	}

	/** Taps the row of a list or grid that shows the text. */
	static void row(Activity a, String text) {
		View v = AppRun.find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		if (!v.performClick()) list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		AppRun.settle(1500);
	}

	@Test
	public void promotionsListDetailAndJoinOnce() throws Exception {
		Activity a = tab("tab_tag_my_account"); // as home's 账户 opens it
		row(a, "促销"); // the navigation bar
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[护肤新品体验]"));
		row(a, "护肤新品体验");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[新品面霜会员体验价]"));
		AppRun.tap(a, "马上参加");
		assertEquals("参加成功,请到购物车查看该商品", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.screen(a).contains("[已参加]"));
		row(a, "购物");
		row(a, "个人护理");
		row(a, "护肤"); // the product list fills the local product table the cart shows from
		row(a, "购物车");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[保湿面霜]"));
		com.google.gson.JsonArray kept = AppRun.server().store.user("10001").getAsJsonArray("cart");
		kept.remove(kept.size() - 1); // the joined product leaves, so the shop's tests start from the seed's cart

		InvokeResult again = new SalesPromotionBiz(a).joinSales("SP02");
		assertEquals("您已参加过该活动", new JSONObject(String.valueOf(again.returnObject)).getString("msg"));
	}

	/** Pulled down after every promotion has ended, the list shows none. */
	@Test
	public void promotionsRefreshedToNoneShowNone() {
		Activity a = tab("tab_tag_my_account");
		row(a, "促销");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[护肤新品体验]"));
		com.google.gson.JsonArray sales = AppRun.server().store.seed.getAsJsonArray("sales");
		com.google.gson.JsonArray kept = sales.deepCopy();
		for (JsonElement s : sales) s.getAsJsonObject().addProperty("status", 0);
		try {
			((com.tellenia.modules.assistant.ui.SalesPromotionFragment) ((MainTabActivity) a).getSupportFragmentManager()
					.findFragmentById(R.id.contentLayout)).onRefresh(); // what the list's pull calls
			AppRun.settle(1500);
			assertFalse(AppRun.screen(a), AppRun.screen(a).contains("[护肤新品体验]"));
		} finally {
			for (int i = 0; i < sales.size(); i++) sales.set(i, kept.get(i));
		}
	}

	@Test
	public void newsUnreadMessageIsReadAndShown() {
		Activity a = HomeActivityTest.fromHome("Messages");
		String shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("[订单已发货]") && shown.contains("[积分即将过期]"));
		row(a, "订单已发货");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("news/M1.html"));
		AppRun.await(() -> read("M1") == 1);
		assertEquals(1, read("M1"));

		((MainTabActivity) a).popFragment();
		AppRun.settle(500);
		AppRun.tap(a, "无线快报");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[配送服务升级]"));
		row(a, "配送服务升级");
		assertTrue(AppRun.screen(a), AppRun.screen(a).contains("[无限快报]"));
		String url = shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("news/N2.html"));
	}

	static int read(String id) {
		for (JsonElement m : AppRun.server().store.user("10001").getAsJsonArray("messages")) {
			if (id.equals(m.getAsJsonObject().get("id").getAsString())) return m.getAsJsonObject().get("read").getAsInt();
		}
		return -1;
	}

	@Test
	public void passwordChangeChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
		Activity a = tab("tab_tag_change_password");
		try {
			change(a, "wrong1", "newpw456");
			assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
			change(a, "abc123", "newpw456");
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals(-1, (int) login("abc123").status);
			assertEquals(0, (int) login("newpw456").status);
		} finally {
			AppRun.server().store.user("10001").addProperty("password", "abc123");
		}
	}

	static void change(Activity a, String old, String pw) {
		((EditText) a.findViewById(R.id.et_old_password)).setText(old);
		((EditText) a.findViewById(R.id.et_new_password)).setText(pw);
		((EditText) a.findViewById(R.id.et_input_passwords_again)).setText(pw);
		a.findViewById(R.id.btn_confirm).performClick();
		AppRun.settle(1500);
	}
}
