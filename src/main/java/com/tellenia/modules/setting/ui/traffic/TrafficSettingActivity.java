/*
 * Shows one on/off traffic-saving switch, drawn as a slide image, and keeps it in step with stored
 * settings. On create, init reads the saved status from TelleniaPreferenceManager and paints the
 * image. Each tap flips type between 0 and 1, swaps the image, sets the boolean in ConfigManager
 * and saves the new type back to preferences. When the theme file name is anything other than
 * "normal", themed backgrounds are applied and then detached in onDestroy. The back button and the
 * back key both finish with RESULT_OK.
 */
package com.tellenia.modules.setting.ui.traffic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenia.R;
import com.tellenia.common.component.refreshlistview.SwitchView;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.ConfigManager;
import com.tellenia.modules.setting.ui.SettingActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

public class TrafficSettingActivity extends ISSBaseActivity {
    @ViewInject(id = R.id.traffic_setting)//根布局
    LinearLayout       trafficSetting;
    @ViewInject(id = R.id.traffic_setting_title_bg)
    ImageView          titleBg;
    @ViewInject(id = R.id.img_bar)
    ImageView          imgBar;
    @ViewInject(id = R.id.traffic_setting_container)
    LinearLayout       layout;
    @ViewInject(click = "backToSetting", id = R.id.traffic_setting_back)
    ImageView          back; // 返回到设置界面
    @ViewInject(click="selectedListener", id=R.id.image_slide)
    ImageView slide;
	SwitchView mSwitch;
    /**
     * In selectedListener, any value other than 0 counts as selected and flips to 0. showView,
     * however, shows the selected image only for 1: a stored 2 is drawn unselected, and the first
     * tap turns it to 0, which still looks unselected.
     */
    private int type = 0; // 0表示没有选中，1表示选中
    /**
     * Set only when themed drawables were applied, so onDestroy knows to detach them.
     */
    private boolean isLoadSkin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_setting);
        // init uses the injected slide view, so it runs after the layout has been set.
        init();
        // 主题
        ThemeInfoManger them = ThemeInfoManger.getInstance(this);
        if (!"normal".equals(them.getFileName())) {
            titleBg.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            layout.setBackgroundColor(them.getColor("bg_color"));
            isLoadSkin = true;
        }
    }

    private void init() {
        // 读取上次状态；如有，则显示状态，如没有，则用默认，不选中
        type = TelleniaPreferenceManager.instance().getTrafficStatus(TrafficSettingActivity.this);
        // Only paints the image; ConfigManager is not touched until the user taps.
        showView(type);
    }

    // 返回到设置页面
    public void backToSetting(View v) {
        Intent intent = new Intent(this, SettingActivity.class);
        // The result intent carries no extras; the caller only gets RESULT_OK.
        setResult(RESULT_OK, intent);
        // The transition is set before finish() so it applies to this screen's exit.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        finish();
        
    }
    
    public void selectedListener(View v) {
    	// Example: a saved 0 becomes 1, shows slide_selected and sets traffic economizing to true;
    	// the next tap reverses all three.
    	if(type == 0) {
    		type = 1;
    		slide.setImageResource(R.drawable.slide_selected);
    		ConfigManager.getInstance(getApplicationContext()).setEconomizeNetTraffic(true);
    	}
    	else {
    		type = 0;
    		slide.setImageResource(R.drawable.slide_unselected);
    		ConfigManager.getInstance(getApplicationContext()).setEconomizeNetTraffic(false);
    	}
    	// Saved after every tap so the next onCreate restores the same state.
    	TelleniaPreferenceManager.instance().saveTrafficStatus(TrafficSettingActivity.this, type);
	}

    private void showView(int type) {
    	if(type == 1) {
    		slide.setImageResource(R.drawable.slide_selected);
    	}
    	else {
    		slide.setImageResource(R.drawable.slide_unselected);
    	}
	}
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super runs first; the back key finishes like backToSetting, and false is returned for
        // every key.
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, SettingActivity.class);
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            finish();
        }
        return false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Background drawables are detached only on screens where the theme set them.
        if (isLoadSkin) {
            Drawable drawable = titleBg.getBackground();
            if (drawable != null) {
                titleBg.setBackgroundDrawable(null);
                // Clearing the callback drops the drawable's link back to the view, so it no
                // longer holds the view after the screen closes.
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
