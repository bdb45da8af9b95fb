/*
 * Tests push messages from log-in to notification. Logging in through the Welcome, home and
 * LoginActivity screens registers with the push server, and the created ImSocketService connects;
 * messages sent through PushApi are then delivered, stored as unread, shown as notifications and
 * opened. The push managers are singletons that hold the first context they get, so freshProcess
 * clears their static instances and the socket before each test and widens push hours to the whole
 * day; end destroys the service afterwards. The hour tests check both that the socket closes
 * outside the set hours and that an RTC_WAKEUP alarm is set for the start.
 */
package com.tellenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.EditText;

import com.iss.ua.common.component.push.PushManager;
import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.pushserver.PushServerAlarmManager;
import com.tellenia.modules.setting.ui.info.SetPushActivity;
import com.tellenia.modules.welcome.ui.Welcome;
import com.tellenia.push.io.workplus.foreverht.im.sdk.ImSocketService;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PushApi;

/** Push messages end to end: log-in registers and connects, messages arrive, are kept, acknowledged and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class PushJobsTest {
	final Context c = RuntimeEnvironment.getApplication();
	/**
	 * The server's push side, used to send messages and to check delivery and connection.
	 */
	final PushApi push = AppRun.server().push;
	/**
	 * Set by logIn; end destroys it so its timers stop between tests.
	 */
	ServiceController<ImSocketService> service;

	/** The push singletons keep the first context they get: each test is a fresh process. */
	@Before
	public void freshProcess() throws Exception {
		ImSocketService.closeConnection();
		for (Class<?> k : new Class<?>[] { PushMessageManager.class, PushNoticeManager.class, PushSettingManager.class,
				PushManager.class, PushServerAlarmManager.class }) {
			for (Field f : k.getDeclaredFields()) {
				// Only static fields of the class's own type are cleared, so the next getInstance
				// builds a new singleton with this test's context.
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == k) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Hours from 00:00 to 23:59 keep push on whatever time the test runs, until the hour tests
		// set their own.
		TelleniaPreferenceManager.instance().savePushStart(c, "00:00");
		TelleniaPreferenceManager.instance().savePushEnd(c, "23:59");
		TelleniaPreferenceManager.instance().saveCurrentVersion(c, "1.0");
	}

	/** The process ends: the service stops its timers and the socket closes. */
	@After
	public void end() {
		if (service != null) {
			service.destroy();
		}
		ImSocketService.closeConnection();
	}

	/** Starts the app to its home, logs in there as 10001, and has the system create the socket service. */
	HomeGroupActivity logIn() throws Exception {
		Activity s = AppRun.open(Welcome.class);
		AppRun.tap(s, "确定");
		AppRun.tap(s, "稍后提醒");
		s = AppRun.follow(s);
		AppRun.tap(s, "进入首页");
		s = AppRun.follow(s);
		AppRun.tap(s, "登录");
		LoginActivity login = (LoginActivity) AppRun.follow(s);
		// The captcha answer depends on the random code the screen requested, which is private, so
		// reflection reads it for the server's captcha helper.
		Field random = LoginActivity.class.getDeclaredField("randomCode");
		random.setAccessible(true);
		((EditText) login.findViewById(R.id.card_num_edit)).setText("10001");
		((EditText) login.findViewById(R.id.password_edit)).setText("abc123");
		((EditText) login.findViewById(R.id.check_edit)).setText(AppRun.server().captcha((String) random.get(login)));
		login.findViewById(R.id.login_btn).performClick();
		// Robolectric does not start services by itself, so the socket service is created here as
		// the system would create it.
		service = Robolectric.buildService(ImSocketService.class).create();
		// The connection is made asynchronously after log-in and service creation.
		assertTrue(AppRun.await(() -> push.connected("10001")));
		// s is the home screen that the log-in was started from.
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
		// Waits for both delivery on the server and exactly one notification.
		assertTrue(AppRun.await(() -> push.delivered(id) && shown().size() == 1));
		Notification n = shown().get(0);
		assertEquals("新品上架", shadowOf(n).getContentText());
		assertEquals(id, unread().get(0).getMsgId());
		// Opens the home screen with the intent the notification would fire.
		HomeGroupActivity home = AppRun.open(HomeGroupActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		assertTrue("the News module opens to its install", AppRun.screen(home).contains("[News] [最新版本:1.2.0] [请进行首次安装"));
		assertTrue("opening the module reads the message", unread().isEmpty());
	}

	@Test
	public void messagesSentWhileAwayArriveOnceAtTheNextConnection() throws Exception {
		String id = push.push("10001", "离线消息", "您有新订单", "news");
		logIn();
		assertTrue(AppRun.await(() -> push.delivered(id) && shown().size() > 0));
		// Extra time in which a second showing of the same message would appear.
		AppRun.settle(1000);
		assertEquals(1, shown().size());
		// Saving the message again, as a repeated arrival would, must not add a notification.
		PushMessageManager.getInstance(c).save(unread().get(0));
		AppRun.settle(1000);
		assertEquals("a message already kept is not shown again", 1, shown().size());
	}

	@Test
	public void aDroppedConnectionReconnects() throws Exception {
		logIn();
		push.drop("10001");
		// connectionError is static on ImSocketService, so it can be polled without the service
		// instance.
		assertTrue(AppRun.await(() -> ImSocketService.connectionError));
		// Calls the service's reconnection step directly, so the test does not wait for it.
		service.get().reConnectionTimerReset();
		assertTrue(AppRun.await(() -> push.connected("10001")));
		String id = push.push("10001", "重连", "连接已恢复", "news");
		assertTrue(AppRun.await(() -> push.delivered(id)));
	}

	@Test
	public void outsideTheSetHoursPushIsOffUntilTheStart() throws Exception {
		logIn();
		// a start two hours from now (or, late in the evening, an end at 1:00 after the start at 0:00)
		boolean late = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21;
		// For example, at 14:10 the start is set to 16:00.
		int hour = late ? 1 : Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2;
		SetPushActivity set = AppRun.open(SetPushActivity.class);
		pick(set, late ? R.id.set_push_end : R.id.set_push_start, hour, 0);
		set.findViewById(R.id.push_setting_back).performClick();
		assertOffUntil(late ? 0 : hour, 0);
	}

	/** Both ends picked, in either order, take effect as one does: e.g. 17:00-23:30 while now is before 17:00. */
	@Test
	public void bothSetHoursTakeEffect() throws Exception {
		logIn();
		boolean late = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21;
		int hour = late ? 1 : Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2;
		SetPushActivity set = AppRun.open(SetPushActivity.class);
		pick(set, R.id.set_push_start, hour, 0);
		// At 14:10 this sets 16:00 to 23:30, which leaves now outside the hours, so push is off
		// until 16:00; late in the evening it sets 1:00 to 2:30.
		pick(set, R.id.set_push_end, late ? 2 : 23, 30);
		set.findViewById(R.id.push_setting_back).performClick();
		assertOffUntil(hour, 0);
		assertEquals(late ? "2:30" : "23:30", TelleniaPreferenceManager.instance().getPushEnd(c));

		set = AppRun.open(SetPushActivity.class);
		// This time the end is picked first and then a start at half past, which must move the
		// wake-up to hour:30.
		pick(set, R.id.set_push_end, late ? 3 : 23, 0);
		pick(set, R.id.set_push_start, hour, 30);
		set.findViewById(R.id.push_setting_back).performClick();
		assertOffUntil(hour, 30);
	}

	void pick(SetPushActivity set, int side, int hour, int minute) {
		set.findViewById(side).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timer_picker)).setCurrentHour(hour);
		((TimePicker) picker.findViewById(R.id.timer_picker)).setCurrentMinute(minute);
		// No wait here; assertOffUntil polls instead.
		picker.findViewById(R.id.btn_set).performClick();
	}

	/** The socket is closed and the wake-up alarm is set for the start at hour:minute. */
	void assertOffUntil(int hour, int minute) {
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		Calendar at = Calendar.getInstance();
		// Polls until the socket is gone and some RTC_WAKEUP alarm fires at the given minute;
		// anyMatch stops at the first match, so at holds that alarm's time.
		assertTrue(AppRun.await(() -> !push.connected("10001") && shadowOf(am).getScheduledAlarms().stream().anyMatch(a -> {
			at.setTimeInMillis(a.triggerAtTime);
			return a.type == AlarmManager.RTC_WAKEUP && at.get(Calendar.MINUTE) == minute;
		})));
		// The hour is checked afterwards, on the alarm that matched the minute.
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void noticeSoundAndVibrationSettingsAreKept() throws Exception {
		logIn();
		// With sound turned off, vibration stays on.
		PushSettingManager.getInstance(c).setPushVoice(false);
		push.push("10001", "静音", "只震动", "news");
		assertTrue(AppRun.await(() -> shown().size() == 1));
		int defaults = shown().get(0).defaults;
		// Bit tests on defaults: DEFAULT_SOUND must be clear and DEFAULT_VIBRATE set.
		assertEquals(0, defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_VIBRATE, defaults & Notification.DEFAULT_VIBRATE);
		// With notices off, the next message is kept but no notification is added.
		PushSettingManager.getInstance(c).setPushNotice(c, false);
		String quiet = push.push("10001", "不提醒", "不通知", "news");
		assertTrue(AppRun.await(() -> push.delivered(quiet)));
		// A short wait in which a notification would show if one were going to.
		AppRun.settle(500);
		assertEquals("with notices off a message is kept but not shown", 1, shown().size());
		// Both messages are unread: the one shown and the quiet one.
		assertEquals(2, unread().size());
	}
}
