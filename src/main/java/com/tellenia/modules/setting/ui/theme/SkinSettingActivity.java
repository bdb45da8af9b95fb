/*
 * Lets the user pick one of four season skins. Each skin view's click goes to selectSkin, which
 * maps it to a number from 1 to 4 and calls showSelectedSkin. That method shows only the matching
 * marker and saves the number as the skin status in preferences. On start the saved status is read
 * back and shown the same way. The back view and the back key return RESULT_OK with a
 * SettingActivity intent and finish.
 */
package com.tellenia.modules.setting.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ThemeUtil;
import com.tellenia.modules.setting.ui.SettingActivity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * 更换皮肤页面
 * 
 */
public class SkinSettingActivity extends ISSBaseActivity {
    
	private int type = 0;
	
	@ViewInject(click = "backToSetting", id = R.id.skin_setting_back)
	ImageView back;
	
	@ViewInject(id = R.id.skin_setting_title_bg)
	ImageView titleBg;
	
	@ViewInject(id = R.id.skin_spring_selected)
	ImageView springSelected;
	
	@ViewInject(id = R.id.skin_summer_selected)
	ImageView summerSelected;
	
	@ViewInject(id = R.id.skin_autumn_selected)
	ImageView autumnSelected;
	
	@ViewInject(id = R.id.skin_winter_selected)
	ImageView winterSelected;
	
	@ViewInject(click = "selectSkin", id = R.id.skin_spring)
	ImageView springSkin;
	
	@ViewInject(click = "selectSkin", id = R.id.skin_summer)
	ImageView summerSkin;
	
	@ViewInject(click = "selectSkin", id = R.id.skin_autumn)
	ImageView autumnSkin;
	
	@ViewInject(click = "selectSkin", id = R.id.skin_winter)
	ImageView winterSkin;
	
	@ViewInject(id = R.id.skin_container)
	LinearLayout layout;
	
	private ImageView[] image;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_setting);
		
		titleBg.setBackgroundResource(ThemeUtil.getImageResourceId(this, "title_bg"));
		
		// The array order is the marker index: index i belongs to skin type i + 1.
		image = new ImageView[]{springSelected, summerSelected, autumnSelected, winterSelected};
		
		// A saved status outside 1 to 4, for example 0, hides every marker and saves nothing.
		type = TelleniaPreferenceManager.instance().getSkinStatus(this);
		LogUtil.e("SkinSettingActivity", "type = " + type);
		showSelectedSkin(type);
	}
	
	/**
	 * 个人设置
	 * 
	 * @param v
	 */
	public void backToSetting(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		setResult(RESULT_OK, intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		finish();
	}
	
	/**
	 * 选择皮肤
	 * 
	 */
	public void selectSkin(View v) {
		switch(v.getId()) {
			case R.id.skin_spring:
				showSelectedSkin(1);
				break;
				
			case R.id.skin_summer:
				showSelectedSkin(2);
				break;
				
			case R.id.skin_autumn:
				showSelectedSkin(3);
				break;
				
			case R.id.skin_winter:
				showSelectedSkin(4);
				break;
		}
	}
	
	/**
	 * The save runs inside the loop only at the matching index, so type 3 shows autumnSelected,
	 * hides the other three and saves 3 once.
	 */
	private void showSelectedSkin(int type) {
		for(int i = 0; i < image.length; i++) {
			if(i == type - 1) {
				image[i].setVisibility(View.VISIBLE);
				TelleniaPreferenceManager.instance().saveSkinStatus(this, type);
				LogUtil.e("SkinSelected", "type = " + type);
			} else {
				image[i].setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // The event goes to the superclass first, and false is returned whatever the key.
	    super.onKeyUp(keyCode, event);
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent(this, SettingActivity.class);
	        setResult(RESULT_OK, intent);
	        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	        finish();
	    }
		return false;
	}
}
