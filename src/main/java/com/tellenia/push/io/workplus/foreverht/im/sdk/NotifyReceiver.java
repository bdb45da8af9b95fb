/*
 * Receives broadcasts and ignores them, since its onReceive method has an empty body.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
