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
import android.support.v4.view.ViewPager;

import bo.tuba.BoTubaJobsTest;

import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;
import com.tellenia.modules.advertising.ui.AdvertisingActivity;
import com.tellenia.modules.home.ui.HomeGroupActivity;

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

	static Activity show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppRun.screen(screen));
		return screen;
	}

	/** What every start does before the first screen hands on (guest settings, skin, menu), for tests of later screens. */
	public static void welcome() throws Exception {
		// a new process: no receiver flag left from an earlier test's application
		ReflectionHelpers.setStaticField(AuthenticationDialog.class, "authentication", null);
		AppRun.tap(launch("com.tellenia"), "稍后提醒");
	}

	static void tap(Activity screen, String text) {
		System.out.println("-> tap " + text);
		AppRun.tap(screen, text);
	}

	@Test
	public void tellenia() throws Exception {
		Activity welcome = show(launch("com.tellenia"));
		assertTrue(AppRun.screen(welcome).contains("[1.1]"));
		tap(welcome, "稍后提醒");
		Activity guide = show(AppRun.follow(welcome));
		System.out.println("-> swipe to the last page");
		((ViewPager) guide.findViewById(R.id.guide_image)).setCurrentItem(2, false);
		tap(show(guide), "立即体验");
		Activity ads = show(AppRun.follow(guide));
		tap(ads, "进入首页");
		Activity home = show(AppRun.follow(ads));
		assertTrue(home instanceof HomeGroupActivity && AppRun.screen(home).contains("[登录] [登录后可查看更多功能，点击登录] [News] [Store finder]"));
		tap(home, "登录");
		Instrumentation system = new Instrumentation();
		system.callActivityOnPause(home);
		system.callActivityOnStop(home);
		LoginActivity login = (LoginActivity) show(AppRun.follow(home));
		shadowOf(login).setCallingActivity(home.getComponentName()); // home starts it for a result
		System.out.println("-> type 10001, abc123 and the captcha shown, tap log-in");
		LoginActivityTest.logIn(login, "10001", "abc123", null);
		tap(show(login), "以后再说");
		assertTrue(login.isFinishing());
		system.callActivityOnRestart(home);
		system.callActivityOnStart(home);
		system.callActivityOnResume(home);
		AppRun.settle(1500);
		assertTrue(AppRun.screen(show(home)).contains("[注销] [News] [Store finder] [My orders] [Messages]"));
	}

	@Test
	public void aLaterRunSkipsTheGuide() throws Exception {
		welcome();
		Activity again = launch("com.tellenia");
		AppRun.tap(again, "稍后提醒");
		assertTrue(AppRun.follow(again) instanceof AdvertisingActivity);
	}

	@Test
	@SuppressWarnings("unchecked")
	@Config(shadows = { AppRun.ShadowSandboxAuthority.class, BoTubaJobsTest.RealTabHost.class })
	public void boTuba() throws Exception {
		Activity tabs = show(launch("bo.tuba"));
		// Robolectric's TabHost keeps the tabs' intents without starting them: the first tab's screen is opened as the tab would
		Intent first = shadowOf(shadowOf(((TabActivity) tabs).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity content = AppRun.open((Class<Activity>) Class.forName(first.getComponent().getClassName()), first);
		assertTrue(AppRun.await(() -> AppRun.screen(content).contains("[路牌]")));
		show(content);
	}
}
