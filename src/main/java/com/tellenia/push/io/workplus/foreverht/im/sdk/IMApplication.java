/*
 * Keeps the application context on start and holds, in a static field, the last network type seen
 * by IMNetworkChangedListener.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.app.Application;
import android.content.Context;

public class IMApplication extends Application {

    public static final int ALARM_REPEAT_TIME = 60000 ;

    public static NetworkBroadcastReceiver.NetWorkType netWorkType;

    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
    }

    public static void setAlarm(Context context) {
    }

}
