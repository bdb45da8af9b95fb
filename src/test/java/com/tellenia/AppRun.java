/*
 * Helps the app tests act like a user under Robolectric. open starts TestServer, builds an
 * activity through setup and waits 1.5 s, follow opens the activity another one started, and tap
 * finds a visible text on the top dialog or the screen, clicks it and waits again. The waiting in
 * await and settle works by idling the main looper between short sleeps, so both posted work and
 * the app's own threads can finish. texts, find and screen read only visible views, so what they
 * report is what a user would see.
 */
package com.tellenia;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * Runs the app under Robolectric as a user would: starts the stand-in server, opens screens,
 * lets their background work finish and reads what the screen shows.
 */
public final class AppRun {

	/** SDK 35's sandbox check on started activities needs a system context Robolectric lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSandboxAuthority {
		/**
		 * Answering false makes every started intent an ordinary activity intent.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * Turns TestServer's checked exception into an unchecked one, so open can call it before
	 * building every screen.
	 */
	public static StubServer server() {
		try {
			return TestServer.get();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper and the app's threads run until the condition holds (at most ~10 s). */
	public static boolean await(BooleanSupplier done) {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt only cuts one sleep short. The flag is set again and the loop goes
				// on.
				Thread.currentThread().interrupt();
			}
		}
		return done.getAsBoolean();
	}

	/** Lets the app run for about the given time. */
	public static void settle(int millis) {
		for (int i = 0; i < millis / 100; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		server();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The wait lets the screen's first background loads arrive before the caller reads it.
		settle(1500);
		return activity;
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Opens the activity the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the visible views, in order, each in brackets. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		// A view that is not VISIBLE hides its whole subtree, whether it is INVISIBLE or GONE.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty TextViews are left out, so the result only holds text a user can read.
			if (t != null && t.length() > 0) {
				sb.append('[').append(t).append("] ");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Taps the visible view that shows the text, in the dialog on top if there is one, else on the screen. */
	public static void tap(Activity activity, String text) {
		View[] target = new View[1];
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
			return (target[0] = find(root, text)) != null;
		});
		if (target[0] == null) {
			// The failure message lists what the screen showed instead.
			throw new AssertionError("nothing shows \"" + text + "\" on " + screen(activity));
		}
		target[0].performClick();
		settle(1500);
	}

	/**
	 * Returns the first visible TextView, depth-first, whose whole text equals the given text. A
	 * view that only contains the text does not match.
	 */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the screen shows: the activity's texts, and those of a dialog over it. */
	public static String screen(Activity activity) {
		String shown = texts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			shown += " | dialog: " + texts(dialog.getWindow().getDecorView());
		}
		return shown;
	}
}
