/*
 * Shows the stored push hours and reminder frequency from TelleniaPreferenceManager, and opens the
 * screens that edit them. onCreate sets the layout, fills both summaries, then applies a
 * non-default theme to the title, bar and container. onResume fills the summaries again, so values
 * saved by SetPushActivity or SetReceiveFrequencyActivity appear on return. Leaving by the back
 * button or back key sets RESULT_OK and finishes. onDestroy detaches the theme drawables only when
 * a theme was applied.
 */
package com.tellenia.modules.setting.ui.info;

import android.app.Activity;
import android.content.Intent;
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
import com.tellenia.modules.setting.ui.SettingActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 类名称：<br>InfoSettingActivity<br>
 * 类描述：资讯设置<br>
 * 1.设置提醒<br>
 * 2.设置推送<br>
 * 
 */
public class InfoSettingActivity extends ISSBaseActivity {

	/**
	 * 接收提醒标题
	 */
	@ViewInject(id = R.id.info_setting_get)
	TextView ReminderInfo;

	/**
	 * 接收提醒设置
	 */
	@ViewInject(click="reminderSetting",id = R.id.setting_info_reminder)
	RelativeLayout infoReminder;

	/**
	 * 推送标题
	 */
	@ViewInject(id = R.id.info_setting_push)
	TextView pushInfo;

	/**
	 * 返回
	 */
	@ViewInject(click = "goToSetting", id = R.id.info_setting_back)
	ImageView back;

	/**
	 * 推送设置
	 */
	@ViewInject(click="pushSetting",id = R.id.setting_info_push)
	RelativeLayout infoPush;
	
	@ViewInject(id = R.id.info_setting_title_bg)
	ImageView titleBackground;
	
	@ViewInject(id = R.id.img_bar)
	ImageView imgBar;
	
	@ViewInject (id = R.id.info_setting_container)
	LinearLayout layout;
	
	/**
	 * Set only when onCreate applied a non-"normal" theme; onDestroy uses it to decide whether the
	 * backgrounds came from ThemeInfoManger.
	 */
	private boolean isLoadSkin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the summaries are filled, because they write into its views.
		setContentView(R.layout.set_info_layout);
		showPushTime();
		showReceiveTime();
		ThemeInfoManger them=ThemeInfoManger.getInstance(this);
		// Only a theme whose file name isn't "normal" replaces the default title image, bar image
		// and container color.
		if(!"normal".equals(them.getFileName())){
			titleBackground.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			layout.setBackgroundColor(them.getColor("bg_color"));
			isLoadSkin = true;
		}
	}

	/**
	 * 返回设置
	 * @param v
	 */
	public void goToSetting(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		finish();
	}
	
	/**
	 * 推送设置
	 * @param v
	 */
	public void pushSetting(View v){
		Intent intent = new Intent(this, SetPushActivity.class);
		// Request code 201 marks the push screen and 200 marks the frequency screen; the summaries
		// are refreshed by onResume when the user returns.
		startActivityForResult(intent, 201);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	/**
	 * 接收频率
	 * @param v
	 */
	public void reminderSetting(View v) {
		Intent intent = new Intent(this, SetReceiveFrequencyActivity.class);
		startActivityForResult(intent, 200);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}
	
	/**
	 * 显示推送时间
	 */
	private void showPushTime() {
       String start = TelleniaPreferenceManager.instance().getPushStart(this);
		
		String end = TelleniaPreferenceManager.instance().getPushEnd(this);
		
		// Joins the stored strings as they are, e.g. "8:00" and "22:30" give "8:00-22:30".
		String str = start + "-" + end;
		pushInfo.setText(str);
	}

	private void showReceiveTime(){
		int time = TelleniaPreferenceManager.instance().getReceiveTimeFrequency(this);
		StringBuilder sb = new StringBuilder();
		// The frequency in minutes sits between two string resources, e.g. 15 gives
		// frequency_start, then "15", then frequency_end.
		sb.append(getString(R.string.frequency_start))
		.append(String.valueOf(time))
		.append(getString(R.string.frequency_end));
		ReminderInfo.setText(sb.toString());
	}


	@Override
	public void onResume() {
		super.onResume();
		// Read again on each resume, because the child screens save straight to preferences.
		showPushTime();
		showReceiveTime();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release, with the same result as goToSetting; false is returned
		// for every key.
		super.onKeyUp(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, SettingActivity.class);
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only theme-supplied drawables are detached; clearing the callback drops each drawable's
		// reference to its view.
		if(isLoadSkin)
		{
			Drawable drawable=titleBackground.getBackground();
			if(drawable!=null)
			{
				titleBackground.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable=imgBar.getBackground();
			if(drawable!=null)
			{
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}

	}
}
