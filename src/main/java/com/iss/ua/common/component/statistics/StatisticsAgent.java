package com.iss.ua.common.component.statistics;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计应用数据
 * 
 */
public class StatisticsAgent {
	/**
	 * All public methods here return without doing anything, so calls record nothing.
	 */
	public static void onResume(Context context) {

	}

	public static void onPause(Context context) {

	}

	public static void onEvent(Context context, String eventId) {

	}

	/**
	 * 快捷建立带标识的事件
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void onEvent(Context context, String eventId, String label) {

	}

	/**
	 * 建立带键值数据的事件
	 * 
	 * @param context
	 * @param eventId
	 * @param ckvs
	 */
	public static void onEvent(Context context, String eventId, HashMap<String, String> ckvs) {

	}

	/**
	 * 获得指定事件执行的持续时间（毫秒），用于缓慢行为事件的时间跟踪
	 * 
	 * @param context
	 * @param eventId
	 * @param millisecond
	 */
	public static void onEventDuration(Context context, String eventId, long millisecond) {

	}

	/**
	 * 获得指定事件执行的持续时间（毫秒），用于缓慢行为事件的时间跟踪
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 * @param millisecond
	 */
	public static void onEventDuration(Context context, String eventId, String label, long millisecond) {

	}

	public static void onEventDuration(Context context, String eventId, HashMap<String, String> ckvs, long millisecond) {
	}

	public static void onPageStart(String pageName) {

	}

	public static void onPageEnd(String pageName) {

	}

	/**
	 * The begin/end pairs below always throw, so callers must not use them.
	 */
	static void onEventBegin(Context context, String eventId) {
		throw new UnsupportedOperationException("暂不支持此方法！");
	}

	static void onEventEnd(Context context, String eventId) {
		throw new UnsupportedOperationException("暂不支持此方法！");
	}

	/**
	 * 记录自定义分类
	 * 
	 * @param context
	 * @param eventId
	 *            分类
	 * @param kvs
	 *            分类标签
	 * @param flag
	 *            开始：BEGIN，结束：END
	 */
	static void onKVEventBegin(Context context, String eventId, HashMap<String, String> kvs, String flag) {
		throw new UnsupportedOperationException("暂不支持此方法！");
	}

	/**
	 * 记录自定义分类
	 * 
	 * @param context
	 * @param eventId
	 *            分类
	 * @param flag
	 *            开始：BEGIN，结束：END
	 */
	static void onKVEventEnd(Context context, String eventId, String flag) {
		throw new UnsupportedOperationException("暂不支持此方法！");
	}
}
