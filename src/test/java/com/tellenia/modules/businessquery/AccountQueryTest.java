/*
 * Drives the account tab and the report screens of a logged-in user through UI helpers shared with
 * the order-centre and shop tests. It checks what is rendered, or what the server answers, against
 * the server's stored record for 10001. Every test starts from the session the @Before hook opens.
 * Tests that grow or change that record (balance history rows, dealerPostCode) undo the change in
 * a finally block, because later tests read the same live store. The report test reads each local
 * report page's data-path attribute and replays the page's request directly with the app's session
 * cookie.
 */
package com.tellenia.modules.businessquery;

import static com.tellenia.modules.orderform.OrderCentreTest.click;
import static com.tellenia.modules.orderform.OrderCentreTest.item;
import static com.tellenia.modules.orderform.OrderCentreTest.tab;
import static com.tellenia.modules.order.ui.ShopJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.widget.AbsListView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.RefreshListView;
import com.tellenia.modules.businessquery.ui.ReportViewActivity;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.OrderCentreTest;

import stubserver.StubServer;

/** The account queries (balance, points, coupons, histories, reports) of 10001 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class, qualifiers = "h2000dp")
public class AccountQueryTest {

	@Before
	public void login() throws Exception {
		// Runs before every test, so each tab opened below is opened by a logged-in user.
		OrderCentreTest.logIn();
	}

	@Test
	public void accountShowsBalancePointsAndCoupons() {
		String shown = AppRun.screen(tab("tab_tag_my_account"));
		// All four values must appear in the same screen dump; on failure the dump is the
		// assertion message.
		assertTrue(shown, shown.contains("￥1000.00") && shown.contains("可用积分: 300") && shown.contains("50分") && shown.contains("满减券"));
	}

	@Test
	public void balanceHistoryPagesByTwentyAndOpensAnEntry() {
		// The array is the server's live record, so rows added here change what the history
		// request returns until they are removed again.
		JsonArray story = AppRun.server().store.user("10001").getAsJsonArray("balanceStory");
		// The copy serves only as the length to trim back to in the finally block.
		JsonArray kept = story.deepCopy();
		// Adds 21 rows with codes X1..X21 and rising seconds, so the history is longer than one
		// page of 20.
		for (int i = 1; i <= 21; i++)
			story.add(StubServer.obj("code", "X" + i, "transationType", "消费", "account", i, "balance", 1000, "transationTime", "2026-01-01 00:00:" + (10 + i)));
		try {
			MainTabActivity a = tab("tab_tag_my_account");
			click(a, R.id.btn_business_account_query_deal_history);
			RefreshListView lv = a.findViewById(R.id.lv_amount_deal);
			// The first page gives 20 rows, and the adapter counts 22 entries in all.
			assertEquals(1 + 20 + 1, lv.getAdapter().getCount());
			// Reports the last visible entry as the end of the list (first 0, 22 visible, 22
			// total); together with the idle state that follows, this asks for the next page.
			lv.onScroll(lv, 0, 22, 22);
			lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Leaves time for the next page's request and answer before the adapter is counted
			// again.
			AppRun.settle(1500);
			assertEquals(1 + 22, lv.getAdapter().getCount());
			// Position 1 skips the entry at position 0 and opens the first history entry.
			item(a, R.id.lv_amount_deal, 1);
			assertTrue(AppRun.screen(a).contains("银行转账"));
		} finally {
			while (story.size() > kept.size()) story.remove(story.size() - 1);
		}
	}

	@Test
	public void pointsHistory() {
		MainTabActivity a = tab("tab_tag_my_account");
		click(a, R.id.tv_business_account_query_points_history);
		String shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("订单积分") && shown.contains("SO0000000001") && shown.contains("其中50分将在 2026-12-31过期"));
	}

	/** The daily report (by level) and each of 业务查询's local report pages, whose request the server answers with 10001's own rows. */
	@Test
	public void dailyReportFromTheServerAndLocalReports() throws Exception {
		Activity report = AppRun.follow(tab("tab_tag_smart_report"));
		assertTrue(report instanceof ReportViewActivity);
		// The daily report is loaded from the server rather than from an asset, so its address is
		// built from the server's base URL.
		assertEquals(AppRun.server().url() + "/gbss-mobile/report/daily", shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
		MainTabActivity a = HomeActivityTest.fromHome("Business");
		item(a, R.id.gv_orderform, 1);
		item(a, R.id.gv_orderform, 1);
		// The 20To30 page is expected while dealerPostCode holds "20", the value the finally block
		// below restores.
		assertTrue(page(a), page(a).startsWith("file:///android_asset/report/DailyReport20To30.html?json="));
		// Opening and closing the asset throws IOException if the page named in the URL is not
		// packaged.
		a.getAssets().open("report/DailyReport20To30.html").close();
		// Entry i is a value expected in the answer to the report at grid position 2 + i.
		String[] shown = { "赵丽", "Wang Fang", "2027-06-30", "318.50", "海外培训", "银卡会员", "月度推荐奖励" };
		for (int i = 0; i < shown.length; i++) {
			// Back returns to the report grid before the next item is tapped.
			click(a, R.id.btnBack);
			item(a, R.id.gv_orderform, 2 + i);
			String url = page(a), html = text(a.getAssets().open(url.replaceAll("file:///android_asset/(.*)\\?.*", "$1")));
			// (?s) lets the leading and trailing .* cross line breaks, so the attribute is found
			// anywhere in the page.
			String path = html.replaceAll("(?s).*data-path=\"([^\"]*)\".*", "$1");
			// The page's own query, from '?' onward, is appended to the server's base URL plus the
			// data path.
			HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + path + url.substring(url.indexOf('?'))).openConnection();
			// The cookie WebView holds for the server carries the logged-in session to this direct
			// request.
			c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(AppRun.server().url()));
			String answer = text(c.getInputStream());
			// A result of 0 and the expected value must both be present; on failure the message
			// shows the path and the whole answer.
			assertTrue(path + answer, answer.startsWith("{\"result\":0") && answer.contains(shown[i]));
		}
		JsonObject user = AppRun.server().store.user("10001");
		// Raising the level to "40" should make the same grid item open the Over40 page instead.
		user.addProperty("dealerPostCode", "40");
		try {
			click(a, R.id.btnBack);
			item(a, R.id.gv_orderform, 1);
			assertTrue(page(a), page(a).startsWith("file:///android_asset/report/DailyReportOver40.html?json="));
			a.getAssets().open("report/DailyReportOver40.html").close();
		} finally {
			// Restores "20", the level the other tests here expect.
			user.addProperty("dealerPostCode", "20");
		}
	}

	/** The address the report page on screen loaded. */
	private static String page(MainTabActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
