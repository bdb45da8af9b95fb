/*
 * Keeps the push engine running only inside a daily time window stored in preferences, using a
 * chain of one-shot AlarmManager broadcasts. Each check, whether it comes from start or from the
 * alarm broadcast, compares now with today's start and end times. It then starts or stops the
 * engine and schedules the next check at the next boundary. The single instance holds the
 * application context and the PushMeta used to start the engine, so setPushMeta must be called
 * before the engine can start.
 */
package com.tellenia.modules.pushserver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.utils.DateTimeUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.SystemUtil;
import com.iss.ua.common.component.push.PushManager;
import com.iss.ua.common.component.push.mainline.PushMeta;
import com.iss.ua.common.utils.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushServerAlarmManager {

	private final String TAG = "PushServerAlarmManager";

	private static PushServerAlarmManager alarmClockBroadcastReceiver = null;

	private PushMeta mPushMeta = null;

	private Context mContext = null;

	/**
	 * Creates the single instance on the first call and registers its receiver once; later calls
	 * return that instance, and their context is not used.
	 */
	public static PushServerAlarmManager getInstance(Context context) {
		if (null == alarmClockBroadcastReceiver) {
			alarmClockBroadcastReceiver = new PushServerAlarmManager();
			alarmClockBroadcastReceiver.setContext(context);
			alarmClockBroadcastReceiver.init();
		}
		return alarmClockBroadcastReceiver;
	}

	public void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setPushMeta(PushMeta pushMeta) {
		mPushMeta = pushMeta;
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastConstants.BOARDCAST_PUSH_ALARM);
		mContext.registerReceiver(alarmClockBroadcast, filter);
	}

	private void processAlarm(Intent intent) {
		Date currentDate = new Date();

		Calendar clock = Calendar.getInstance();
		clock.setTime(currentDate);
		int y = clock.get(Calendar.YEAR);
		int m = clock.get(Calendar.MONTH);
		int d = clock.get(Calendar.DATE);

		String str_startTime = TelleniaPreferenceManager.instance()
				.getPushStart(mContext);
		String str_endTime = TelleniaPreferenceManager.instance().getPushEnd(
				mContext);

		// Both boundaries are moved onto today's date so they compare directly with the current
		// time.
		Date startTime = parseDate(str_startTime, y, m, d);
		Date endTime = parseDate(str_endTime, y, m, d);

		LogUtil.d(TAG, "CurrentTime:", DateTimeUtil.formatDateTime(currentDate));
		LogUtil.d(TAG, "BeginTime:", DateTimeUtil.formatDateTime(startTime));
		LogUtil.d(TAG, "EndTime:", DateTimeUtil.formatDateTime(endTime));

		long nextAlarmTime = 0;
		// With a window of 08:00 to 22:00: at 10:00 the engine starts and the next check is 22:00
		// today; at 23:00 it stops and the next check is 08:00 tomorrow; at 07:00 it stops and the
		// next check is 08:00 today.
		if (currentDate.compareTo(startTime) >= 0
				&& currentDate.compareTo(endTime) < 0) { // inside the allowed run window
			LogUtil.i(TAG, "Start PushServer....");

			startPushServer();

			clock.setTime(endTime);
			nextAlarmTime = clock.getTimeInMillis();
		} else { // outside the allowed run window
			LogUtil.i(TAG, "stop PushServer....");

			PushManager mPushManager = PushManager.getInstance(mContext);
			mPushManager.stopPushEngine();

			clock.setTime(startTime);
			if (currentDate.compareTo(endTime) > 0) { // start time point
														// is on the next day
				clock.add(Calendar.DATE, 1);
			}

			nextAlarmTime = clock.getTimeInMillis();
		}

		// Every path sets a positive time here, so each check schedules the next one and the chain
		// keeps going.
		if (nextAlarmTime > 0) {
			installSystemAlarm(nextAlarmTime);
		}
	}

	private BroadcastReceiver alarmClockBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.i(TAG, "get broadcast " + action);

			if (action.equals(BroadcastConstants.BOARDCAST_PUSH_ALARM)) {
				processAlarm(intent);
			}
		}

	};

	public void start() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs the first check off the calling thread; processAlarm does not read its
				// intent argument.
				processAlarm(null);
			}
		};
		thread.start();
	}

	public void stop() {
		uninstallSystemAlarm();
	}

	private boolean installSystemAlarm(long nextTime) {
		Intent intent = new Intent(BroadcastConstants.BOARDCAST_PUSH_ALARM);

		// Request code 0, no flags and the same action make this match the PendingIntent built in
		// uninstallSystemAlarm, so cancel removes it, and a new set replaces any earlier alarm.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock time even while the device sleeps; set is one-shot,
		// so processAlarm reschedules each time it fires.
		am.set(AlarmManager.RTC_WAKEUP, nextTime, pi);

		LogUtil.i(TAG, "next alarm will be call at "
				+ DateTimeUtil.formatDateTime(nextTime));

		return true;
	}

	public boolean uninstallSystemAlarm() {
		Intent intent = new Intent(BroadcastConstants.BOARDCAST_PUSH_ALARM);

		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);

		LogUtil.i(TAG, "cancel push server alarm");

		return true;
	}

	private Date parseDate(String dateString, int year, int month, int day) {
		Date date = null;
		try {
			// Only the hour and minute are parsed, e.g. "08:30", and the date fields are then
			// replaced; on a parse failure the error is printed and null is returned.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			date = format.parse(dateString);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, day);

			calendar.set(Calendar.MILLISECOND, 0);

			date = calendar.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	private void startPushServer() {
		if (mPushMeta != null) {
			final String userName = mPushMeta.uname;
			Thread thread = new Thread() {
				@Override
				public void run() {
					PushManager mPushManager = PushManager
							.getInstance(mContext);

					String prevousPushUser = null;

					PushMeta pushMeta = mPushManager.getPushMeta();
					if (pushMeta != null) {
						prevousPushUser = pushMeta.uname;
					}

					// The engine's user id is the user name plus the device id, joined by a
					// hyphen. A name that already carries the device id is used as it is.
					String deviceSuffix = "-" + SystemUtil.getDeviceID(mContext);
					// With user name u1 and device id D, the id becomes u1-D. Because
					// mPushMeta.uname is overwritten below with this id, the suffix check stops
					// the device id being appended twice on later starts.
					String pushUserId = userName.endsWith(deviceSuffix) ? userName
							: userName + deviceSuffix;

					// The engine is not restarted when it already runs for this same user id.
					if (mPushManager.pushServiceIsWorked()
							&& pushUserId.equals(prevousPushUser)) {
						return;
					}

					LogUtil.i(TAG ,"Push Server want to start");
					
					mPushMeta.uname = pushUserId;
					mPushManager.setPushMeta(mPushMeta);
					mPushManager.startPushEngine();
				}
			};
			thread.start();
		}
	}
}
