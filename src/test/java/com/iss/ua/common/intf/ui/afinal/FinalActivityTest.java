/*
 * Checks that a screen built on the @ViewInject fields gets its fields bound to the layout's views
 * and its clicks routed to the named methods. welcome() sets the app up as a start would,
 * AppRun.open builds the screen, and the test then reads the text that onCreate wrote through the
 * injected field. A click on the bound view must start SetPushActivity.
 */
package com.iss.ua.common.intf.ui.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.TextView;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.StartTest;
import com.tellenia.modules.setting.ui.info.InfoSettingActivity;
import com.tellenia.modules.setting.ui.info.SetPushActivity;

/** A first-commit screen with @ViewInject fields: they are set to their views and their clicks call the named method. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class FinalActivityTest {

	@Test
	public void injectsViewsAndClicks() throws Exception {
		StartTest.welcome(); // the skin every screen reads
		InfoSettingActivity screen = AppRun.open(InfoSettingActivity.class);
		// onCreate writes the push times through the injected field pushInfo
		assertTrue(((TextView) screen.findViewById(R.id.info_setting_push)).getText().length() > 0);

		screen.findViewById(R.id.setting_info_push).performClick(); // click = "pushSetting"
		// Only the class of the started intent is compared; its extras are not.
		assertEquals(SetPushActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
