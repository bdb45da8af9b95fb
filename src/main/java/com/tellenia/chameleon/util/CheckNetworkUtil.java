/*
 * Asks ConnectivityManager for the active network and returns true only when one exists and is
 * available; a missing service counts as no network.
 */
package com.tellenia.chameleon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network.
 */
public class CheckNetworkUtil {

	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
