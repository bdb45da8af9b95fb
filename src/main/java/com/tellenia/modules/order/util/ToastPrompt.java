/*
 * Maps any requested duration onto the two toast lengths, so exactly 2000 gives the short toast
 * and 2001 the long one.
 */
package com.tellenia.modules.order.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息。
 */
public class ToastPrompt {

	/** durationMillis 超过 2 秒时按长提示显示 */
	public static void showToast(Context context, String text, int durationMillis) {
		Toast.makeText(context, text, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
