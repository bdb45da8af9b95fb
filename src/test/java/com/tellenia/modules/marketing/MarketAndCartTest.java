/*
 * Opens the marketing and cart activities directly rather than through home. The marketing test
 * checks the WebView's asset URL and then hands the WebView client a returnhome: link, expecting
 * home to start. The cart test reads back the log row that opening CartActivity writes.
 */
package com.tellenia.modules.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.database.Cursor;
import android.webkit.WebView;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.common.entity.UECLog;
import com.tellenia.modules.cart.ui.CartActivity;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.modules.log.biz.UECLogBiz;
import com.tellenia.modules.marketing.ui.MarketActivity;

/** The marketing page and the cart screen, opened as their host would open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class MarketAndCartTest {

	@Test
	public void marketingPageLoadsItsAssetAndGoesHome() throws Exception {
		Activity market = AppRun.open(MarketActivity.class);
		WebView web = (WebView) market.findViewById(R.id.market_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page gets its data in the json query and the server base as the trailing host
		// parameter.
		assertTrue(url, url.startsWith("file:///android_asset/lottery/index.html?json=") && url.endsWith("&host=" + AppRun.server().url()));
		assertNotNull(market.getAssets().open("lottery/index.html"));

		// True means the app handles the link itself instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "returnhome:"));
		assertEquals(HomeActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cartScreenWritesItsLogEntry() {
		UECLogBiz log = new UECLogBiz(AppRun.open(CartActivity.class));
		// A blank UECLog is passed as the query entity, and the cart's entry is read from the last
		// row.
		Cursor c = log.getListCur(new UECLog());
		// Fails if the cursor has no rows at all.
		assertTrue(c.moveToLast());
		assertEquals("测试", log.getEntityFromCursor(c).content);
	}
}
