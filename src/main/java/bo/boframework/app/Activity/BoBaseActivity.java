/*
 * Gives the framework's screens one place to start other activities, finish screens and fix the
 * orientation. Each method forwards to the matching Activity call. When a Context is an Activity,
 * such as a tab host, the start or finish is done on it instead of on this screen.
 */
package bo.boframework.app.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the framework's screens: starts and finishes activities for its subclasses. The last
 * int of each call names a transition animation; this build has none, so it is not used.
 */
public abstract class BoBaseActivity extends Activity {

	/** Starts from the given activity (a tab screen passes its tab host so the page covers the tabs). */
	public void doStartActivity(Context context, Intent intent, boolean finishThis, int anim) {
		// Any context that is not an Activity falls back to this screen.
		Activity from = context instanceof Activity ? (Activity) context : this;
		from.startActivity(intent);
		// This always finishes this screen, even when the start above went through another
		// activity.
		if (finishThis) {
			finish();
		}
	}

	public void doStartActivity(Context context, Intent intent, int anim) {
		doStartActivity(context, intent, false, anim);
	}

	public void doStartActivity(Intent intent, int anim) {
		doStartActivity(this, intent, false, anim);
	}

	/**
	 * The result comes back to this activity's onActivityResult with requestCode.
	 */
	public void doStartActivityForResult(Context context, Intent intent, int requestCode, int anim) {
		startActivityForResult(intent, requestCode);
	}

	public void doStartActivityForResult(Intent intent, int requestCode, int anim) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Passing the tab host finishes the host, and with it the pages it holds.
	 */
	public void doFinish(Context context, int anim) {
		(context instanceof Activity ? (Activity) context : this).finish();
	}

	public void doFinish(int anim) {
		finish();
	}

	/** Fixes the screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value). */
	public void setScreen(int orientation) {
		setRequestedOrientation(orientation);
	}
}
