/*
 * Resets passwords through the two forgot-password screens: the service password reached from
 * LoginActivity's link, and the e-password screen opened directly. reset fills account and ID
 * card, requests a code, expects the screen to have filled in a six-character code, then enters
 * the new password twice and confirms. The second test logs in with the new password, then puts
 * the user's earlier password and must-change flag back on the server so later tests find the
 * account as before.
 */
package com.tellenia.modules.account.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.widget.EditText;

import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class ForgotPasswordTest {

	/** Asks the server for a code (the screen fills it in as it arrives), types the new password twice and confirms. */
	static void reset(Activity screen, String account, String idCard, String password) {
		((EditText) screen.findViewById(R.id.get_account_num)).setText(account);
		((EditText) screen.findViewById(R.id.get_idcard_edit)).setText(idCard);
		AppRun.tap(screen, "发送验证码");
		// The code field must already hold six characters when AppRun.tap returns, so the code
		// request has to finish within that tap.
		assertTrue(((EditText) screen.findViewById(R.id.get_account_edit)).getText().length() == 6);
		((EditText) screen.findViewById(R.id.get_psw_edit)).setText(password);
		((EditText) screen.findViewById(R.id.reget_psw_edit2)).setText(password);
		AppRun.tap(screen, "确定");
	}

	@Before
	public void start() throws Exception {
		StartTest.welcome();
	}

	@Test
	public void forgotPasswordFromLogInSetsANewServicePassword() {
		LoginActivity login = AppRun.open(LoginActivity.class);
		AppRun.tap(login, "忘记密码？");
		// Takes the screen the login activity started after the link was tapped.
		Activity screen = AppRun.follow(login);
		reset(screen, "10001", "110101199001011234", "246810");
		assertTrue(AppRun.screen(screen), AppRun.screen(screen).contains("密码修改成功，请重新登录！"));
	}

	@Test
	public void forgotEPasswordThenTheNewOneLogsIn() {
		Activity screen = AppRun.open(GetEPswActivity.class);
		reset(screen, "10002", "310101198505052345", "fresh2025");
		assertTrue(AppRun.screen(screen), AppRun.screen(screen).contains("e帆网密码修改成功，请重新登录！"));
		LoginActivity login = AppRun.open(LoginActivity.class);
		LoginActivityTest.logIn(login, "10002", "fresh2025", null);
		// Dismisses the dialog that appears after this login before the session state is checked.
		AppRun.tap(login, "以后再说");
		// Writes the earlier password and the must-change flag back onto the server user. The
		// logged-in state asserted next belongs to the app and is not affected.
		AppRun.server().store.user("10002").addProperty("password", "first2024");
		AppRun.server().store.user("10002").addProperty("mustChangePassword", true);
		assertTrue(Application.application.islogined);
	}
}
