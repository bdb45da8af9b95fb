package com.tellenia.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.tellenia.AppRun;
import com.tellenia.StartTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class HomeActivityTest {

	@Before
	public void start() throws Exception {
		StartTest.welcome();
	}

	/** Taps the menu item that shows the text, as the grid hands the tap to its listener. */
	public static void tapItem(Activity home, String text) {
		View v = AppRun.find(home.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> grid = (AdapterView<?>) v.getParent();
		int position = grid.getPositionForView(v);
		grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
		AppRun.settle(1500);
	}

	/** openFunction goes by the menu's openMode: a native module ("iframe") and a page of a module ("normal", not installed yet: its details and download are offered). */
	@Test
	public void menuItemsOpenByTheirOpenMode() {
		Activity home = AppRun.open(HomeGroupActivity.class);
		tapItem(home, "Store finder");
		assertEquals("打开原生模块", ShadowToast.getTextOfLatestToast());
		tapItem(home, "News");
		assertTrue(AppRun.screen(home), AppRun.screen(home).contains("模块详情"));
	}
}
