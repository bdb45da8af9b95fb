/*
 * Offers four reminder intervals in minutes, shows a mark on the chosen one, and saves it through
 * TelleniaPreferenceManager on each selection. Positions line up across mFrequency, itemId and
 * image, so item id n maps to index n-1. onCreate builds the image array, maps the stored interval
 * to an item id and marks it, which also writes the value back. The back button or back key
 * returns RESULT_OK and finishes.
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

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ThemeUtil;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 类名称：<br>SetReceiveFrequencyActivity<br>
 * 类描述：资讯接收时间间隔设置<br>
 * 1.接收提醒时间<br>
 */
public class SetReceiveFrequencyActivity extends ISSBaseActivity {

	/**
	 * Minutes for each row, in the same order as image and itemId.
	 */
	private static int[] mFrequency = { 5, 10, 15, 30 };

	/**
	 * Item ids start at 1; getSelectedId returns 0 when the stored value matches no row.
	 */
	private static int[] itemId = { 1, 2, 3, 4 };

	private int id;

	/**
	 * 5分钟
	 */
	@ViewInject(click = "setFrequencyListenner", id = R.id.set_frequency_five)
	RelativeLayout itemFive;

	/**
	 * 10分钟
	 */
	@ViewInject(click = "setFrequencyListenner", id = R.id.set_frequency_ten)
	RelativeLayout itemTen;

	/**
	 * 15分钟
	 */
	@ViewInject(click = "setFrequencyListenner", id = R.id.set_frequency_fifteen)
	RelativeLayout itemFifteen;

	/**
	 * 30分钟
	 */
	@ViewInject(click = "setFrequencyListenner", id = R.id.set_frequency_thirty)
	RelativeLayout itemThirty;

	@ViewInject(id = R.id.receive_five)
	ImageView fiveSelected;

	@ViewInject(id = R.id.receive_ten)
	ImageView tenSelected;

	@ViewInject(id = R.id.receive_fifteen)
	ImageView fifteenSelected;

	@ViewInject(id = R.id.receive_thirty)
	ImageView thirtySelected;

	@ViewInject(id = R.id.info_frequency_title_bg)
	ImageView titleBackground;

	/**
	 * Indexed the same way as mFrequency; it is filled in initView.
	 */
	private ImageView[] image;

	private int time;

	/**
	 * 返回按钮监听
	 */
	@ViewInject(click = "backToSetting", id = R.id.info_receive_back)
	ImageView back;

	@ViewInject(id = R.id.img_bar)
	ImageView imgBar;

	@ViewInject(id = R.id.info_setting_container)
	LinearLayout layout;
	private boolean isLoadSkin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_receive_frequency);
		// initView must run before getSelectedId and dealWithClickListenner, because both loop
		// over image.
		initView();
		id = getSelectedId();
		// Marks the stored choice and saves it again. If the stored value is none of the four, id
		// is 0, every mark is hidden and nothing is saved.
		dealWithClickListenner(id);
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		// Runs after initView, so a non-default theme overrides the title background set there.
		if (!"normal".equals(them.getFileName())) {
			titleBackground.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			layout.setBackgroundColor(them.getColor("bg_color"));
			isLoadSkin = true;
		}
	}

	private void initView() {
		titleBackground.setBackgroundResource(ThemeUtil.getImageResourceId(this,
				"title_bg"));
		image = new ImageView[] { fiveSelected, tenSelected, fifteenSelected,
				thirtySelected };
	}

	public void backToSetting(View v) {
		Intent intent = new Intent(this, InfoSettingActivity.class);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		finish();
	}

	public void setFrequencyListenner(View v) {
		// Each row maps to its fixed item id; any other view id changes nothing.
		switch (v.getId()) {
		case R.id.set_frequency_five:
			id = itemId[0];
			dealWithClickListenner(id);
			break;
		case R.id.set_frequency_ten:
			id = itemId[1];
			dealWithClickListenner(id);
			break;
		case R.id.set_frequency_fifteen:
			id = itemId[2];
			dealWithClickListenner(id);
			break;
		case R.id.set_frequency_thirty:
			id = itemId[3];
			dealWithClickListenner(id);
			break;
		default:
			break;
		}
	}

	private void dealWithClickListenner(int id) {
		for (int i = 0; i < image.length; i++) {
			// E.g. id 3 shows image[2] and saves 15 minutes, and the other three marks are set to
			// GONE.
			if (id == i + 1) {
				image[i].setVisibility(View.VISIBLE);
				time = mFrequency[i];
				TelleniaPreferenceManager.instance().saveReceiveTimeFrequency(this, time);
			} else {
				image[i].setVisibility(View.GONE);
			}
		}
	}

	private int getSelectedId() {
		int value = TelleniaPreferenceManager.instance().getReceiveTimeFrequency(this);
		// The loop is bounded by image.length, which equals the four entries of mFrequency.
		for (int i = 0; i < image.length; i++) {
			if (value == mFrequency[i]) {
				return itemId[i];
			}
		}
		return 0;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release without calling super; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, InfoSettingActivity.class);
			setResult(Activity.RESULT_OK, intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoadSkin) {
			Drawable drawable = titleBackground.getBackground();
			if (drawable != null) {
				titleBackground.setBackgroundDrawable(null);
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
