/*
 * Each call makes a new SimpleDateFormat, since that class keeps state while formatting and cannot
 * be shared between threads. Times use the device's time zone.
 */
package com.tellenia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: today as its start "yyyy-MM-dd 00:00:00" (the day key of the
 * traffic statistics rows) and "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {

	public static String getCurrentDate() {
		// The zeros and colons are not pattern letters, so they print as written and the result is
		// midnight of today.
		return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA).format(new Date());
	}

	public static String getCurrentDateTime() {
		return formatDateTime(new Date());
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	public static String formatDateTime(long millis) {
		return formatDateTime(new Date(millis));
	}
}
