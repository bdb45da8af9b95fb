package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics (an analytics service, mtj-sdk). The served jar's old
 * bytecode fails the JVM's verifier under Robolectric, so this plain stand-in takes its place:
 * it accepts every call the app makes and reports nothing anywhere.
 */
public class StatService {

	public static void setAppChannel(Context context, String channel, boolean withChannel) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setDebugOn(boolean on) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void onEventStart(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}
}
