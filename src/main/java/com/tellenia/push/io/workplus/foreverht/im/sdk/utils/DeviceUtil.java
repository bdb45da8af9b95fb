/*
 * Two static lookups: the Settings.Secure ANDROID_ID with a fallback to "unknown", and the app's
 * package name.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * What identifies this device and app to the push server.
 */
public class DeviceUtil {

	/** The device's Android id, or "unknown" where the device has none. */
	public static String getUniqueID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "unknown" : id;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
