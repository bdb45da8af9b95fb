/*
 * Thin wrapper over the Baidu StatService analytics SDK. init sets the channel, a 5-second delayed
 * log send and debug off. Each tracking call logs locally and then forwards to StatService. Every
 * event call made without a dealer uses the stored user account as its label.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;

public class BaiduStatUtil {
	
	/**
	 * 初始化百度统计
	 * @param context
	 */
	public static void init(Context context) {
		//Sets default channel ID, other parameters default to true.
		StatService.setAppChannel(context, "tellenia", true);
		
		// 设置启动日志发送策略，deley秒后启动发送
		StatService.setLogSenderDelayed(5);
		
		// 设置是否debug模式
		StatService.setDebugOn(false);
	}
	
	public static void onEvent(Context context, String items){
		onEvent(context, items, null);
	}
	
	public static void onEvent(Context context, String items, String dealer){
		log(items);
		// A null or empty dealer is replaced by the current user account from preferences. The
		// count sent is always 1.
		StatService.onEvent(context, items, TextUtils.isEmpty(dealer) ? TelleniaPreferenceManager.instance().getUserAccount(context) : dealer, 1);
	}

	public static void onPageStart(Context context, String items){
		log("onPageStart " + items);
		// Each page start also records a one-off event under the same name before page timing
		// starts.
		onEvent(context, items);
		StatService.onPageStart(context, items);
	}

	public static void onEventStart(Context context, String items){
		onEventStart(context, items, null);
	}
	
	public static void onEventStart(Context context, String items, String dealer){
		log("onEventStart " + items);
		// The label is resolved once, so the counted event and the timed start carry the same
		// value.
		String d = TextUtils.isEmpty(dealer) ? TelleniaPreferenceManager.instance().getUserAccount(context) : dealer;
		onEvent(context, items, d);
		StatService.onEventStart(context, items, d);
	}

	public static void onPageEnd(Context context, String items){
		log("onPageEnd " + items);
		StatService.onPageEnd(context, items);
	}
	
	public static void onEventEnd(Context context, String items){
		onEventEnd(context, items, null);
	}
	
	public static void onEventEnd(Context context, String items, String dealer){
		log("onEventEnd " + items);
		StatService.onEventEnd(context, items, TextUtils.isEmpty(dealer) ? TelleniaPreferenceManager.instance().getUserAccount(context) : dealer);
	}
	
	private static void log(String content){
		Log.e("Baidu", "百度统计:)-->" + content);
	}
}
