/*
 * Collects stateless static helpers for Android screens: window flags, screen size, the keyboard,
 * progress dialogs, the current time and a quit prompt.
 */
package bo.boframework.util.System;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Small device helpers of the framework: window flags, screen size, date, quitting. */
public class BoPhoneTools {
	public static String getDateNow() {
		// A new formatter each call uses the default locale and time zone and a 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static void setNotitle(Activity a) {
		// This must run before setContentView, or Android throws AndroidRuntimeException.
		a.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Same order rule as setNotitle: call it before setContentView.
	 */
	public static void setFullSCreen(Activity a) {
		setNotitle(a);
		a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static int getSCWidth(Context c) {
		// Pixels in the current orientation, so width and height swap when the device rotates.
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getSCHeight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The view must be attached to a window; its window token is what gets closed.
	 */
	public static void hideInputMethod(Context c, View v) {
		((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Does nothing for a null dialog or one already closed, so it can be called more than once.
	 */
	public static void canleProgressDio(ProgressDialog d) {
		if (d != null && d.isShowing()) {
			d.cancel();
		}
	}

	/** Asks whether to quit; yes closes the screen and the tab host holding it. */
	public static void isQuitOut(final Activity a) {
		// The negative button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(a).setMessage("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						(a.getParent() != null ? a.getParent() : a).finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
