package com.tellenia;

import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * The app's start, as a new user sees it: the launcher activities the manifest names, opened one
 * after the other as each screen hands on, printing what each screen shows.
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

	@Test
	public void tellenia() throws Exception {
		Activity screen = show(launch("com.tellenia"));
		AppRun.tap(screen, "稍后提醒");
		show(screen);
		for (int step = 0; step < 6; step++) {
			Activity next = AppRun.follow(screen);
			if (next == null) {
				break;
			}
			screen = show(next);
		}
		assertNotNull(screen);
	}
}
