/*
 * Opens a Cordova module page in CubeAndroid after a real login to the stub server as user 10001.
 * It then calls plug-in actions through the _cordovaNative interface, as the page's cordova.exec
 * would. Answers are read from the last JavaScript the shadowed web view evaluated, which starts
 * with cordova.callbackFromNative and the call's id; exec numbers the ids from a counter so each
 * answer can be matched to its call. Tests drive dialogs, alarms, notifications, child activities
 * and their results by hand, and check what the server stored. AddressBook stands in for the
 * system contacts provider.
 */
package common.extras.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotro.bsl.view.CubeAndroid;
import common.extras.plugins.alarm.CalendarNoticeManager;
import com.tellenia.AppRun;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

/** A Cordova module page: its cordova.exec calls reach the plug-ins and the results come back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class PluginTest {

	private CubeAndroid page;
	private CordovaWebView web;
	/**
	 * JUnit makes a new instance for each test, so ids restart at Plugin0 in every test.
	 */
	private int calls;

	@Before
	public void logInAndOpenPage() throws Exception {
		// Called only so the stub server is running before the login request is sent.
		AppRun.server();
		JSONObject user = new JSONObject().put("account", "10001").put("password", "abc123").put("captcha", "").put("randomCode", "");
		// A status other than 0 fails setup here, before any plug-in call that needs a session.
		assertEquals(0, (int) new AccountNetBiz(RuntimeEnvironment.getApplication()).loginOpenAPI(user).status);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CubeAndroid.class).putExtra("from", "web")
				.putExtra("url", "file:///data/www/com.tellenia.orders/index.html").putExtra("title", "My orders");
		page = AppRun.open(CubeAndroid.class, intent);
		// find walks the whole window view tree depth-first and returns the first CordovaWebView
		// it meets.
		web = (CordovaWebView) find(page.getWindow().getDecorView(), v -> v instanceof CordovaWebView);
	}

	/** The page's cordova.exec(ok, fail, "Plugin", action, args); returns the callback id. */
	private String exec(String action, String args) {
		// The post-increment gives Plugin0, then Plugin1 and so on; the answer for a call carries
		// the same id.
		String id = "Plugin" + calls++;
		((CordovaWebView) shadowOf(web).getJavascriptInterface("_cordovaNative")).exec("Plugin", action, id, args);
		return id;
	}

	/** Waits for the answer to the call and returns the arguments handed to its callback. */
	private String answer(String id) {
		// Only a success answer matches: the id, true, status 1, then the opening of the argument
		// array.
		String head = "cordova.callbackFromNative(\"" + id + "\",true,1,[";
		AppRun.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(head));
		String js = shadowOf(web).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith(head));
		// Keeps the text between the array's opening bracket and the last "],". For
		// callbackFromNative("Plugin1",true,1,["x"],false) the result is "x", quotes included.
		return js.substring(head.length(), js.lastIndexOf("],"));
	}

	@Test
	public void actionsRunAndAnswerThePage() throws Exception {
		assertEquals("file:///data/www/com.tellenia.orders/index.html", shadowOf(web).getLastLoadedUrl());
		// The toast exists only after the main looper runs, hence the settle before reading
		// Robolectric's latest toast.
		exec("showToast", "[\"已保存\",1000]");
		AppRun.settle(200);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// The saveValue answer is never awaited. readValue returning the stored string, with its
		// quotes, shows the save was done first.
		exec("saveValue", "[\"lastOrder\",\"SO0000000002\"]");
		assertEquals("\"SO0000000002\"", answer(exec("readValue", "[\"lastOrder\"]")));

		// The reply is the server's JSON and is checked only loosely, for a field name and a
		// value.
		String reply = answer(exec("get", "[\"/gbss-mobile/front/gbss-mobile-account/account/getMyInfo\",\"{}\"]"));
		assertTrue(reply, reply.contains("dealerPostCode") && reply.contains("20"));

		// openPage starts a separate WebActivity with the URL instead of loading it in this page.
		exec("openPage", "[\"http://127.0.0.1/help.html\",false,\"\"]");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/help.html", next.getStringExtra("url"));
	}

	@Test
	public void aWeChatPaymentTellsThePageItFailed() {
		// Unlike the ctsCmd call in WebBridgeTest, the order object is passed here as a JSON
		// string, so its quotes are escaped twice.
		com.tellenia.webviewcomponent.webapp.ui.WebBridgeTest.installWeChat(page);
		assertEquals("0", answer(exec("wechatPay", "[0,\"{\\\"prePayId\\\":\\\"wx01\\\"}\"]")));
	}

	/** Types into the password dialog and confirms (the loading dialog comes and goes over it); returns what it shows. */
	private String typePassword(Dialog dialog, String pwd) {
		View root = dialog.getWindow().getDecorView();
		((EditText) find(root, v -> v instanceof EditText && v.getVisibility() == View.VISIBLE)).setText(pwd);
		find(root, v -> v instanceof TextView && "确认".contentEquals(((TextView) v).getText())).performClick();
		AppRun.settle(1000);
		// An empty result means the dialog has closed. Callers read that as the password being
		// accepted or the attempts running out.
		return dialog.isShowing() ? AppRun.texts(root) : "";
	}

	/**
	 * Depth-first, parent before children. Gives null when nothing matches, and callers then fail
	 * when they use the result.
	 */
	private static View find(View v, Predicate<View> which) {
		if (which.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View e = find(((ViewGroup) v).getChildAt(i), which);
			if (e != null) return e;
		}
		return null;
	}

	@Test
	public void theBusinessPasswordIsCheckedByTheServer() {
		// The id is kept from the call made before typing, because the answer only arrives once
		// the dialog is confirmed.
		String id = exec("confirmBusinessPwd", "[]");
		AppRun.settle(300);
		assertEquals("", typePassword(ShadowDialog.getLatestDialog(), "abc123"));
		assertEquals("\"true\"", answer(id));
	}

	@Test
	public void fiveWrongPasswordsEndTheSession() {
		exec("confirmBusinessPwd", "[]");
		AppRun.settle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Attempt i leaves 5 - i tries: after wrong1 the dialog shows 4, and after wrong4 it shows
		// 1.
		for (int i = 1; i <= 4; i++) {
			String shown = typePassword(dialog, "wrong" + i);
			assertTrue(shown, shown.contains("您还可以输入" + (5 - i) + "次"));
		}
		// The fifth wrong password closes the dialog and puts the session timeout tip on the page.
		assertEquals("", typePassword(dialog, "wrong5"));
		assertTrue(AppRun.screen(page), AppRun.screen(page).contains(page.getString(com.tellenia.R.string.session_timeout_tip)));
	}

	@Test
	public void aCalendarReminderIsAddedListedFiredAndRemoved() throws Exception {
		// The manager is one per process; the test JVM runs many app starts, so this one's start makes its own.
		java.lang.reflect.Field one = CalendarNoticeManager.class.getDeclaredField("noticaManager");
		one.setAccessible(true);
		one.set(null, null);
		CalendarNoticeManager.init(RuntimeEnvironment.getApplication());
		// Cuts now down to whole seconds, because the date format below has no milliseconds, then
		// adds an hour. For example 12345 ms becomes 12000 + 3600000 = 3612000, so the alarm time
		// can be compared exactly.
		long at = System.currentTimeMillis() / 1000 * 1000 + 3600000;
		JSONObject task = new JSONObject().put("taskId", "T1").put("title", "拜访客户").put("repeatInterval", "0").put("repeatNumber", "0")
				.put("firstTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
		// The argument is a JSON array holding one string, and that string is itself a JSON array
		// of task objects.
		assertEquals("\"true\"", answer(exec("addNotification", new JSONArray().put(new JSONArray().put(task).toString()).toString())));
		assertTrue(answer(exec("getNotification", "[]")).contains("拜访客户"));

		AlarmManager alarms = (AlarmManager) page.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(at, alarm.getTriggerAtMs());
		// Sending the scheduled PendingIntent stands in for the alarm going off.
		alarm.operation.send();
		NotificationManager notices = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.await(() -> !shadowOf(notices).getAllNotifications().isEmpty());
		// The notification's text extra must carry the task title.
		assertEquals("拜访客户", shadowOf(notices).getAllNotifications().get(0).extras.getString("android.text"));

		// Removing by taskId must do two things: empty the list, answered as the string "[]", and
		// cancel the scheduled alarm.
		assertEquals("\"true\"", answer(exec("removeNotification", "[{\"taskId\":\"T1\"}]")));
		assertEquals("\"[]\"", answer(exec("getNotification", "[]")));
		assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void aChosenPhotoIsCroppedAndUploadedToTheServer() throws Exception {
		java.io.File photo = new java.io.File(page.getCacheDir(), "face.png");
		// A real 40 by 30 PNG in the cache stands for the photo picked from the gallery.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		String id = exec("chooseCropPhotoToH5", "[]");
		AppRun.settle(300);
		// Choosing from the album opens an intermediate activity, which starts the gallery
		// request; the test answers that request with the file's URI.
		AppRun.tap(page, "从相册选择");
		android.app.Activity choose = AppRun.follow(page);
		shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		android.app.Activity crop = AppRun.follow(choose);
		AppRun.tap(crop, "确定");
		// Robolectric does not pass results between activities by itself. So the crop result goes
		// to the chooser, and the chooser's result goes to the page, by hand.
		shadowOf(choose).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		shadowOf(page).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// The answer is a quoted JSON string. Wrapping it in brackets lets JSONArray unquote it
		// before the pic path is read from the object inside.
		String pic = new JSONObject(new JSONArray("[" + answer(id) + "]").getString(0)).getString("pic");
		assertEquals(40, android.graphics.BitmapFactory.decodeFile(pic).getWidth());

		// The reply must name the photoId of the last photo the server kept, with the type given
		// as the second argument.
		String reply = answer(exec("uploadPhoto", new JSONArray().put(pic).put("head").toString()));
		com.google.gson.JsonArray kept = AppRun.server().store.user("10001").getAsJsonArray("photos");
		com.google.gson.JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
		assertTrue(reply, reply.contains(last.get("photoId").getAsString()));
		assertEquals("head", last.get("photoType").getAsString());
	}

	@Test
	public void aScannedQrCodeIsReadToThePage() throws Exception {
		com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode("SO0000000002", com.google.zxing.BarcodeFormat.QR_CODE, 120, 120);
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
		// Copies the matrix into a bitmap pixel by pixel, black where a module is set and white
		// elsewhere, because BitMatrix is not an Android image.
		for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		java.io.File file = new java.io.File(page.getCacheDir(), "code.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The static picture path is set before scanBarcode starts the capture screen.
		com.tellenia.google.zxing.view.CaptureActivity.picture = file.getPath();
		String id = exec("scanBarcode", "[true]");
		android.app.Activity camera = AppRun.follow(page);
		// The capture screen's result is handed back to the page by hand, as in the photo test.
		shadowOf(page).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		JSONObject scan = new JSONObject(new JSONArray("[" + answer(id) + "]").getString(0));
		assertEquals("SO0000000002", scan.getString("text"));
		assertEquals("QR_CODE", scan.getString("format"));
	}

	/** The phone's address book: two contacts, one in a group. */
	public static class AddressBook extends android.content.ContentProvider {
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] cols, String where, String[] args, String order) {
			// The first path segment picks the table. groups gives one group with id 7, contacts
			// gives ids 1 and 2, and anything else is treated as contact data.
			String table = uri.getPathSegments().get(0);
			if (table.equals("groups")) return rows(new String[] { "_id", "title" }, 7, "客户");
			if (table.equals("contacts")) return rows(new String[] { "_id" }, 1, 2);
			String item = "vnd.android.cursor.item/";
			// A selection ending in =1 gives contact 1 a name, a phone and membership in group 7.
			// Any other selection gives contact 2 a name and a phone only. The caller's projection
			// must have three columns to match these triples.
			return where.endsWith("=1") ? rows(cols, 1, item + "name", "王芳", 1, item + "phone_v2", "13900000001", 1, item + "group_membership", "7")
					: rows(cols, 2, item + "name", "赵强", 2, item + "phone_v2", "13900000002");
		}

		private static android.database.MatrixCursor rows(String[] cols, Object... values) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
			// The flat values are cut into rows of cols.length each. With cols _id and title and
			// values 7 and the title, this gives one row. A short last group is padded with nulls
			// by copyOfRange.
			for (int i = 0; i < values.length; i += cols.length) c.addRow(java.util.Arrays.copyOfRange(values, i, i + cols.length));
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String w, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String w, String[] a) { return 0; }
	}

	@Test
	public void pickedContactsAreUploadedToTheServer() throws Exception {
		// Registers AddressBook under the contacts authority, so the app's contact queries reach
		// it instead of the real provider.
		org.robolectric.Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
		String id = exec("uploadContacts", "[]");
		android.app.Activity contacts = AppRun.follow(page);
		assertTrue(AppRun.screen(contacts), AppRun.screen(contacts).contains("王芳") && AppRun.screen(contacts).contains("赵强"));
		AppRun.tap(contacts, "全选");
		AppRun.tap(contacts, "上传");
		// The result is only complete once the contacts screen is finishing, so the test waits for
		// that before passing it back.
		AppRun.await(contacts::isFinishing);
		// The request intent comes from the page's started-for-result record, so the request code
		// matches the one the plug-in expects.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(contacts).getResultCode(),
				shadowOf(contacts).getResultIntent());
		assertTrue(answer(id), answer(id).contains("已保存2位联系人"));
		String kept = AppRun.server().store.user("10001").get("customers").toString();
		// The server's customer list must now hold both contacts, checked by a name and both phone
		// numbers.
		assertTrue(kept, kept.contains("王芳") && kept.contains("13900000001") && kept.contains("13900000002"));
	}

	@Test
	public void aFileIsDownloadedAndOpened() throws Exception {
		String url = AppRun.server().url() + "/cdn/ads/AD01_s.png";
		// isNotExist true makes the plug-in ask before downloading, rather than opening the file
		// straight away.
		exec("openLocalFile", new JSONArray().put(new JSONObject().put("downloadUrl", url).put("fileName", "offer.png").put("isNotExist", true)).toString());
		AppRun.settle(300);
		assertTrue(AppRun.screen(page), AppRun.screen(page).contains("文件尚未下载，是否现在下载？"));
		AppRun.tap(page, "确定");
		// The viewer intent is only started after the download ends, so the test polls without
		// consuming it.
		AppRun.await(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("image/png", open.getType());
		byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(open.getData().getPath()).toPath());
		assertEquals("offer.png", open.getData().getLastPathSegment());
		// Bytes 1 to 3 of every PNG file are the ASCII letters PNG, which shows the saved file
		// holds the image bytes.
		assertEquals("PNG", new String(saved, 1, 3, "US-ASCII"));
	}
}
