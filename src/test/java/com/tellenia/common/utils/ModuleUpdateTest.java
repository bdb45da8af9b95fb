/*
 * Drives a web module from the home grid through its first install and a later update, using the
 * module list seeded on the server. news() finds that module's entry in the seed, and the tests
 * raise its build number so the server offers a newer package. They always set build 12 back in
 * finally so other tests see the seed unchanged. tapOnHome walks the start screens to home and
 * taps a grid item, opened waits for the WebActivity launch, and installed reads the unpacked
 * module descriptor to show which build reached the disk.
 */
package com.tellenia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.tellenia.AppRun;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.welcome.ui.Welcome;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

/** A module the server lists is downloaded, unpacked and opened from home; a newer build is fetched the next time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class ModuleUpdateTest {

	/**
	 * Returns the live seed entry, so addProperty on the result changes what the server reports.
	 * Throws AssertionError when no module has the identifier.
	 */
	private static JsonObject news() {
		for (com.google.gson.JsonElement e : AppRun.server().store.seed.getAsJsonArray("modules")) {
			if (e.getAsJsonObject().get("identifier").getAsString().equals("com.tellenia.news")) return e.getAsJsonObject();
		}
		throw new AssertionError();
	}

	/** Opens home as the start hands on to it and taps the menu item, as a user taps the grid. */
	private static Activity tapOnHome(String name) {
		Activity welcome = AppRun.open(Welcome.class);
		// These two taps dismiss the start screen's dialogs before home is opened. The labels must
		// match the button texts exactly.
		AppRun.tap(welcome, "确定");
		AppRun.tap(welcome, "稍后提醒");
		Activity home = AppRun.open(HomeGroupActivity.class);
		View item = AppRun.find(home.getWindow().getDecorView(), name);
		while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
		AdapterView<?> grid = (AdapterView<?>) item.getParent();
		grid.performItemClick(item, grid.getPositionForView(item), 0);
		AppRun.settle(500);
		return home;
	}

	/** The screen the activity starts next (skipping those the start opened), waiting for it. */
	private static Intent opened(Activity from, Class<?> screen) {
		Intent[] found = new Intent[1];
		AppRun.await(() -> {
			// Drains the started intents in order and discards those for other screens, such as
			// the ones the start opened. It stops at the first intent whose component class is the
			// wanted screen. The one-element array lets the lambda keep the match across await's
			// retries.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
			}
			return found[0] != null;
		});
		assertNotNull("no " + screen.getSimpleName() + " opened", found[0]);
		return found[0];
	}

	private static String installed() throws Exception {
		// Reads the installed CubeModule.json as UTF-8 text. The tests search it for the literal
		// "build":12 or "build":13, so the check depends on the file having no spaces around that
		// colon.
		return new String(Files.readAllBytes(new File(FileUtil.getFileCachePath() + "/www/com.tellenia.news/CubeModule.json").toPath()), "UTF-8");
	}

	@Test
	public void moduleIsDownloadedUnpackedAndOpenedThenUpdated() throws Exception {
		Activity home = tapOnHome("News");
		assertTrue(AppRun.screen(home), AppRun.screen(home).contains("请进行首次安装"));
		AppRun.tap(home, "下载安装");
		Intent open = opened(home, WebActivity.class);
		// The intent's url is the local path of the unpacked index.html under the cache's www
		// folder, not a server address, and that file must exist.
		assertEquals(FileUtil.getFileCachePath() + "/www/com.tellenia.news/index.html", open.getStringExtra("url"));
		assertTrue(new File(open.getStringExtra("url")).isFile());
		assertTrue(installed().contains("\"build\":12"));

		// With the seed at build 13, the next visit from home shows the upgrade prompt instead of
		// opening the module directly.
		news().addProperty("build", 13);
		try {
			Activity again = tapOnHome("News");
			assertTrue(AppRun.screen(again), AppRun.screen(again).contains("有重要功能升级"));
			AppRun.tap(again, "马上升级");
			opened(again, WebActivity.class);
			assertTrue(installed().contains("\"build\":13"));
		} finally {
			news().addProperty("build", 12);
		}
	}

	@Test
	public void aPackageTheServerNoLongerHasFailsTheInstall() throws Exception {
		Activity home = tapOnHome("News");
		// The seed now names build 14 after home was shown, and the test expects its download to
		// fail. The install must then end with the failure toast.
		news().addProperty("build", 14);
		try {
			AppRun.tap(home, "下载安装");
			AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			news().addProperty("build", 12);
		}
		assertEquals("升级失败:News,原因:下载失败", ShadowToast.getTextOfLatestToast());
		// A failed download must leave no unpacked index.html behind.
		assertTrue(!new File(FileUtil.getFileCachePath() + "/www/com.tellenia.news/index.html").exists());
	}
}
