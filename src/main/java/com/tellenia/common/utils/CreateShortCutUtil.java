/*
 * Sends the launcher broadcasts that add or remove a home-screen shortcut to the app's launch
 * activity. One helper builds both broadcasts, so their name and target match; the launcher needs
 * that match to find the shortcut it removes.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * The app's shortcut on the home screen.
 */
public class CreateShortCutUtil {

	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	private final Context context;

	private CreateShortCutUtil(Context context) {
		// Keeps the application context, so an instance never holds on to an activity.
		this.context = context.getApplicationContext();
	}

	public static CreateShortCutUtil getInstance(Context context) {
		return new CreateShortCutUtil(context);
	}

	/** Puts a shortcut that starts the app on the home screen. */
	public void createShortCut() {
		Intent shortcut = shortcutIntent(ACTION_INSTALL);
		ApplicationInfo info = context.getApplicationInfo();
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, info.icon));
		// Asks the launcher not to add a second shortcut when one already exists.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	/** Replaces a shortcut left by an earlier version (its icon or target may be stale) with a new one. */
	public void checkHaveWrongIcon() {
		// Removal is sent before creation, because the reverse order would remove the shortcut
		// that was just created.
		context.sendBroadcast(shortcutIntent(ACTION_UNINSTALL));
		createShortCut();
	}

	private Intent shortcutIntent(String action) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return shortcut;
	}
}
