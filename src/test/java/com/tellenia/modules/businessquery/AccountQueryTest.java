package com.tellenia.modules.businessquery;

import static com.tellenia.modules.orderform.OrderCentreTest.click;
import static com.tellenia.modules.orderform.OrderCentreTest.item;
import static com.tellenia.modules.orderform.OrderCentreTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.widget.AbsListView;
import android.webkit.WebView;

import com.google.gson.JsonArray;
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
		OrderCentreTest.logIn();
	}

	@Test
	public void accountShowsBalancePointsAndCoupons() {
		String shown = AppRun.screen(tab("tab_tag_my_account"));
		assertTrue(shown, shown.contains("￥1000.00") && shown.contains("可用积分: 300") && shown.contains("50分") && shown.contains("满减券"));
	}

	@Test
	public void balanceHistoryPagesByTwentyAndOpensAnEntry() {
		JsonArray story = AppRun.server().store.user("10001").getAsJsonArray("balanceStory");
		JsonArray kept = story.deepCopy();
		for (int i = 1; i <= 21; i++)
			story.add(StubServer.obj("code", "X" + i, "transationType", "消费", "account", i, "balance", 1000, "transationTime", "2026-01-01 00:00:" + (10 + i)));
		try {
			MainTabActivity a = tab("tab_tag_my_account");
			click(a, R.id.btn_business_account_query_deal_history);
			RefreshListView lv = a.findViewById(R.id.lv_amount_deal);
			assertEquals(1 + 20 + 1, lv.getAdapter().getCount());
			lv.onScroll(lv, 0, 22, 22);
			lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			AppRun.settle(1500);
			assertEquals(1 + 22, lv.getAdapter().getCount());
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

	@Test
	public void dailyReportFromTheServerAndLocalReport() throws Exception {
		Activity report = AppRun.follow(tab("tab_tag_smart_report"));
		assertTrue(report instanceof ReportViewActivity);
		assertEquals(AppRun.server().url() + "/gbss-mobile/report/daily", shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
		MainTabActivity a = HomeActivityTest.fromHome("Business");
		item(a, R.id.gv_orderform, 1);
		item(a, R.id.gv_orderform, 1);
		String local = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(local, local.startsWith("file:///android_asset/report/DailyReport20To30.html?json="));
		a.getAssets().open("report/DailyReport20To30.html").close();
	}
}
