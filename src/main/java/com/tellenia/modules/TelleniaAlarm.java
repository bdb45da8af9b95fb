/*
 * Receiver that only logs a message with a counter; the static num increments on each broadcast
 * across all instances in the process.
 */
package com.tellenia.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**测试信息接收**/
public class TelleniaAlarm extends BroadcastReceiver {

	private static int num = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		
		Log.e("ActionBroadCast", "New Message !" + num++);

	}

}
