/*
 * Formats the device's current time with the pattern yyyy-MM-dd HH:mm:ss, creating a new formatter
 * on each call.
 */
package com.tellenia.modules.order.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。
 */
public class Times {

	/** 当前时间，形如 "2024-05-01 10:20:30" */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
