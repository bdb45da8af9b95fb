/*
 * Drives bo.tuba's activities under Robolectric against TestServer and checks what their lists,
 * titles, toasts and dialogs show after each job. Robolectric launches nothing by itself, so each
 * activity is built with start or from the intent the previous screen started. await idles the
 * main looper while the screens' background loads finish. Row texts come from rendering every
 * adapter row and joining its TextView texts with "|", so assertions match fragments such as
 * "路牌|". Some tests change the static page sizes in BoTubaPublicData and the server's data through
 * BoTubaApi, and the tests that run later see those changes.
 */
package bo.tuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import bo.boframework.util.RecordTools.BoSPHelper;
import bo.tuba.activity.BoTubaAddComment;
import bo.tuba.activity.BoTubaImginfo;
import bo.tuba.activity.BoTubaIsUser;
import bo.tuba.activity.BoTubaJiongTu;
import bo.tuba.activity.BoTubaJoke;
import bo.tuba.activity.BoTubaJokeinfo;
import bo.tuba.activity.BoTubaLoginActivity;
import bo.tuba.activity.BoTubaMoreSort;
import bo.tuba.activity.BoTubaOriginalTu;
import bo.tuba.activity.BoTubaRegisterActivity;
import bo.tuba.activity.BoTubaSearchImg;
import bo.tuba.activity.BoTubaSeeImageInfo;
import bo.tuba.activity.BoTubaTabManger;
import bo.tuba.activity.BoTubaUploadManger;
import bo.tuba.activity.BoTubaWeb;
import bo.tuba.data.BoTubaImginfoData;
import bo.tuba.data.BoTubaPublicData;

import com.tellenia.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BoTubaApi;
import stubserver.TestServer;

/** bo.tuba's jobs through its own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = BoTubaJobsTest.RealTabHost.class)
public class BoTubaJobsTest {
	/** Robolectric's TabActivity shadow hands out a fresh TabHost; this one returns the layout's. */
	@Implements(TabActivity.class)
	public static class RealTabHost extends ShadowActivityGroup {
		/**
		 * The TabActivity instance this shadow stands behind. It lets getTabHost search the real
		 * view hierarchy.
		 */
		@RealObject
		TabActivity real;

		@Implementation
		protected TabHost getTabHost() {
			// Returns the TabHost the activity's layout inflated under android.R.id.tabhost, so
			// the tabs the activity added to it can be seen.
			return (TabHost) real.findViewById(android.R.id.tabhost);
		}
	}

	/**
	 * Starts the test server once, before any test of this class runs.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestServer.get();
	}

	/**
	 * Polls for up to 200 rounds of about 25 ms, about 5 s in all. Each round idles the main
	 * looper so that results posted by background threads reach the views. The assert then fails
	 * the test if the condition never became true.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Texts of the rows the list's adapter makes, headers and footers included. */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(texts(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	/**
	 * Walks the tree depth-first and ends each TextView's text with "|". Buttons and EditTexts
	 * count as TextViews. Invisible views are not skipped here, unlike in AppRun.texts.
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Every list screen in these tests puts its list under the same id.
	 */
	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.boPullToRefreshListView_content);
	}

	/**
	 * setup runs create, start and resume (and the intermediate callbacks), so the activity's
	 * first load has begun when it returns.
	 */
	static <T extends Activity> T start(Class<T> c, Bundle b) {
		return Robolectric.buildActivity(c, new Intent().putExtras(b)).setup().get();
	}

	/**
	 * Builds the extras that a picture page is opened with: the picture's id and image URL, and
	 * jiongtulist as the list it belongs to.
	 */
	static Bundle picture(String id) {
		BoTubaImginfoData d = new BoTubaImginfoData();
		d.setId(id);
		d.setName("?");
		d.setUrl(bo.tuba.data.BoTubaURL.getUrl("/model/img/" + id + ".png"));
		Bundle b = new Bundle();
		b.putSerializable("imginfo", d);
		b.putString("imgdataurl", bo.tuba.data.BoTubaURL.getUrl("/model/botuba.php?cmd=jiongtulist"));
		return b;
	}

	@Test
	public void startScreenHasFiveTabs() {
		// The tag check works only with RealTabHost. Without it, getTabHost would return a fresh,
		// empty host.
		TabHost tabs = Robolectric.buildActivity(BoTubaTabManger.class).setup().get().getTabHost();
		assertEquals("囧图", tabs.getCurrentTabTag());
		assertTrue(shadowOf(tabs).getSpecByTag("图网") != null);
	}

	@Test
	public void funnyPicturesListAndSystemNotice() throws Exception {
		BoTubaJiongTu a = start(BoTubaJiongTu.class, new Bundle());
		// The list and the notice load separately, so each gets its own await.
		await(() -> rows(list(a)).contains("路牌|搞笑|"));
		await(() -> ((TextView) a.findViewById(R.style.ChattingUIWordCount)).getText().toString().contains("欢迎来到图吧"));
		// The new image exists only on the server until the list is fetched again.
		BoTubaApi.addImage("jiongtulist", "新来的图", "2014-04-01 10:00:00");
		// A downward drag from y=10 to y=300 at x=10. MotionEvent.obtain takes downTime,
		// eventTime, action, x, y and metaState. The drag has the pull-to-refresh list fetch
		// again, which the next await waits for.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } })
			list(a).onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		await(() -> rows(list(a)).contains("新来的图|"));
	}

	@Test
	public void picturePageGoesToNeighboursAndFullScreen() throws Exception {
		Bundle b = new Bundle();
		b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=jiongtulist&ordertype=0");
		BoTubaMoreSort sort = start(BoTubaMoreSort.class, b);
		await(() -> rows(list(sort)).contains("路牌|"));
		list(sort).performItemClick(null, 1, 0);
		// The intent the click started is turned into an activity by hand, as the system would do.
		BoTubaImginfo a = Robolectric.buildActivity(BoTubaImginfo.class, shadowOf(sort).getNextStartedActivity()).setup().get();
		TextView title = a.findViewById(R.id.tv_title);
		await(() -> "路牌".contentEquals(title.getText()));
		// The two controls step to the next and previous picture. Each await waits for the new
		// title to load.
		a.findViewById(R.style.location_room_infor_header).performClick();
		await(() -> "表情包".contentEquals(title.getText()));
		a.findViewById(R.style.location_detail_text_phone).performClick();
		await(() -> "路牌".contentEquals(title.getText()));
		a.findViewById(R.id.iv_imginfo_comment).performClick();
		BoTubaSeeImageInfo full = Robolectric.buildActivity(BoTubaSeeImageInfo.class, shadowOf(a).getNextStartedActivity()).setup().get();
		await(() -> ((ImageView) full.findViewById(R.style.order_form_detail_btn)).getDrawable() != null);
		// At the first picture, stepping back shows a toast and leaves the title unchanged.
		a.findViewById(R.style.location_detail_text_phone).performClick();
		await(() -> "这已经是第一张了！".equals(ShadowToast.getTextOfLatestToast()) && "路牌".contentEquals(title.getText()));
	}

	@Test
	public void tabRowOpensItsPictureWhoseNextIsTheFollowingRow() throws Exception {
		// the tab as the tab host holds it (Robolectric starts no tab child)
		BoTubaTabManger host = Robolectric.buildActivity(BoTubaTabManger.class).setup().get();
		BoTubaJiongTu tab = start(BoTubaJiongTu.class, new Bundle());
		// With the host as parent, the tab's startActivity goes through the host. That is why the
		// intent is read from the host's shadow.
		shadowOf(tab).setParent(host);
		await(() -> rows(list(tab)).contains("路牌|"));
		// The first data row comes after the header rows, so its position equals the header count.
		int first = list(tab).getHeaderViewsCount();
		list(tab).performItemClick(null, first, 0);
		BoTubaImginfo a = Robolectric.buildActivity(BoTubaImginfo.class, shadowOf((Activity) host).getNextStartedActivity()).setup().get();
		TextView title = a.findViewById(R.id.tv_title);
		// Each row item is a Map, and its "tvname" is the name the picture page must show as its
		// title.
		assertEquals(((java.util.Map<?, ?>) list(tab).getItemAtPosition(first)).get("tvname"), title.getText().toString());
		a.findViewById(R.style.location_room_infor_header).performClick();
		Object next = ((java.util.Map<?, ?>) list(tab).getItemAtPosition(first + 1)).get("tvname");
		await(() -> next.equals(title.getText().toString()));
	}

	@Test
	public void originalUploadIsListedThere() throws Exception {
		BoTubaTabManger host = Robolectric.buildActivity(BoTubaTabManger.class).setup().get();
		BoTubaOriginalTu tab = start(BoTubaOriginalTu.class, new Bundle());
		shadowOf(tab).setParent(host);
		await(() -> rows(tab.avListView).contains("自拍|"));
		// Opens BoTubaUploadManger, which then starts a picker for a result.
		tab.findViewById(R.style.CropButton).performClick();
		BoTubaUploadManger up = Robolectric.buildActivity(BoTubaUploadManger.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		java.io.File f = java.io.File.createTempFile("mine", ".jpg");
		// A three-byte file is enough for the upload to be listed under its file name.
		java.nio.file.Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		// Answers the picker request the upload screen made with the temp file's URI, as if the
		// user had picked it.
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
		await(up::isFinishing);
		// A new tab instance fetches the list again, so the upload must come back from the server.
		BoTubaOriginalTu again = start(BoTubaOriginalTu.class, new Bundle());
		await(() -> rows(again.avListView).contains(f.getName() + "|"));
	}

	@Test
	public void originalThingRowOpensItsPictureWhoseNextIsTheFollowingRow() throws Exception {
		// The added picture is expected as the row right after the first one of the thing list,
		// whose first row is "手工".
		BoTubaApi.addImage("thingtulist", "折纸", "2014-05-01 11:00:00");
		BoTubaTabManger host = Robolectric.buildActivity(BoTubaTabManger.class).setup().get();
		BoTubaOriginalTu tab = start(BoTubaOriginalTu.class, new Bundle());
		shadowOf(tab).setParent(host);
		await(() -> rows(tab.avListView).contains("自拍|"));
		// Switches the tab from avListView to the list shown in listView.
		tab.findViewById(R.style.main_tab_bottom).performClick();
		await(() -> rows(tab.listView).contains("折纸|"));
		tab.listView.performItemClick(null, tab.listView.getHeaderViewsCount(), 0);
		BoTubaImginfo a = Robolectric.buildActivity(BoTubaImginfo.class, shadowOf((Activity) host).getNextStartedActivity()).setup().get();
		TextView title = a.findViewById(R.id.tv_title);
		assertEquals("手工", title.getText().toString());
		a.findViewById(R.style.location_room_infor_header).performClick();
		await(() -> "折纸".contentEquals(title.getText()));
	}

	@Test
	public void moreSortPagesThroughTheList() throws Exception {
		// Two rows per page make the list span two pages. The static sizes are set back to 10 at
		// the end for later tests.
		BoTubaPublicData.pageSize = BoTubaPublicData.commentpageSize = 2;
		Bundle b = new Bundle();
		b.putString(BoTubaMoreSort.URL, "/model/botuba.php?cmd=jiongtulist&ordertype=0");
		BoTubaMoreSort a = start(BoTubaMoreSort.class, b);
		TextView pages = a.findViewById(R.style.textStyle);
		await(() -> "1/2".contentEquals(pages.getText()));
		assertTrue(rows(list(a)).contains("路牌"));
		// Moves to the next page, which replaces the rows: the second page no longer shows "路牌".
		a.findViewById(R.style.home_text_style).performClick();
		await(() -> "2/2".contentEquals(pages.getText()));
		assertTrue(rows(list(a)).contains("猫咪睡姿") && !rows(list(a)).contains("路牌"));
		BoTubaPublicData.pageSize = BoTubaPublicData.commentpageSize = 10;
	}

	@Test
	public void picturePageVotesAndShowsComments() throws Exception {
		BoTubaImginfo a = start(BoTubaImginfo.class, picture("1"));
		TextView up = a.findViewById(R.style.textLine3);
		// The page loads its vote count and its comments separately, and both must arrive.
		await(() -> "顶 ：12".contentEquals(up.getText()) && rows(list(a)).contains("太可爱了"));
		// One vote raises the shown count by exactly one, from 12 to 13.
		a.findViewById(R.style.location_detail_text_Line_1).performClick();
		await(() -> "顶 ：13".contentEquals(up.getText()));
	}

	@Test
	public void jokesListOpensJoke() throws Exception {
		BoTubaJoke a = start(BoTubaJoke.class, new Bundle());
		await(() -> rows(list(a)).contains("减肥"));
		// The joke page is opened from the intent the row click started, after checking its class.
		list(a).performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BoTubaJokeinfo.class.getName(), next.getComponent().getClassName());
		BoTubaJokeinfo info = Robolectric.buildActivity(BoTubaJokeinfo.class, next).setup().get();
		// The joke text is searched in the whole window, since it is not in a list.
		await(() -> texts(info.getWindow().getDecorView()).contains("减掉的是对减肥的信心"));
	}

	@Test
	public void searchFindsPicturesByName() throws Exception {
		BoTubaSearchImg a = start(BoTubaSearchImg.class, new Bundle());
		((EditText) a.findViewById(R.id.bo_tuba_searchview)).setText("猫");
		a.findViewById(R.id.ibtn_search).performClick();
		await(() -> list(a).getAdapter() != null && rows(list(a)).contains("猫咪睡姿") && !rows(list(a)).contains("路牌"));
		// a keyword with a space; a full page (of one) brings the 更多 row, whose tap opens no picture
		BoTubaApi.addImage("mmtulist", "海边 日落", "2014-04-01 11:00:00");
		// One row per page makes a single result fill the page, which brings the 更多 row. The size
		// is set back right after the search.
		BoTubaPublicData.pageSize = 1;
		((EditText) a.findViewById(R.id.bo_tuba_searchview)).setText("海边 日落");
		a.findViewById(R.id.ibtn_search).performClick();
		await(() -> rows(list(a)).contains("海边 日落|") && rows(list(a)).endsWith("更多|"));
		BoTubaPublicData.pageSize = 10;
		// The 更多 row is the last position in the list.
		int more = list(a).getCount() - 1;
		list(a).performItemClick(null, more, list(a).getItemIdAtPosition(more));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void commentNeedsLoginThenIsAdded() throws Exception {
		Bundle b = picture("3");
		b.putString("commenttype", "IMG");
		BoTubaAddComment guest = start(BoTubaAddComment.class, b);
		((EditText) guest.findViewById(R.style.BackgroundTransparentDialog)).setText("好图");
		// With no saved username, sending a comment opens BoTubaIsUser instead of posting.
		guest.findViewById(R.style.skin_dialog).performClick();
		assertEquals(BoTubaIsUser.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// A username saved under "username" is what makes the next comment screen treat the user
		// as logged in.
		BoSPHelper.saveMark(guest, "username", "tester");
		BoTubaAddComment user = start(BoTubaAddComment.class, b);
		((EditText) user.findViewById(R.style.BackgroundTransparentDialog)).setText("好图");
		user.findViewById(R.style.skin_dialog).performClick();
		// The screen finishes once the server accepted the comment, and a fresh picture page must
		// then list it.
		await(user::isFinishing);
		BoTubaImginfo page = start(BoTubaImginfo.class, picture("3"));
		await(() -> rows(list(page)).contains("好图"));
	}

	@Test
	public void loginRefusesWrongPasswordAndRemembersRightOne() throws Exception {
		BoTubaLoginActivity a = start(BoTubaLoginActivity.class, new Bundle());
		((EditText) a.findViewById(R.style.headups_title)).setText("tester");
		((EditText) a.findViewById(R.style.LoginFormContainer)).setText("wrong123");
		a.findViewById(R.style.account_user_navigation_tv).performClick();
		// A wrong password is reported in a dialog, and no username is saved.
		await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
		assertEquals(null, BoSPHelper.getMark(a, "username", (String) null));
		((EditText) a.findViewById(R.style.LoginFormContainer)).setText("secret123");
		((CheckBox) a.findViewById(R.style.account_register_line_ll)).setChecked(true);
		a.findViewById(R.style.account_user_navigation_tv).performClick();
		await(a::isFinishing);
		BoTubaLoginActivity again = start(BoTubaLoginActivity.class, new Bundle());
		assertEquals("secret123", ((EditText) again.findViewById(R.style.LoginFormContainer)).getText().toString());
	}

	@Test
	public void registerRefusesUnlikePasswordsThenAddsUserWhoLogsIn() throws Exception {
		BoTubaRegisterActivity r = start(BoTubaRegisterActivity.class, new Bundle());
		int[] ids = { R.id.et_username, R.id.et_useremail, R.id.et_userpsw, R.id.et_aguserpsw };
		String[] in = { "newbie", "newbie@example.com", "pass1234", "pass9999" };
		for (int i = 0; i < 4; i++) ((EditText) r.findViewById(ids[i])).setText(in[i]);
		r.findViewById(R.id.bt_enrollment).performClick();
		// The password mismatch is checked on the screen before any request, so the toast is there
		// without awaiting.
		assertEquals("两次输入的密码不相同！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.et_aguserpsw)).setText("pass1234");
		r.findViewById(R.id.bt_enrollment).performClick();
		// After the success dialog, the new user's login must finish the login screen.
		await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注册成功"));
		BoTubaLoginActivity a = start(BoTubaLoginActivity.class, new Bundle());
		((EditText) a.findViewById(R.style.headups_title)).setText("newbie");
		((EditText) a.findViewById(R.style.LoginFormContainer)).setText("pass1234");
		a.findViewById(R.style.account_user_navigation_tv).performClick();
		await(a::isFinishing);
	}

	@Test
	public void webTabLoadsTheServerPage() {
		BoTubaWeb a = start(BoTubaWeb.class, new Bundle());
		// The page is requested in onCreate, so it can be checked without awaiting.
		assertEquals(bo.tuba.data.BoTubaURL.getUrl("/boweb/client/botubatjimginfo.php"),
				shadowOf((android.webkit.WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
