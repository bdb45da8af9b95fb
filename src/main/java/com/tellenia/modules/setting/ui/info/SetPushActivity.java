/*
 * Lets the user pick a start and end time for pushes, checks that start is before end within one
 * day, and saves both through TelleniaPreferenceManager. The stored "H:mm" strings are shown
 * first. Tapping a row highlights it, sets selected to 1 or 2 and opens a TimerSettingDialog
 * preset from the stored time. The dialog listener records the pick; an end picked after a start
 * is checked and saved at once. On leaving, exitSettingPush checks the picks, using the stored
 * value for any side not picked, then saves and restarts the push alarm; an invalid pair shows an
 * error and keeps the screen open.
 */
package com.tellenia.modules.setting.ui.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.TimerSettingDialog;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.pushserver.PushServerAlarmManager;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名称：<br>SetPushActivity<br>
 * 类描述：设置推送<br>
 * 1.设置推送时间<br>
 * 2.获取推送时间<br>
 * 
 */
public class SetPushActivity extends ISSBaseActivity {

	/**
	 * 开始时间
	 */
	@ViewInject(click = "setTime", id = R.id.set_push_start)
	RelativeLayout setStart;

	/**
	 * 结束时间
	 */
	@ViewInject(click = "setTime", id = R.id.set_push_end)
	RelativeLayout setEnd;

	/**
	 * 开始时间显示
	 */
	@ViewInject(id = R.id.push_start_time)
	TextView startTime;

	/**
	 * 结束时间显示
	 */
	@ViewInject(id = R.id.push_end_time)
	TextView endTime;

	/**
	 * 返回
	 */
	@ViewInject(click = "backToSetting", id = R.id.push_setting_back)
	ImageView back;

	/**
	 * Rebuilt on each row tap and shown until the listener closes it.
	 */
	private TimerSettingDialog dialog;

	/**
	 * Times as last read from preferences; they preset the dialog, fill in for a side not picked,
	 * and are reloaded by reminderError.
	 */
	private String getStartTime = "";
	private String getEndTime = "";

	/**
	 * 0 means nothing chosen, 1 means start, 2 means end; it is set before the dialog opens so
	 * onSet knows which side the time belongs to.
	 */
	private int selected = 0;

	/**
	 * Formatted picks from timeOprate, meaningful only while the matching isSet flag is true.
	 */
	private String setStartTime = "";
	private String setEndTime = "";

	/**
	 * Becomes true after any onSet; only then does leaving run exitSettingPush.
	 */
	private boolean haveSetTime = false;

	private boolean isSetStartTime = false;
	private boolean isSetEndTime = false;
	/**
	 * Raw hour and minute of the picks, passed to finishSetting.
	 */
	private int startHour;
	private int endHour;
	private int startMin;
	private int endMin;

	@ViewInject(id = R.id.start_time_logo)
	ImageView startTimeLogo;

	@ViewInject(id = R.id.start_time_tag)
	TextView startTimeText;

	@ViewInject(id = R.id.end_time_logo)
	ImageView endTimeLogo;

	@ViewInject(id = R.id.end_time_tag)
	TextView endTimeText;

	@ViewInject(id = R.id.info_push_title_bg)
	ImageView background;

	@ViewInject(id = R.id.img_bar)
	ImageView imgBar;

	@ViewInject(id = R.id.info_setting_container)
	LinearLayout layout;
	private boolean isLoadSkin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_push_layout);
		init();
		initView();
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		if (!"normal".equals(them.getFileName())) {
			background.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			layout.setBackgroundColor(them.getColor("bg_color"));
			isLoadSkin = true;
		}
	}

	private void init() {
		getStartTime = TelleniaPreferenceManager.instance().getPushStart(this);

		getEndTime = TelleniaPreferenceManager.instance().getPushEnd(this);

		startTime.setText(getStartTime);
		endTime.setText(getEndTime);
	}

	/**
	 * Returns both rows to the unhighlighted look; runs after every pick or cancel.
	 */
	private void initView() {
		startTimeText.setTextColor(Color.BLACK);
		startTimeLogo.setBackgroundResource(R.drawable.time_tag_normal);
		endTimeText.setTextColor(Color.BLACK);
		endTimeLogo.setBackgroundResource(R.drawable.time_tag_normal);
	}

	public void setTime(View v) {
		dealSetTimeClick(v.getId());
	}

	private void dealSetTimeClick(int id) {
		// The two checks are separate, but a view has one id, so at most one branch runs.
		if (id == R.id.set_push_start) {
			startTimeText.setTextColor(Color.RED);
			startTimeLogo.setBackgroundResource(R.drawable.time_tag_pressed);
			selected = 1;
			// The title passed here is replaced inside onCreateDialog, because selected is already
			// set.
			onCreateDialog(getString(R.string.start_time));
		}
		if (id == R.id.set_push_end) {
			endTimeText.setTextColor(Color.RED);
			endTimeLogo.setBackgroundResource(R.drawable.time_tag_pressed);
			selected = 2;
			onCreateDialog(getString(R.string.end_time));
		}
	}

	private TimerSettingDialog.TimerSetListener timerListener = new TimerSettingDialog.TimerSetListener() {
		@Override
		public void onSet(Dialog dialog, int hour, int min) {
			dialog.cancel();
			// Marks that leaving must check and save the picks.
			haveSetTime = true;
			dealFinishSettingClick(selected, hour, min);

		}

		@Override
		public void onCancel(Dialog dialog) {
			dialog.cancel();
			// A cancel leaves earlier picks untouched and only clears the highlight.
			initView();
		}
	};

	private void dealFinishSettingClick(int selectedId, int hour, int min) {
		if (selectedId == 1) {
			setStartTime = timeOprate(hour, min);
			startHour = hour;
			startMin = min;
			startTime.setText(setStartTime);
			isSetStartTime = true;
		} else if (selectedId == 2) {
			endHour = hour;
			endMin = min;
			setEndTime = timeOprate(hour, min);
			endTime.setText(setEndTime);
			isSetEndTime = true;
			// End picked after start is checked and saved at once; exitSettingPush saves again on
			// leave and restarts the push alarm.
			if (isSetStartTime) {
				finishSetting(startHour, startMin, endHour, endMin);
			}
		}
		initView();
	}

	/**
	 * Pads only the minute, e.g. (9, 5) gives "9:05" and (14, 30) gives "14:30"; the hour is never
	 * padded.
	 */
	private String timeOprate(int hour, int min) {
		String str;
		if (min < 10) {
			str = "0" + String.valueOf(min);
		} else {
			str = String.valueOf(min);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(hour)).append(":").append(str);
		return sb.toString();
	}

	/**
	 * The preset comes from the stored times, not from a pick made earlier on this screen.
	 */
	protected void onCreateDialog(String title) {
		int hour = 0;
		int minute = 0;
		if (selected == 1) {
			title = getString(R.string.start_title);
			Date date = strToDate(getStartTime);
			// Only hour and minute are read from the parsed date, e.g. "8:30" gives 8 and 30.
			hour = date.getHours();
			minute = date.getMinutes();
		} else if (selected == 2) {
			title = getString(R.string.end_title);
			Date date = strToDate(getEndTime);
			hour = date.getHours();
			minute = date.getMinutes();
		}

		dialog = new TimerSettingDialog(this, R.style.dialog,
				timerListener);
		dialog.setAlertTitle(title);
		dialog.initTime(hour, minute);
		// The dialog cannot be dismissed by back or an outside touch, so it closes through the
		// listener's onSet or onCancel.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 点击返回按钮
	 * 
	 * @param v
	 */
	public void backToSetting(View v) {
		// With no pick made, the screen closes without checking or saving.
		if (haveSetTime) {
			if (exitSettingPush()) {
				// 进行跳转
				activityIntent();
			} else {
				reminderError();
			}
		} else {
			activityIntent();
		}
	}

	private void activityIntent() {
		Intent intent = new Intent(this, InfoSettingActivity.class);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		finish();
	}

	@SuppressLint("SimpleDateFormat")
	private Date strToDate(String time) {
		Date date = null;
		// A fixed day is prefixed only so the text fits the full date-time pattern; the day itself
		// is never used.
		String year = "2014-01-01";
		String startTime = year + " " + time + ":00";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// On a ParseException the stack trace is printed and null is returned.
			date = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private boolean compareSetTime(String start, String end) {
		Date startDate = strToDate(start);
		Date endDate = strToDate(end);

		int startH = startDate.getHours();
		int startM = startDate.getMinutes();
		int endH = endDate.getHours();
		int endM = endDate.getMinutes();

		return compareStartAndEndTime(startH, startM, endH, endM);
	}

	/**
	 * Checks the picked side or sides, with the stored time for a side not picked, then saves them
	 * and restarts the push alarm, so the new hours take effect at once.
	 */
	private boolean exitSettingPush() {
		boolean result = true;
		String start = "";
		String end = "";
		// With neither side picked, nothing is saved and the result stays true.
		if (isSetStartTime || isSetEndTime) {
			start = isSetStartTime ? setStartTime : getStartTime;
			end = isSetEndTime ? setEndTime : getEndTime;
			result = compareSetTime(start, end);
			if (result) {				
				TelleniaPreferenceManager.instance().savePushStart(this, start);
				TelleniaPreferenceManager.instance().savePushEnd(this, end);	
				// The alarm is uninstalled and then started again, so it is rebuilt with the saved
				// hours.
				PushServerAlarmManager pushServerAlarmManager =PushServerAlarmManager.getInstance(getApplicationContext());
				pushServerAlarmManager.uninstallSystemAlarm();
				pushServerAlarmManager.start();
			} else {
				reminderError();
			}
		}
		return result;
	}

	/**
	 * Reached only when an end is picked while a start is set. It saves the start, and saves and
	 * shows the end when selected is 2, which holds on this path.
	 */
	private boolean finishSetting(int startH, int startM, int endH, int endM) {
		boolean boo = false;
		if (compareStartAndEndTime(startH, startM, endH, endM)) {

			// Rebuilt from endHour and endMin, which gives the same text already placed in
			// setEndTime.
			setEndTime = timeOprate(endHour, endMin);
			TelleniaPreferenceManager.instance().savePushStart(this, setStartTime);
			if (selected == 2) {
				TelleniaPreferenceManager.instance().savePushEnd(this, setEndTime);
				endTime.setText(setEndTime);
			}
			boo = true;
			ViewUtil.showShortToast(this, R.string.time_setting_success);
		} else {
			boo = false;
			reminderError();
		}
		return boo;
	}

	/**
	 * The check is strict and does not wrap past midnight: 8:00–8:30 passes, 8:30–8:30 fails, and
	 * 22:00–6:00 fails.
	 */
	private boolean compareStartAndEndTime(int startH, int startM, int endH,
			int endM) {
		boolean boo = false;
		if (startH <= endH) {
			if (startH < endH) {
				boo = true;
			} else if (startH == endH) {
				if (startM < endM) {
					boo = true;
				}
			}
		}
		return boo;
	}

	/**
	 * Discards the shown picks by reloading the stored times; the set* fields and isSet flags keep
	 * their values.
	 */
	private void reminderError() {
		ViewUtil.showShortToast(this,R.string.time_setting_error);
		getStartTime = TelleniaPreferenceManager.instance().getPushStart(this);

		getEndTime = TelleniaPreferenceManager.instance().getPushEnd(this);

		startTime.setText(getStartTime);
		endTime.setText(getEndTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key press with the same path as backToSetting; false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (haveSetTime) {
				if (exitSettingPush()) {
					// 进行跳转
					activityIntent();
				} else {
					reminderError();
				}
			} else {
				activityIntent();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoadSkin)
		{
			Drawable drawable = background.getBackground();
			if (drawable != null) {
				background.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}

	}
}
