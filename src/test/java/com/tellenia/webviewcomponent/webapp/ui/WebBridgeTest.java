/*
 * Drives the JavaScript bridge that WebActivity registers as ctsCmd, calling execCmd and
 * execVoidCmd with a module, an action, a JSON argument array and, for asynchronous calls, the
 * page callback to run. Synchronous replies come back as strings. Asynchronous replies are read
 * from the last URL the shadowed WebView loaded, because the bridge answers by loading a
 * javascript: URL that names the callback. Each test calls open() first, which starts the activity
 * and fetches the bridge. installWeChat is shared with PluginTest.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.tellenia.AppRun;
import com.tellenia.common.utils.FileUtil;

/** The ctsCmd bridge of WebActivity, called as a module page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class WebBridgeTest {

	private WebActivity page;
	private CTSCmd cmd;

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url",
				FileUtil.getFileCachePath() + "/www/com.tellenia.news/index.html").putExtra("fromSD", true).putExtra("title", "News");
		page = AppRun.open(WebActivity.class, intent);
		// Looked up by the name a page uses; if nothing were registered under ctsCmd, cmd would be
		// null and every later call would throw.
		cmd = (CTSCmd) shadowOf(page.webView).getJavascriptInterface("ctsCmd");
	}

	private String lastJs() {
		// Covers both the first page load and every callback. Only the latest load is kept, so
		// each check must come before the next call that loads something.
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	@Test
	public void aPageGetsHostsKeepsValuesCallsTheServerAndOpensPages() throws Exception {
		open();
		assertEquals("file:///" + FileUtil.getFileCachePath() + "/www/com.tellenia.news/index.html", lastJs());
		JSONObject host = new JSONObject(cmd.execCmd("Tools", "getHost", "[]"));
		// The gbss host must be built from the stub server's address, so the app's server setting
		// has to point at it.
		assertEquals(AppRun.server().url() + "/gbss-mobile", host.getString("gbss"));

		// Values saved through NHWebCache and through the Tools temp cache are read back by the
		// same key. saveTempCache answers with the string true.
		cmd.execVoidCmd("NHWebCache", "saveWebData", "[\"city\",\"北京\"]");
		assertEquals("北京", cmd.execCmd("NHWebCache", "readWebData", "[\"city\"]"));
		assertEquals("true", cmd.execCmd("Tools", "saveTempCache", "[\"step\",\"2\"]"));
		assertEquals("2", cmd.execCmd("Tools", "readTempCache", "[\"step\"]"));

		cmd.execVoidCmd("Network", "get", "[\"/gbss-mobile/front/gbss-mobile-account/guest/getSkinTime\",{}]", "page.onSkin");
		// The network reply arrives on another thread, so the test polls until the callback named
		// in the last argument is run.
		AppRun.await(() -> lastJs().startsWith("javascript:page.onSkin("));
		assertTrue(lastJs(), lastJs().contains("\"winterToSpring\":\"02-04\""));

		cmd.execVoidCmd("Transfer", "openPage", "[\"http://127.0.0.1/next.html\",\"page.back\"]");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/next.html", next.getStringExtra("url"));
	}

	@Test
	public void aFailedCallAndAMissingModuleAreToldToThePage() throws Exception {
		open();
		// A path the stub server does not know must still reach the callback, as success false,
		// rather than being dropped.
		cmd.execVoidCmd("Network", "post", "[\"/gbss-mobile/front/no/such\",{}]", "page.onError");
		AppRun.await(() -> lastJs().startsWith("javascript:page.onError("));
		assertTrue(lastJs(), lastJs().contains("\"success\":false"));

		// A module folder that does not exist leads to an on-screen message instead of a new page.
		// settle gives the UI time to show it.
		cmd.execVoidCmd("Transfer", "openPage2", "[\"com.tellenia.none/index.html\",false,\"{}\"]");
		AppRun.settle(300);
		assertTrue(AppRun.screen(page), AppRun.screen(page).contains("模块或功能不存在，请检查！"));
	}

	/** Installs WeChat on the phone, so the page's wechatPay gets as far as the payment. */
	public static void installWeChat(android.content.Context c) {
		android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(c.getPackageManager()).installPackage(weChat);
	}

	@Test
	public void aWeChatPaymentTellsThePageItFailed() {
		open();
		installWeChat(page);
		cmd.execVoidCmd("Tools", "wechatPay", "[0,{\"prePayId\":\"wx01\",\"appId\":\"wxapp\"}]", "page.onPay");
		AppRun.await(() -> lastJs().startsWith("javascript:page.onPay("));
		// The callback gets exactly 0 and no other argument.
		assertEquals("javascript:page.onPay(0)", lastJs());
	}

	@Test
	public void birthdayShowsTheColleaguesFromTheServer() throws Exception {
		// Logs in as user 10001 first, so the birthday call has a session. Status 0 means the
		// login succeeded.
		assertEquals(0, (int) com.tellenia.modules.assistant.AssistantJobsTest.login("abc123").status);
		com.google.gson.JsonArray customers = AppRun.server().store.user("10001").getAsJsonArray("customers");
		com.google.gson.JsonObject born = new com.google.gson.JsonObject();
		born.addProperty("fullName", "Chen Jing");
		// Month and day are tomorrow's but the year is fixed, so the match depends only on the
		// coming day.
		born.addProperty("birthday", java.time.LocalDate.now().plusDays(1).withYear(1992).toString());
		customers.add(born);
		try {
			open();
			cmd.execVoidCmd("Tools", "birthday", "[]");
			// The reminder screen is started asynchronously, so the test peeks without consuming
			// the intent until it appears, then follows it.
			AppRun.await(() -> String.valueOf(shadowOf(page).peekNextStartedActivity()).contains("BirthdayRemindActivity"));
			android.app.Activity remind = AppRun.follow(page);
			assertTrue(AppRun.screen(remind), AppRun.screen(remind).contains("Chen Jing"));
		} finally {
			// The store belongs to the one server that lasts the whole run, so the added customer
			// must be taken out for later tests.
			customers.remove(born);
		}
	}
}
