/*
 * Takes a push message broadcast as JSON in the "content" extra, sets its local receive time and
 * passes it to the shared manager's save method; JSON that parses to null is dropped.
 */
package com.tellenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellenia.common.utils.JsonUtils;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;

public class PushMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String jsonMsg = intent.getStringExtra("content");
		final Object objectMst = JsonUtils.jsonToObject(jsonMsg, PushNoticeMsg.class);
		if(objectMst!=null){
			final PushNoticeMsg pushNoticeMsg = (PushNoticeMsg) objectMst;
			pushNoticeMsg.setReceiveTime(System.currentTimeMillis());
	
			PushMessageManager.getInstance(context.getApplicationContext()).save(pushNoticeMsg);
		}
	}

}
