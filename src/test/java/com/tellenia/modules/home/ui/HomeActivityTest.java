/*
 * Gives the other tests their way to the logged-in home screen and to the modules its menu opens,
 * and tests how menu items open. Every test first runs StartTest.welcome. userHome then logs in,
 * declines the prompt, waits for the ads screen's dialog to close and enters home. tapItem finds a
 * menu entry by its text and delivers the tap through the entry's AdapterView, so the grid's item
 * listener runs as it would for a real tap.
 */
package com.tellenia.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.StartTest;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;
import com.tellenia.modules.assistant.ui.AssistantFragment;
import com.tellenia.modules.main.ui.MainTabActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class HomeActivityTest {

	@Before
	public void start() throws Exception {
		StartTest.welcome();
	}

	/** Taps the menu item that shows the text, as the grid hands the tap to its listener. */
	public static void tapItem(Activity home, String text) {
		// The text must lie inside an AdapterView; the loop below climbs from the matched view to
		// the grid's direct child, which performItemClick needs together with its position.
		View v = AppRun.find(home.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> grid = (AdapterView<?>) v.getParent();
		int position = grid.getPositionForView(v);
		grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
		// Leaves time for whatever the tap starts before the caller looks at the screen.
		AppRun.settle(1500);
	}

	/** Home as 10001 sees it after logging in on the log-in screen (the start, StartTest.welcome, has run). */
	public static Activity userHome() {
		LoginActivity login = AppRun.open(LoginActivity.class);
		LoginActivityTest.logIn(login, "10001", "abc123", null);
		// Declines the prompt shown after log-in so the flow continues to the ads screen.
		AppRun.tap(login, "以后再说");
		Activity ads = AppRun.follow(login);
		// Waits until the screen dump no longer holds "dialog" before the home button is tapped.
		AppRun.await(() -> !AppRun.screen(ads).contains("dialog"));
		AppRun.tap(ads, "进入首页");
		return AppRun.follow(ads);
	}

	/** The screen that the logged-in home's native item opens. */
	public static MainTabActivity fromHome(String item) {
		Activity home = userHome();
		tapItem(home, item);
		return (MainTabActivity) AppRun.follow(home);
	}

	/** openFunction goes by the menu's openMode: a page of a module ("normal", not installed yet: its details and download are offered), the ranking and a native module ("iframe") by its place in the menu. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void menuItemsOpenByTheirOpenMode() throws Exception {
		Activity home = userHome();
		tapItem(home, "News");
		// The "News" module is not installed yet, so its details are offered on the home screen
		// instead of an activity being started.
		assertTrue(AppRun.screen(home), AppRun.screen(home).contains("模块详情"));
		tapItem(home, "Ranking");
		// The started activity's WebView is read from its field named "webView", since it is not
		// looked up by an id here.
		WebView rank = ReflectionHelpers.getField(AppRun.follow(home), "webView");
		assertEquals("file:///android_asset/prized-event/shopaholic/index.html", shadowOf(rank).getLastLoadedUrl());
		// Throws if the ranking page named in the URL is not packaged.
		home.getAssets().open("prized-event/shopaholic/index.html").close();
		tapItem(home, "Assistant");
		MainTabActivity tab = (MainTabActivity) AppRun.follow(home);
		// The native module is shown as the fragment in contentLayout of the tab screen.
		assertTrue(tab.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof AssistantFragment);
	}
}
