/*
 * Turns a push message into a status-bar notification. notify() logs its arguments and reads
 * operType, title and content from the message JSON; any missing value stays an empty string. It
 * then builds a notification with lights, sound, vibration and auto-cancel. If operType is
 * non-empty, tapping the notification opens MainTabActivity with that operType. Each notification
 * is posted under a fresh random id from a shared generator.
 */
package com.iss.ua.common.component.push.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Notifier {
	private static final String LOGTAG = Notifier.class.getSimpleName();

	/**
	 * Shared by all instances and seeded once with the load time; nextInt() supplies the id passed
	 * to NotificationManager.notify.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	public void notify(String notificationId, String apiKey, String title,
			String message, String uri) {
		LogUtil.d(LOGTAG, "notify()...");
		LogUtil.d(LOGTAG, "notificationId=" + notificationId);
		LogUtil.d(LOGTAG, "notificationApiKey=" + apiKey);
		LogUtil.d(LOGTAG, "notificationTitle=" + title);
		LogUtil.d(LOGTAG, "notificationMessage=" + message);
		LogUtil.d(LOGTAG, "notificationUri=" + uri);

		// 解析推送消息内容
		String operType = "";
		String tickerText = "";
		String notifyText = "";
		// Keys are read in order, so a failure keeps what was already read: with no "content" key,
		// operType and tickerText are set and notifyText stays "". Input that is not JSON leaves
		// all three empty.
		try {
			JSONObject json = new JSONObject(message);

			LogUtil.e("pushJson", json.toString());

			operType = json.getString("operType");
			tickerText = json.getString("title");
			notifyText = json.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Notification notification = new Notification();
		// 1.设置通知提示消息
		notification.icon = R.drawable.ic_launcher;
		// LED
		notification.defaults = Notification.DEFAULT_LIGHTS;
		//声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		//震动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 点击后删除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		/* 通知产生的时间，会在通知信息里显示 */
		notification.when = System.currentTimeMillis();
		/* 设置通知在状态栏显示的通知信息 */
		notification.tickerText = tickerText;

		// 2.设置通知内容
		// PendingIntent用于单击Notification后的动作
		PendingIntent contentIntent = null;
		// getString never returns null, so only the length check matters; an empty operType leaves
		// the notification without a click action.
		if (operType != null && operType.length() > 0) {
			Intent launchIntent = new Intent(
					"org.androidpn.client.NOTIFICATION_CLICKED");
			Application ua = (Application) context.getApplicationContext();

			// setClass makes the intent explicit, so MainTabActivity is the target and the action
			// string only travels along as data.
			launchIntent.setClass(this.context, MainTabActivity.class);
			// 设置启动模式
			launchIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			launchIntent.putExtra("main_tab_tag", operType);
			launchIntent.putExtra("isPush", true);
			launchIntent.putExtra("operType", operType);
			// Request code 0 with FLAG_UPDATE_CURRENT means a later push updates the extras of the
			// matching existing PendingIntent instead of creating another.
			contentIntent = PendingIntent.getActivity(this.context,
					0, launchIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(this.context, tickerText, notifyText,
					contentIntent);
		} else {
			// contentIntent is still null here, so tapping only dismisses the notification.
			notification.setLatestEventInfo(this.context, tickerText, notifyText,
					contentIntent);
		}

		// 3.把通知发送到通知栏，使用随机数作为通知标识
		notificationManager.notify(random.nextInt(), notification);
	}
}
