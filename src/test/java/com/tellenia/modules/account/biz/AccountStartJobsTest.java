/*
 * Exercises the account, welcome and home biz classes directly, without screens, against the
 * server that AppRun.server() provides. logIn posts an account and password JSON to loginOpenAPI
 * and returns the raw InvokeResult. Later calls in the same test, getNumTip and getModulesNumTip,
 * rely on the session that login created. The guest test instead keeps the welcome reply on
 * Application.application, and HomeBiz then reads ads from the local database that the reply
 * filled.
 */
package com.tellenia.modules.account.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;
import com.tellenia.AppRun;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.entity.GetNumTipResultEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.LoginRequestResult;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.home.biz.HomeBiz;
import com.tellenia.modules.welcome.ui.biz.WelcomeBiz;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up, log-in and home through the app's biz classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountStartJobsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private InvokeResult logIn(String password) throws Exception {
		// Called for its side effect before any request is sent. The empty captcha and randomCode
		// fields are still part of the login body.
		AppRun.server();
		return new AccountNetBiz(app).loginOpenAPI(new JSONObject().put("account", "10001").put("password", password)
				.put("captcha", "").put("randomCode", ""));
	}

	@Test
	public void logInWithTheRightPasswordAndNotWithAWrongOne() throws Exception {
		InvokeResult wrong = logIn("abc124");
		// A rejected login comes back with status -1, and the server's message is the returnObject
		// string itself, not a parsed entity.
		assertEquals(-1, (int) wrong.status);
		assertEquals("用户名或密码错误", wrong.returnObject);

		InvokeResult ok = logIn("abc123");
		// A successful login carries the reply's JSON text in returnObject. result "0" means
		// success, and isNeedChangePassword "0" means no forced change.
		LoginRequestResult user = JsonParser.json2Object(ok.returnObject.toString(), new TypeToken<LoginRequestResult>() {}.getType());
		assertEquals("0", user.result);
		assertEquals("0", user.returnObject.isNeedChangePassword);

		// the badges after log-in: lines in the cart, promotions running, unread messages
		InvokeResult tip = new AccountNetBiz(app).getNumTip();
		GetNumTipResultEntity counts = JsonParser.json2Object(tip.returnObject.toString(), new TypeToken<GetNumTipResultEntity>() {}.getType());
		JsonObject kept = AppRun.server().store.user("10001");
		int unread = 0;
		// Counts the unread messages (read 0) kept for the user on the server, so the badge check
		// follows the stored data rather than a fixed number.
		for (JsonElement m : kept.getAsJsonArray("messages")) unread += m.getAsJsonObject().get("read").getAsInt() == 0 ? 1 : 0;
		assertEquals("0", counts.result);
		assertEquals(kept.getAsJsonArray("cart").size(), (int) counts.shoppingCarNum);
		// Unlike the cart and message counts, the promotion badge is expected at exactly 2.
		assertEquals(2, (int) counts.salesNum);
		assertEquals(unread, (int) counts.myNewsNum);
	}

	@Test
	public void guestStartUpReplyBecomesSettingsAndAds() {
		AppRun.server();
		// The asserts below read values that this call saved to preferences: an active interval of
		// 30 and a module URL ending in /emcs/modules/.
		Application.application.guestLoginInfoResult = new WelcomeBiz(app, DBUtil.getDB(app)).getGuestLoginInfos();
		assertEquals(30, TelleniaPreferenceManager.instance().getActiveIntervalTime(app));
		assertTrue(TelleniaPreferenceManager.instance().getModuleUrl(app).endsWith("/emcs/modules/"));

		// published small ads only, in their order
		List<AdsDBEntity> ads = new HomeBiz(app, DBUtil.getDB(app)).getAdList();
		// Exactly two ads come back: the first with photoCode AD01 and the second titled "New
		// catalogue", so the order is part of the check.
		assertEquals(2, ads.size());
		assertEquals("AD01", ads.get(0).photoCode);
		assertEquals("New catalogue", ads.get(1).adTitle);
	}

	@Test
	public void anExpiredSessionIsSeenAsExpired() throws Exception {
		logIn("abc123");
		HomeBiz home = new HomeBiz(app, DBUtil.getDB(app));
		// Status 0 shows the session from logIn is in use. After expireSessions the same call
		// returns -1 and the server's re-login message.
		assertEquals(0, (int) home.getModulesNumTip().status);

		AppRun.server().expireSessions();
		InvokeResult after = home.getModulesNumTip();
		assertEquals(-1, (int) after.status);
		assertEquals("用户认证失效，请重新登录。", after.returnObject);
	}
}
