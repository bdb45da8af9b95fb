/*
 * Checks two navigation paths of the main tab screen: the forced password change after logging in
 * with an initial password, and leaving a module with the back key. Each test starts after
 * StartTest.welcome.
 */
package com.tellenia.modules.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.tellenia.AppRun;
import com.tellenia.StartTest;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.account.login.LoginActivityTest;
import com.tellenia.modules.home.ui.HomeActivityTest;
import com.tellenia.modules.home.ui.HomeGroupActivity;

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
		// The prompt is declined, then the dialog that follows is confirmed before the tab screen
		// starts.
		AppRun.tap(login, "以后再说");
		AppRun.tap(login, "确定");
		Activity tab = AppRun.follow(login);
		assertTrue(tab instanceof MainTabActivity && AppRun.screen(tab).contains("[修改密码]"));
	}

	/** Back on a module's only fragment closes the screen and brings home back once. */
	@Test
	public void backOnTheModuleHeadGoesHomeOnce() {
		MainTabActivity tab = HomeActivityTest.fromHome("Business");
		// A full press of the back key, down then up, is sent.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(tab.isFinishing());
		assertEquals(HomeGroupActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// A second start, if any, must not be home again, so home is brought back only once.
		Intent again = shadowOf(tab).getNextStartedActivity();
		assertTrue(again == null || !HomeGroupActivity.class.getName().equals(again.getComponent().getClassName()));
	}
}
