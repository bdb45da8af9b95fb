/*
 * Starts the IM socket service and the daemon service whenever its broadcast arrives. Starting a
 * service that is already running only delivers another start request, so repeated alarms act as a
 * keep-alive check.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmReceiver", "check im socket service alarm.....");
        context.startService(new Intent(context, ImSocketService.class));
        context.startService(new Intent(context, DeamonService.class));
    }
}
