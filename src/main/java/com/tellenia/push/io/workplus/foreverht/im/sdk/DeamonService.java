/*
 * On first start, schedules a repeating wake-up alarm that broadcasts to AlarmReceiver after one
 * interval and then every interval after that; the alarm is cancelled when the service is
 * destroyed. START_STICKY asks the system to recreate the service after it is killed, and the new
 * instance schedules the alarm again.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Keeps the push socket service alive: while this runs, an alarm every IMApplication.ALARM_REPEAT_TIME
 * ms has AlarmReceiver start ImSocketService (and this service) again.
 */
public class DeamonService extends Service {

    private PendingIntent alarmIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands reuse the existing alarm instead of stacking a second one.
        if (alarmIntent == null) {
            // Newer platform releases require a mutability flag on a PendingIntent; this broadcast
            // carries nothing that needs to change.
            alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + IMApplication.ALARM_REPEAT_TIME, IMApplication.ALARM_REPEAT_TIME, alarmIntent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with the same PendingIntent matches the alarm that was scheduled.
        if (alarmIntent != null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarmIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it runs only as a started service.
        return null;
    }
}
