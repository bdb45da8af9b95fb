/*
 * Tests LoginActivity after StartTest.welcome has prepared the guest state. logIn is also used by
 * other test classes. It fills account, password and captcha and taps the log-in button. Unless a
 * captcha is passed, it uses the code the server drew for the activity's current randomCode.
 * HomeActivityTest.userHome supplies the logged-in home for the menu checks.
 */
package com.tellenia.modules.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.widget.EditText;

import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class LoginActivityTest {

	/** Types the account, password and captcha (the code the server drew, or the given one) and taps log-in. */
	public static void logIn(LoginActivity a, String account, String password, String captcha) {
		// Waits until the private authCodeUrl field is set, meaning the captcha request has
		// returned, so randomCode is the value the server drew its code for.
		AppRun.await(() -> ReflectionHelpers.getField(a, "authCodeUrl") != null);
		((EditText) a.findViewById(R.id.card_num_edit)).setText(account);
		((EditText) a.findViewById(R.id.password_edit)).setText(password);
		((EditText) a.findViewById(R.id.check_edit)).setText(captcha != null ? captcha
				: AppRun.server().captcha(ReflectionHelpers.getField(a, "randomCode")));
		a.findViewById(R.id.login_btn).performClick();
		// Lets the login request and its reply handling run for 3000 ms before the caller checks a
		// toast or screen.
		AppRun.settle(3000);
	}

	@Before
	public void start() throws Exception {
		StartTest.welcome();
	}

	@Test
	public void wrongCaptchaOrPasswordShowTheServersMessage() {
		LoginActivity login = AppRun.open(LoginActivity.class);
		// "0000x" is not the drawn code, so the captcha error is reported. The second call passes
		// null to get the right code, so the check reaches the password.
		logIn(login, "10001", "abc123", "0000x");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		logIn(login, "10001", "wrong1", null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInReachesHomeWithTheUsersMenuAndLogOutReturnsToTheGuestsMenu() {
		Activity home = HomeActivityTest.userHome();
		// The logged-in menu shows log-out followed by the user's items. After logging out, the
		// screen falls back to the guest's shorter menu with a log-in prompt.
		assertTrue(AppRun.screen(home), AppRun.screen(home).contains("[注销] [账户] [Messages] [News] [Shopping] [Orders] [Cart] [Business] [Assistant] [Ranking]"));
		AppRun.tap(home, "注销");
		// The second tap confirms the log-out dialog before the success toast is checked.
		AppRun.tap(home, "确定");
		assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.screen(home), AppRun.screen(home).contains("[登录] [账户] [登录后可查看更多功能，点击登录] [News] [首页]"));
	}
}
