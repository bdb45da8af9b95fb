/*
 * Reads device facts from Settings, Build and system properties, and clears the shared web view
 * cookie store.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;

/**
 * What the requests report about the device, and the web view's cookies.
 */
public class SystemUtil {

	/** The device's id (Android ID). */
	public static String getDeviceID(Context context) {
		// This value resets on a factory reset, and since Android 8 it differs between apps signed
		// with different keys.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The kernel version, e.g. "5.10.43". */
	public static String getFormattedKernelVersion() {
		return System.getProperty("os.version", "Unavailable");
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** Clears the cookies of the web views, so no earlier session goes along. */
	public static void removeWebViewCookies(Context context) {
		// Passing null means there is no callback. Removal runs asynchronously, and the caller is
		// not told when it ends.
		CookieManager.getInstance().removeAllCookies(null);
	}
}
