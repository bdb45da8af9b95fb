package com.tellenia.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.modules.welcome.ui.Welcome;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.home.dao.HomeDao;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.modules.assistant.AssistantJobsTest;
import com.tellenia.modules.order.net.OrderProductlistNet;
import com.tellenia.modules.setting.ui.SettingActivity;
import com.tellenia.modules.setting.ui.statistics.TrafficStatisticsActivity;
import com.tellenia.modules.setting.ui.theme.ThemeDao;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skin.XmlPullUtil;

/** The settings screen as the home screen's settings button opens it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class SettingJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** The app's start, which reads the start-up reply (season skin, versions) the settings use. */
	@Before
	public void start() {
		AppRun.tap(AppRun.open(Welcome.class), "确定"); // the traffic reminder on mobile data
		AppRun.await(() -> Application.application.guestLoginInfoResult != null && ThemeInfoManger.getInstance(app).getColorValue("bg_color") != null);
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** Opens the settings screen and, through the row with that id, the screen it starts. */
	static Activity from(int row) {
		Activity setting = AppRun.open(SettingActivity.class);
		setting.findViewById(row).performClick();
		return AppRun.follow(setting);
	}

	/** Taps the nearest clickable view around the text. */
	static void press(View root, String text) {
		View v = AppRun.find(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		AppRun.settle(1500);
	}

	@Test
	public void updateCheckOffersTheServersVersion() {
		Activity update = from(R.id.about);
		AppRun.tap(update, "立即更新");
		AppRun.settle(1500);
		assertTrue(AppRun.screen(update), AppRun.screen(update).contains("dialog: ") && AppRun.screen(update).contains("[1.1]"));
	}

	@Test
	public void clearCacheDropsAdRowsAndCachedFiles() throws Exception {
		Activity setting = AppRun.open(SettingActivity.class);
		HomeDao ads = new HomeDao(DBUtil.getDB(app));
		ads.insert(new AdsDBEntity());
		File cached = new File(FileUtil.getFileCachePath(), "ad.png");
		assertTrue(cached.createNewFile());
		setting.findViewById(R.id.clear_cache).performClick();
		AppRun.tap(setting, "确定");
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertEquals(0, ads.getListAll().size());

		// leaving after a clear puts back the bundled autumn skin
		setting.findViewById(R.id.exit).performClick();
		AppRun.tap(setting, "退出");
		ThemeInfoManger skin = ThemeInfoManger.getInstance(app);
		assertTrue(skin.getFileName(), skin.getFileName().endsWith("/defaultTheme/autumnTheme"));
		assertEquals("#EF6C00", skin.getColorValue("home_caption_bg"));
		skin.setFileName("normal");
	}

	@Test
	public void trafficSavingOnAndOffAndTheCountedTraffic() throws Exception {
		Activity traffic = from(R.id.setting_traffic);
		traffic.findViewById(R.id.image_slide).performClick();
		assertEquals(1, TelleniaPreferenceManager.instance().getTrafficStatus(app));
		assertTrue(AppRun.screen(AppRun.open(SettingActivity.class)).contains("[开启]"));
		traffic.findViewById(R.id.image_slide).performClick();
		assertEquals(0, TelleniaPreferenceManager.instance().getTrafficStatus(app));

		// the statistics page (its row is hidden on the settings screen) shows what the app's requests counted, in KB
		AssistantJobsTest.login("abc123");
		new OrderProductlistNet(app).getProductlist(app, "");
		Activity counted = AppRun.open(TrafficStatisticsActivity.class);
		String today = ((TextView) counted.findViewById(R.id.shopping_traffic_today)).getText().toString();
		assertFalse(today.equals("0"));
		assertEquals(today, ((TextView) counted.findViewById(R.id.shopping_traffic_month)).getText().toString());
	}

	@Test
	public void pushHoursAndReceiveFrequencyAreKept() {
		Activity info = from(R.id.setting_info);
		info.findViewById(R.id.setting_info_push).performClick();
		Activity push = AppRun.follow(info);
		pick(push, R.id.set_push_start, 9, 0);
		pick(push, R.id.set_push_end, 8, 30);
		assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
		pick(push, R.id.set_push_start, 9, 0);
		pick(push, R.id.set_push_end, 18, 30);
		assertEquals("时间设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9:00", TelleniaPreferenceManager.instance().getPushStart(app));
		assertEquals("18:30", TelleniaPreferenceManager.instance().getPushEnd(app));

		info.findViewById(R.id.setting_info_reminder).performClick();
		AppRun.follow(info).findViewById(R.id.set_frequency_fifteen).performClick();
		String shown = AppRun.screen(from(R.id.setting_info));
		assertTrue(shown, shown.contains("[每15分钟接收一次消息]") && shown.contains("[9:00-18:30]"));
	}

	static void pick(Activity push, int row, int hour, int min) {
		push.findViewById(row).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) d.findViewById(R.id.timer_picker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(min);
		d.findViewById(R.id.btn_set).performClick();
		AppRun.settle(200);
	}

	@Test
	public void seasonSkinFollowsTheStartUpReply() {
		com.google.gson.JsonObject dates = AppRun.server().store.seed.getAsJsonObject("skin");
		com.google.gson.JsonObject kept = dates.deepCopy();
		// summer all year, whatever today is
		dates.addProperty("winterToSpring", "00-00");
		dates.addProperty("springToSummer", "00-00");
		dates.addProperty("summerToAutumn", "99-99");
		dates.addProperty("autumnToWinter", "99-99");
		try {
			AppRun.open(Welcome.class);
			assertTrue(AppRun.await(() -> "#1E88E5".equals(ThemeInfoManger.getInstance(app).getColorValue("home_caption_bg"))));
			assertEquals("skinSummer", TelleniaPreferenceManager.instance().getCurrentTheme(app));
		} finally {
			for (String k : kept.keySet()) dates.add(k, kept.get(k));
		}
	}

	/** The theme file's rules: colours by name, and selectors whose pressed and normal pictures come from the theme's folder. */
	@Test
	public void themeFileGivesColoursAndPressedPictures() throws Exception {
		File dir = new File(app.getFilesDir(), "parsedTheme");
		dir.mkdirs();
		for (String[] p : new String[][] { { "n.png", "4" }, { "p.png", "8" } }) {
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, p[0]))) {
				int side = Integer.parseInt(p[1]);
				android.graphics.Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		String xml = "<configure><color name=\"bg_color\">#123456</color><selector name=\"btn\" normal=\"n.png\" pressed=\"p.png\" /></configure>";
		XmlPullUtil.xmlParser(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")), app);
		ThemeInfoManger skin = ThemeInfoManger.getInstance(app);
		skin.setFileName(dir.getPath());
		try {
			assertEquals(0xFF123456, skin.getColor("bg_color"));
			android.graphics.drawable.StateListDrawable button = skin.getSelectDrawable("btn");
			button.setState(new int[] { android.R.attr.state_pressed });
			int pressed = button.getCurrent().getIntrinsicWidth();
			button.setState(new int[0]);
			assertTrue(pressed > button.getCurrent().getIntrinsicWidth());
		} finally {
			skin.setFileName("normal");
		}
	}

	@Test
	public void skinDownloadedFromTheServerColoursTheScreens() throws Exception {
		try {
			// the bundled season themes, then the server's list
			Activity skins = from(R.id.setting_skin);
			AppRun.await(() -> AppRun.screen(skins).contains("[海洋]"));
			assertTrue(AppRun.screen(skins), AppRun.screen(skins).contains("[春天]"));
			View ocean = AppRun.find(skins.getWindow().getDecorView(), "海洋");
			while (!(ocean.getParent() instanceof android.widget.GridView)) ocean = (View) ocean.getParent();
			press(ocean, "下载");
			assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
			// applied off the UI thread: the grid's list changes only when the UI thread takes the new one
			android.widget.Adapter grid = ((android.widget.GridView) ocean.getParent()).getAdapter();
			Object first = grid.getItem(0);
			java.util.List<Runnable> held = new java.util.ArrayList<>();
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			try {
				press(ocean, "应用");
			} finally {
				ShadowPausedAsyncTask.reset();
			}
			Thread apply = new Thread(held.get(0));
			apply.start();
			apply.join();
			assertSame(first, grid.getItem(0));
			AppRun.settle(1500);
			assertEquals("海洋", new ThemeDao(DBUtil.getDB(app)).queryCurrentTheme());
			assertNotNull(skins.findViewById(R.id.rll_contain).getBackground());

			View page = AppRun.open(SettingActivity.class).findViewById(R.id.setting_container);
			assertEquals(0xFFE3F2FD, ((ColorDrawable) page.getBackground()).getColor());
		} finally {
			ThemeInfoManger.getInstance(app).setFileName("normal");
		}
	}
}
