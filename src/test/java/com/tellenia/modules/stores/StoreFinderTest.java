/*
 * Tests the store finder, reached from the home screen's Business menu as 10001: filtering by
 * region, the order of provinces, and the server's daily query limit. finder() opens the finder
 * and picks the province and city, so each test only picks the area or queries. The screen shows
 * how many queries are left today; this count is read before a query and must be one lower after
 * it.
 */
package com.tellenia.modules.stores;

import static com.tellenia.modules.address.DeliveryAddressTest.pick;
import static com.tellenia.modules.orderform.OrderCentreTest.click;
import static com.tellenia.modules.orderform.OrderCentreTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.widget.Spinner;

import java.time.LocalDate;

import com.google.gson.JsonObject;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.OrderCentreTest;

import stubserver.StubServer;

/** The store finder (business menu, fourth item) of 10001 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class StoreFinderTest {

	@Before
	public void login() throws Exception {
		OrderCentreTest.logIn();
	}

	static MainTabActivity finder() {
		MainTabActivity a = HomeActivityTest.fromHome("Business");
		// Item 3 of the business grid opens the finder.
		item(a, R.id.gv_orderform, 3);
		pick(a, R.id.sp_province, "北京");
		pick(a, R.id.sp_city, "北京");
		return a;
	}

	@Test
	public void findStoresByRegionWithTheQueriesLeft() {
		MainTabActivity a = finder();
		String before = AppRun.screen(a);
		pick(a, R.id.sp_area, "东城");
		click(a, R.id.btn_query);
		String shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("东城专卖店") && !shown.contains("朝阳专卖店"));
		// The regex keeps only the digits after the remaining-queries label, and (?s) lets .* span
		// the line breaks in the screen text.
		int left = Integer.parseInt(before.replaceAll("(?s).*今日剩余查询次数：(\\d+).*", "$1"));
		assertTrue(shown, shown.contains("今日剩余查询次数：" + (left - 1)));
	}

	@Test
	public void regionsAreInPinyinOrder() {
		Spinner p = finder().findViewById(R.id.sp_province);
		assertEquals("北京市 广东省 上海市", p.getItemAtPosition(1) + " " + p.getItemAtPosition(2) + " " + p.getItemAtPosition(3));
	}

	@Test
	public void pastTheLimitTheServerSaysSo() {
		MainTabActivity a = finder();
		JsonObject user = AppRun.server().store.user("10001");
		// Records 99 queries today for the server's user, so the server refuses the next query.
		user.add("storeQueries", StubServer.obj("day", LocalDate.now().toString(), "count", 99)); // used up on another device
		try {
			click(a, R.id.btn_query);
			assertEquals("您今日的查询次数已用完，请明天再试", ShadowToast.getTextOfLatestToast());
		} finally {
			// Removing the entry lets later tests query again.
			user.remove("storeQueries");
		}
	}
}
