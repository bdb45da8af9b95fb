/*
 * Takes a WeChat payment request and reports its outcome to the caller's Handler as a message
 * whose what is one of the PAY_ constants. wxpay only checks whether the WeChat package is
 * installed, logs the order with the ids given at construction, and always posts PAY_FAIL.
 */
package com.tellenia.wxpay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * Pays an order in WeChat: the prepay id the server made is handed to the WeChat app, whose answer
 * goes to the handler as PAY_SUCCESS, PAY_CANCEL or PAY_FAIL. This build carries no WeChat SDK, so
 * no request can reach WeChat: every payment ends with PAY_FAIL.
 */
public class WXPayUtils {
	private static final String TAG = WXPayUtils.class.getSimpleName();
	/**
	 * Message codes the handler receives, compared by value against Message.what.
	 */
	public static final int PAY_SUCCESS = 0x11010101;
	public static final int PAY_CANCEL = 0x11010102;
	public static final int PAY_FAIL = 0x11010103;

	private final Activity activity;
	private final Handler handler;
	private final String partnerId;
	private final String appId;
	private final String merchantId;

	public WXPayUtils(Activity activity, Handler handler, String partnerId, String appId, String merchantId) {
		this.activity = activity;
		this.handler = handler;
		this.partnerId = partnerId;
		this.appId = appId;
		this.merchantId = merchantId;
	}

	/**
	 * The installation check only picks the log text. Whether or not WeChat is installed, the
	 * handler receives the same PAY_FAIL.
	 */
	public void wxpay(String prePayId) {
		boolean weChat;
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			weChat = true;
		} catch (PackageManager.NameNotFoundException e) {
			weChat = false;
		}
		LogUtil.e(TAG, "pay " + prePayId + " of " + merchantId + " for app " + appId + "/" + partnerId
				+ (weChat ? ": no WeChat SDK in this build" : ": WeChat is not installed"));
		// Message.obtain sets the handler as the message's target. The handler therefore runs
		// PAY_FAIL on its own looper, not inside wxpay.
		handler.sendMessage(Message.obtain(handler, PAY_FAIL));
	}
}
