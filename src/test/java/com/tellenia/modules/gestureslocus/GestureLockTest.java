/*
 * Sets a gesture pattern and unlocks with it by synthesising touch events over the pattern view's
 * 3×3 grid, then follows the activities each screen starts. A pattern is accepted only after it is
 * drawn twice on the set screen. The unlock screen counts wrong attempts, shows the chances left
 * in a toast, and starts log-in after the fifth.
 */
package com.tellenia.modules.gestureslocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.modules.account.login.LoginActivity;

/** The gesture lock: a pattern set on the set-password screen, then unlocking with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class GestureLockTest {

	/** Draws through the given points (0..8, rows of three) as a finger would. */
	static void draw(Activity a, int... points) {
		View v = a.findViewById(R.id.mLocusPassWordView);
		// Cells are square and sized by the shorter side; e.g. a 900×1200 view gives cells of 300,
		// centred with a top offset of 150.
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// Point p lies in column p % 3 and row p / 3; point 5 maps to column 2, row 1, and the
			// touch goes to that cell's centre.
			float x = left + cell * (points[i] % 3) + cell / 2, y = top + cell * (points[i] / 3) + cell / 2;
			// The first point starts the gesture and every later point extends it, all stamped
			// with the same time.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up event ends the gesture, which submits the pattern.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		// Lets the view act on the pattern before the caller reads the tip, toast or next
		// activity.
		AppRun.settle(100);
	}

	@Test
	public void setAPatternThenUnlockWithIt() {
		Activity lock = AppRun.open(GestureslockMainActivity.class);
		lock.findViewById(R.id.tvNoSetPassword).performClick();
		Activity set = AppRun.follow(lock);
		// Three points are rejected as too short, and the tip text shows why.
		draw(set, 0, 1, 2);
		assertEquals(set.getString(R.string.gesture_too_short), ((TextView) set.findViewById(R.id.set_password_tip)).getText().toString());
		// The same five-point pattern is drawn twice, once to enter it and once to confirm it.
		draw(set, 0, 1, 2, 5, 8);
		draw(set, 0, 1, 2, 5, 8);
		Activity unlock = AppRun.follow(set);
		assertTrue(AppRun.screen(unlock), AppRun.screen(unlock).contains("[请输入手势密码]"));
		draw(unlock, 0, 1, 2, 5, 8);
		// The right pattern finishes the unlock screen.
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void fiveWrongTriesLeadToLogIn() {
		Activity set = AppRun.open(SetPasswordActivity.class);
		draw(set, 0, 4, 8, 5);
		draw(set, 0, 4, 8, 5);
		Activity lock = AppRun.follow(set);
		// Each wrong try i of 1..4 leaves 5 - i chances, so the fourth toast says 1.
		for (int i = 1; i <= 4; i++) {
			draw(lock, 2, 4, 6, 3);
			assertEquals("错误的密码,请重新输入!剩余机会" + (5 - i), ShadowToast.getTextOfLatestToast());
		}
		draw(lock, 2, 4, 6, 3);
		assertEquals("密码错误5次，请重新登录!", ShadowToast.getTextOfLatestToast());
		// After the fifth wrong try, the next activity started is log-in.
		assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}
}
