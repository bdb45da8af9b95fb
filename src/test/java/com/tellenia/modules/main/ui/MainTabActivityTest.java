package com.tellenia.modules.main.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;

import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class MainTabActivityTest {

	@Before
	public void start() throws Exception {
		StartTest.welcome();
	}

	/** A user who must change the initial password is sent from log-in to the main tab's password module. */
	@Test
	public void logInSendsToThePasswordTab() {
		LoginActivity login = AppRun.open(LoginActivity.class);
		LoginActivityTest.logIn(login, "10002", "first2024", null);
		AppRun.tap(login, "以后再说");
		AppRun.tap(login, "确定");
		Activity tab = AppRun.follow(login);
		assertTrue(tab instanceof MainTabActivity && AppRun.screen(tab).contains("[修改密码]"));
	}
}
