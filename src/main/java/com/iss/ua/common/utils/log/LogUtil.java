/*
 * Thin static wrappers over android.util.Log. The one-argument i and e use the fixed default tag,
 * and the varargs forms join their parts with single spaces.
 */
package com.iss.ua.common.utils.log;

import android.util.Log;

/**
 * The app's log: a tag and message parts joined with spaces, written through android.util.Log.
 */
public class LogUtil {

	private static final String DEFAULT_TAG = "tellenia";

	/**
	 * Each part goes through StringBuilder.append, so null prints as "null": join("a", 1, null)
	 * gives "a 1 null". A part that leaves the text empty gets no space after it, so join("", "x")
	 * gives "x".
	 */
	private static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(part);
		}
		return sb.toString();
	}

	public static void d(String tag, Object... msg) {
		Log.d(tag, join(msg));
	}

	public static void i(Object msg) {
		Log.i(DEFAULT_TAG, String.valueOf(msg));
	}

	public static void i(String tag, Object... msg) {
		Log.i(tag, join(msg));
	}

	public static void v(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(DEFAULT_TAG, String.valueOf(msg));
	}

	public static void e(String tag, Object... msg) {
		Log.e(tag, join(msg));
	}

	/**
	 * The Throwable comes before the varargs so it is passed to Log.e and not joined in as one
	 * more message part.
	 */
	public static void e(String tag, Throwable tr, Object... msg) {
		Log.e(tag, join(msg), tr);
	}
}
