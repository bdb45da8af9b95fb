package com.tellenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.iss.ua.common.component.push.PushManager;
import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.pushserver.PushServerAlarmManager;
import com.tellenia.modules.welcome.ui.Welcome;
import com.tellenia.push.io.workplus.foreverht.im.sdk.ImSocketService;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.PushApi;

/** Push messages end to end: log-in registers and connects, messages arrive, are kept, acknowledged and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class PushJobsTest {
	final Context c = RuntimeEnvironment.getApplication();
	final PushApi push = AppRun.server().push;
	ImSocketService service;

	/** The push singletons keep the first context they get: each test is a fresh process. */
	@Before
	public void freshProcess() throws Exception {
		ImSocketService.closeConnection();
		for (Class<?> k : new Class<?>[] { PushMessageManager.class, PushNoticeManager.class, PushSettingManager.class,
				PushManager.class, PushServerAlarmManager.class }) {
			for (Field f : k.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == k) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		TelleniaPreferenceManager.instance().savePushStart(c, "00:00");
		TelleniaPreferenceManager.instance().savePushEnd(c, "23:59");
		TelleniaPreferenceManager.instance().saveCurrentVersion(c, "1.0");
	}

	/** Starts the app to its home, logs in there as 10001, and has the system create the socket service. */
	HomeGroupActivity logIn() throws Exception {
		Activity s = AppRun.open(Welcome.class);
		AppRun.tap(s, "稍后提醒");
		s = AppRun.follow(s);
		AppRun.tap(s, "进入首页");
		s = AppRun.follow(s);
		AppRun.tap(s, "登录");
		LoginActivity login = (LoginActivity) AppRun.follow(s);
		Field random = LoginActivity.class.getDeclaredField("randomCode");
		random.setAccessible(true);
		((EditText) login.findViewById(R.id.card_num_edit)).setText("10001");
		((EditText) login.findViewById(R.id.password_edit)).setText("abc123");
		((EditText) login.findViewById(R.id.check_edit)).setText(AppRun.server().captcha((String) random.get(login)));
		login.findViewById(R.id.login_btn).performClick();
		service = Robolectric.buildService(ImSocketService.class).create().get();
		assertTrue(AppRun.await(() -> push.connected("10001")));
		return (HomeGroupActivity) s;
	}

	List<Notification> shown() {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	List<PushNoticeMsg> unread() {
		return PushMessageManager.getInstance(c).findCurrentUnReadPushNoticeMsg();
	}

	@Test
	public void messageArrivesIsKeptAcknowledgedShownAndOpensItsModule() throws Exception {
		logIn();
		String id = push.push("10001", "新品上架", "春季新品", "news");
		assertTrue(AppRun.await(() -> push.delivered(id) && shown().size() == 1));
		Notification n = shown().get(0);
		assertEquals("新品上架", shadowOf(n).getContentText());
		assertEquals(id, unread().get(0).getMsgId());
		HomeGroupActivity home = AppRun.open(HomeGroupActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		assertEquals("news", com.tellenia.chameleon.Application.application.pushUrl);
		assertTrue("opening the module reads the message", unread().isEmpty());
		home.finish();
	}

	@Test
	public void messagesSentWhileAwayArriveOnceAtTheNextConnection() throws Exception {
		String id = push.push("10001", "离线消息", "您有新订单", "news");
		logIn();
		assertTrue(AppRun.await(() -> push.delivered(id) && shown().size() > 0));
		AppRun.settle(1000);
		assertEquals(1, shown().size());
		PushMessageManager.getInstance(c).save(unread().get(0));
		AppRun.settle(1000);
		assertEquals("a message already kept is not shown again", 1, shown().size());
	}

	@Test
	public void aDroppedConnectionReconnects() throws Exception {
		logIn();
		push.drop("10001");
		assertTrue(AppRun.await(() -> ImSocketService.connectionError));
		service.reConnectionTimerReset();
		assertTrue(AppRun.await(() -> push.connected("10001")));
		String id = push.push("10001", "重连", "连接已恢复", "news");
		assertTrue(AppRun.await(() -> push.delivered(id)));
	}

	@Test
	public void outsideTheSetHoursPushIsOffUntilTheStart() throws Exception {
		logIn();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, 2);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, 30);
		String hhmm = "%d:%02d";
		TelleniaPreferenceManager.instance().savePushStart(c, String.format(hhmm, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)));
		TelleniaPreferenceManager.instance().savePushEnd(c, String.format(hhmm, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)));
		PushServerAlarmManager.getInstance(c).start();
		assertTrue(AppRun.await(() -> !push.connected("10001")));
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		long next = shadowOf(am).getScheduledAlarms().stream().filter(a -> a.type == AlarmManager.RTC_WAKEUP).findFirst().get().triggerAtTime;
		assertEquals(start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE), (next / 60000 + start.get(Calendar.ZONE_OFFSET) / 60000) % 1440);
	}

	@Test
	public void noticeSoundAndVibrationSettingsAreKept() throws Exception {
		logIn();
		PushSettingManager.getInstance(c).setPushVoice(false);
		String id = push.push("10001", "静音", "只震动", "news");
		assertTrue(AppRun.await(() -> shown().size() == 1));
		int defaults = shown().get(0).defaults;
		assertEquals(0, defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_VIBRATE, defaults & Notification.DEFAULT_VIBRATE);
		PushSettingManager.getInstance(c).setPushNotice(c, false);
		String quiet = push.push("10001", "不提醒", "不通知", "news");
		assertTrue(AppRun.await(() -> push.delivered(quiet)));
		AppRun.settle(500);
		assertEquals("with notices off a message is kept but not shown", 1, shown().size());
		assertEquals(2, unread().size());
		assertFalse(id.equals(quiet));
	}
}
