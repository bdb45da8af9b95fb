/*
 * Runs the app from its launcher activities the way a new user would and prints each screen's
 * texts and each tap. The tellenia test walks the traffic prompt, guide, ads, home, login and the
 * native shopping and order screens against TestServer. It checks each screen by fragments of
 * AppRun.screen and by which fragment MainTabActivity shows. welcome() replays the first steps for
 * tests of later screens. The user "10001"'s cart is restored afterwards, so other tests find the
 * server data as before.
 */
package com.tellenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import bo.tuba.BoTubaJobsTest;

import com.google.gson.JsonArray;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;
import com.tellenia.modules.advertising.ui.AdvertisingActivity;
import com.tellenia.modules.business.BusinessFragment;
import com.tellenia.modules.businessquery.ui.BusinessAccountFragment;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.ui.OrderDetail;
import com.tellenia.modules.order.ui.OrderTypelist;
import com.tellenia.modules.orderform.ui.OrderMainFragment;

/**
 * The app's start, as a new user sees it: the launcher activities the manifest names, opened one
 * after the other as each screen hands on, printing what each screen shows ("== screen: [texts]")
 * and what the user taps ("-> tap ...").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class StartTest {

	@SuppressWarnings("unchecked")
	static Activity launch(String packagePrefix) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		for (ResolveInfo info : found) {
			if (info.activityInfo.name.startsWith(packagePrefix)) {
				Class<Activity> screen = (Class<Activity>) Class.forName(info.activityInfo.name);
				return AppRun.open(screen, new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
			}
		}
		throw new AssertionError("no launcher activity in " + packagePrefix);
	}

	/**
	 * Prints the screen's visible texts and returns the screen, so a call can be wrapped around
	 * follow or tap.
	 */
	static <T extends Activity> T show(T screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppRun.screen(screen));
		return screen;
	}

	/** What every start does before the first screen hands on (guest settings, skin, menu), for tests of later screens. */
	public static void welcome() throws Exception {
		// a new process: no receiver flag left from an earlier test's application
		ReflectionHelpers.setStaticField(AuthenticationDialog.class, "authentication", null);
		// The launcher activity whose class name starts with "com.tellenia".
		Activity welcome = launch("com.tellenia");
		AppRun.tap(welcome, "确定"); // the traffic reminder: Robolectric's network is mobile data
		AppRun.tap(welcome, "稍后提醒");
	}

	/**
	 * Prints the tap before doing it, so the log reads in the order the user acts.
	 */
	static void tap(Activity screen, String text) {
		System.out.println("-> tap " + text);
		AppRun.tap(screen, text);
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void tellenia() throws Exception {
		ReflectionHelpers.setStaticField(AuthenticationDialog.class, "authentication", null); // as welcome() does
		Activity welcome = show(launch("com.tellenia"));
		assertTrue(AppRun.screen(welcome).contains("[使用移动网络将产生流量费用，是否继续？]")); // on mobile data
		tap(welcome, "确定");
		// Once the traffic prompt is confirmed, the next prompt must show "[1.1]" before it is
		// dismissed.
		assertTrue(AppRun.screen(welcome).contains("[1.1]"));
		tap(welcome, "稍后提醒");
		Activity guide = show(AppRun.follow(welcome));
		System.out.println("-> swipe to the last page");
		((ViewPager) guide.findViewById(R.id.guide_image)).setCurrentItem(2, false);
		// The button is tapped only after the pager was moved to page 2.
		tap(show(guide), "立即体验");
		Activity ads = show(AppRun.follow(guide));
		tap(ads, "进入首页");
		Activity home = show(AppRun.follow(ads));
		// A guest's home shows the login entry and the reduced menu.
		assertTrue(home instanceof HomeGroupActivity && AppRun.screen(home).contains("[登录] [账户] [登录后可查看更多功能，点击登录] [News] [首页]"));
		tap(home, "登录");
		// The lifecycle calls mimic the system: home is paused and stopped while login runs, then
		// restarted and resumed once login finishes.
		Instrumentation system = new Instrumentation();
		system.callActivityOnPause(home);
		system.callActivityOnStop(home);
		LoginActivity login = (LoginActivity) show(AppRun.follow(home));
		shadowOf(login).setCallingActivity(home.getComponentName()); // home starts it for a result
		System.out.println("-> type 10001, abc123 and the captcha shown, tap log-in");
		// Passing null as the last argument of logIn leaves the captcha to logIn itself, as the
		// printed line above says.
		LoginActivityTest.logIn(login, "10001", "abc123", null);
		tap(show(login), "以后再说");
		assertTrue(login.isFinishing());
		// Home is resumed only after login has finished, so it can show the logged-in menu.
		system.callActivityOnRestart(home);
		system.callActivityOnStart(home);
		system.callActivityOnResume(home);
		AppRun.settle(1500);
		// The logged-in menu differs from the guest one by the 注销 entry and the extra items.
		assertTrue(AppRun.screen(show(home)).contains("[注销] [账户] [Messages] [News] [Shopping] [Orders] [Cart] [Business] [Assistant] [Ranking]"));

		// the native screens: home's account view, then MainTabActivity's bar
		JsonArray cart = AppRun.server().store.user("10001").getAsJsonArray("cart").deepCopy();
		try {
			nativeScreens(home);
		} finally {
			AppRun.server().store.user("10001").add("cart", cart);
		}
	}

	/**
	 * Walks through the native screens: browse, add to the cart, tick the item, check out, back
	 * out of the order preview, visit orders, and then go home and into Business.
	 */
	static void nativeScreens(Activity start) {
		tap(start, "账户");
		MainTabActivity tab = (MainTabActivity) show(AppRun.follow(start));
		assertTrue(shown(tab) instanceof BusinessAccountFragment && AppRun.screen(tab).contains("[首页] [促销] [购物] [订单] [购物车]"));
		tapRow(tab, "购物");
		tapRow(show(tab), "个人护理");
		tapRow(tab, "护肤");
		tapRow(tab, "保湿面霜");
		tap(show(tab), "加入购物车");
		tapRow(tab, "购物车");
		System.out.println("-> tick 保湿面霜");
		View row = AppRun.find(show(tab).getWindow().getDecorView(), "保湿面霜");
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		// performClick toggles the box, so it is clicked only when it is unchecked, which leaves
		// the item ticked either way.
		CheckBox tick = (CheckBox) row.findViewById(R.id.buy_shoppingcar_productlist_item_checkBox);
		if (!tick.isChecked()) tick.performClick();
		tap(tab, "去结算");
		tap(tab, "家居配送");
		// The delivery data shown comes from the logged-in user's record on the server.
		assertTrue(AppRun.screen(show(tab)).contains("东华门大街8号] [2020-01-01] [13811110001] [李明]"));
		tap(tab, "下一步");
		assertTrue(shown(show(tab)) instanceof OrderDetail && AppRun.screen(tab).contains("东华门大街8号"));
		tap(tab, "上一步"); // back from the preview cancels the unpaid order, once confirmed
		// The confirmation is a PopupWindow, not a Dialog, so AppRun.tap cannot see it. It is read
		// through the application's shadow instead.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		System.out.println("== popup: " + AppRun.texts(popup) + "\n-> tap 确定");
		AppRun.find(popup, "确定").performClick();
		AppRun.settle(1500);
		assertTrue(shown(show(tab)) instanceof OrderTypelist);
		tapRow(tab, "订单");
		assertTrue(shown(show(tab)) instanceof OrderMainFragment);
		// 首页 leaves MainTabActivity for a new home activity, which follow builds.
		tapRow(tab, "首页");
		Activity home = show(AppRun.follow(tab));
		assertTrue(home instanceof HomeGroupActivity);
		tapRow(home, "Business"); // a native item of home's menu
		assertTrue(shown((MainTabActivity) show(AppRun.follow(home))) instanceof BusinessFragment);
	}

	/**
	 * The fragment MainTabActivity currently shows in its content layout, or null.
	 */
	static Fragment shown(MainTabActivity tab) {
		return tab.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
	}

	/** Taps the row of a list or grid that shows the text (the navigation bar is a grid). */
	static void tapRow(Activity screen, String text) {
		// Waits until the text is shown, then leaves the tap to HomeActivityTest.tapItem.
		AppRun.await(() -> AppRun.find(screen.getWindow().getDecorView(), text) != null);
		System.out.println("-> tap " + text);
		HomeActivityTest.tapItem(screen, text);
	}

	@Test
	public void aLaterRunSkipsTheGuide() throws Exception {
		// welcome() has already run the first start in this process before the second launch.
		welcome();
		Activity again = launch("com.tellenia");
		AppRun.tap(again, "确定");
		AppRun.tap(again, "稍后提醒");
		// The second launch must hand on straight to the ads screen, not to the guide.
		assertTrue(AppRun.follow(again) instanceof AdvertisingActivity);
	}

	@Test
	@SuppressWarnings("unchecked")
	@Config(shadows = { AppRun.ShadowSandboxAuthority.class, BoTubaJobsTest.RealTabHost.class })
	public void boTuba() throws Exception {
		Activity tabs = show(launch("bo.tuba"));
		// Robolectric's TabHost keeps the tabs' intents without starting them: the first tab's screen is opened as the tab would
		Intent first = shadowOf(shadowOf(((TabActivity) tabs).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The first tab's screen is built from the intent the tab holds.
		Activity content = AppRun.open((Class<Activity>) Class.forName(first.getComponent().getClassName()), first);
		// The screen must show a loaded row within await's time, or the test fails.
		assertTrue(AppRun.await(() -> AppRun.screen(content).contains("[路牌]")));
		show(content);
	}
}
