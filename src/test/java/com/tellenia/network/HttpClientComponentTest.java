/*
 * Checks how HttpClientComponent reports the server's replies to callers through InvokeResult: a
 * good reply, a session expired by result code, a redirect to the log-in page, a download that
 * returns the log-in page, and no server at all. Each test logs in first. Every expiry path must
 * give status -1 with the expired message and send the BOARDCAST_AUTHENTICATION_NO broadcast,
 * which toldExpired finds among the broadcasts Robolectric recorded.
 */
package com.tellenia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.tellenia.AppRun;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.AccountLoginParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.modules.account.biz.AccountNetBiz;

/** How callers see the server's replies: a good one, and each way of saying the session is over. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientComponentTest {

	/**
	 * The message callers get for an expired session, whether it is reported by result code or by
	 * redirect.
	 */
	private static final String EXPIRED = "用户认证失效，请重新登录。";

	@Before
	public void logIn() throws Exception {
		AppRun.server();
		JSONObject form = new JSONObject().put("account", "10001").put("password", "abc123").put("captcha", "").put("randomCode", "");
		assertEquals(0, (int) new AccountNetBiz(RuntimeEnvironment.getApplication()).loginOpenAPI(form).status);
	}

	private static InvokeResult get(String url, String json) {
		return HttpClientComponent.getInstance(RuntimeEnvironment.getApplication()).invokeNetMethod(url, json);
	}

	private static boolean toldExpired() {
		// Scans every broadcast sent during the test, so a broadcast from any earlier call also
		// counts.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (BroadcastConstants.BOARDCAST_AUTHENTICATION_NO.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void goodReplyThenResult999() {
		InvokeResult ok = get(AppConstants.URL_GET_USER_INFO, "{}");
		assertEquals(0, (int) ok.status);
		// A good reply passes its body through as returnObject.
		assertTrue(((String) ok.returnObject).contains("loginToken"));
		assertFalse(toldExpired());

		// From here on the server answers requests with result 999.
		AppRun.server().expireSessions();
		InvokeResult expired = get(AppConstants.URL_GET_USER_INFO, "{}");
		assertEquals(-1, (int) expired.status);
		assertEquals(EXPIRED, expired.returnObject);
		assertTrue(toldExpired());
	}

	@Test
	public void redirectToLoginIsExpired() {
		InvokeResult r = null;
		for (int i = 0; i < 6; i++) { // the sixth wrong password is answered with a redirect to the log-in page
			r = get(AppConstants.URL_verifyGbssPwd, "{\"pwd\":\"00\"}");
		}
		// realcode keeps the raw HTTP status of the last reply.
		assertEquals(302, r.realcode);
		assertEquals(EXPIRED, r.returnObject);
		assertTrue(toldExpired());
	}

	@Test
	public void downloadThatIsTheLoginPageFails() {
		AppRun.server().expireSessions();
		String path = FileUtil.getFileCachePath() + "/orders.zip";
		InvokeResult r = HttpClientComponent.getInstance(RuntimeEnvironment.getApplication())
				.downloadFile(AppConstants.URL_downloadFlies + "com.tellenia.orders", path);
		assertEquals(-1, (int) r.status);
		assertEquals("认证失败或会话过期", r.returnObject);
		// The log-in page must not be left on disk as the downloaded file.
		assertFalse(new File(path).exists());
	}

	@Test
	public void logInWithNoServerFails() throws Exception {
		// the log-in address on a port where nothing listens: no reply must read as a failed log-in
		URI server = URI.create(AppConstants.SERVER);
		int port;
		// Binding port 0 on the server's host gets a free port, and closing the socket leaves
		// nothing listening on it.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(server.getHost()))) {
			port = free.getLocalPort();
		}
		AccountLoginParam param = new AccountLoginParam();
		param.dealerNo = "10001";
		param.password = "abc123";
		InvokeResult r = HttpClientComponent.getInstance(RuntimeEnvironment.getApplication())
				.login(AppConstants.URL_ACCOUNT_LOGIN_OPEN_API.replace(":" + server.getPort() + "/", ":" + port + "/"), param);
		assertEquals(-1, (int) r.status);
		assertEquals("网络错误。", r.returnObject);
	}
}
