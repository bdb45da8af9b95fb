/*
 * Main settings screen, which opens sub-screens, shows the current skin and traffic-saving state,
 * and handles clearing the cache and exiting the app. The views are bound by ViewInject, and each
 * click attribute names a public method below that takes a View, so renaming such a method means
 * updating its string. Results go back to HomeGroupActivity through setResult: the "exit" flag and
 * the "deleteCache" flag. The "deleteCache" flag carries isClearSuccess, which is set by the
 * clear-cache dialog and also read by the exit dialog. State from preferences is read in init and
 * again in onResume, so changes made on sub-screens show up when this screen returns.
 */
package com.tellenia.modules.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ThemeUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;
import com.tellenia.modules.setting.ui.info.InfoSettingActivity;
import com.tellenia.modules.setting.ui.statistics.TrafficStatisticsActivity;
import com.tellenia.modules.setting.ui.theme.SkinChangeActivity;
import com.tellenia.modules.setting.ui.traffic.TrafficSettingActivity;
import com.tellenia.modules.setting.ui.update.SettingUpdateActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;

public class SettingActivity extends ISSBaseActivity {
    @ViewInject(id = R.id.setting_back, click = "goToHome")
    ImageView back;
    @ViewInject(id = R.id.exit, click = "exitApp")
    Button exit;
    @ViewInject(id = R.id.setting_traffic, click = "trafficSetting")
    RelativeLayout setTraffic;
    @ViewInject(id = R.id.setting_skin, click = "SkinSetting")
    RelativeLayout setSkin;
    @ViewInject(id = R.id.setting_info, click = "infoSetting")
    RelativeLayout setInfo;
    @ViewInject(id = R.id.about, click = "aboutApp")
    RelativeLayout about;
    @ViewInject(id = R.id.clear_cache, click = "clearCatch")
    RelativeLayout cleanCatch;
    @ViewInject(id = R.id.traffic_statistical, click = "trafficStatistical")
    RelativeLayout trafficStatistical;
    @ViewInject(id = R.id.theme_select)
    TextView skinStatusText;
    @ViewInject(id = R.id.traffic_status)
    TextView trafficStatusText;
    @ViewInject(id = R.id.setting_title_bg)
    ImageView titleBg;

    @ViewInject(id = R.id.img_bar)
    ImageView imgBar;

    @ViewInject(id = R.id.setting_container)
    LinearLayout layout;

    private int themeStatus = 0;
    private int trafficSaveStatus = 0;

    /**
     * True only after a cache clean in this instance reported success. It decides whether exit
     * also removes cached skin files and is reported as "deleteCache".
     */
    private boolean isClearSuccess = false;
    private IAlertDialogListener listener = new IAlertDialogListener() {
        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.cancel();
            // Skin files are removed only if the cache was cleared earlier in this instance;
            // otherwise exit leaves them in place.
            if (isClearSuccess) {// 退出应用时将缓存目录下的皮肤文件也删除
                ClearCache clearCache = new ClearCache(getApplicationContext());
                clearCache.cleanSkin();
            }
            closeApp();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }
    };


    private IAlertDialogListener clearCacheListener = new IAlertDialogListener() {
        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.cancel();
            ClearCache clearCache = new ClearCache(getApplicationContext());
            // The result overwrites any earlier value, so a later failed clean resets the flag to
            // false. A failure shows no message.
            isClearSuccess = clearCache.clean();
            if (isClearSuccess) {
                ViewUtil.showShortToast(SettingActivity.this,
                        R.string.clear_cache_success);
            }
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }

    };
    /**
     * Set when onResume applies skin drawables, so onDestroy knows to detach them.
     */
    private boolean isLoadSkin = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        init();
    }

    private void init() {
        // Default title background from the theme utility; onResume may replace it with a skin
        // drawable.
        titleBg.setBackgroundResource(ThemeUtil.getImageResourceId(this,
                "title_bg"));
        themeStatus = TelleniaPreferenceManager.instance().getSkinStatus(this);
        LogUtil.e("themeStatus", "themeStatus = " + themeStatus);
        trafficSaveStatus = TelleniaPreferenceManager.instance()
                .getTrafficStatus(this);
        LogUtil.e("trafficSaveStatus", "trafficSaveStatus = "
                + trafficSaveStatus);

        showThemeStatus(themeStatus);

        // Only 0 and 1 are mapped; any other value leaves the text as laid out.
        if (trafficSaveStatus == 0) {
            trafficStatusText.setText(R.string.close);
        } else if (trafficSaveStatus == 1) {
            trafficStatusText.setText(R.string.open);
        }

        setSkin.setVisibility(View.VISIBLE);
        // The statistics row is hidden, so its click handler cannot be reached from this view
        // while it stays hidden.
        trafficStatistical.setVisibility(View.GONE);
    }

    public void goToHome(View v) {
        Intent intent = new Intent(SettingActivity.this, HomeGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("exit", false);
        // Lets the home screen know whether the cache was cleared while settings was open.
        bundle.putBoolean("deleteCache", isClearSuccess);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // The custom transition is set before finish so it applies to this screen closing.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        finish();
    }

    public void exitApp(View v) {
        showExitReminder();
    }

    public void trafficSetting(View v) {
        Intent intent = new Intent(this, TrafficSettingActivity.class);
        // Each sub-screen uses a distinct request code (100 to 104), so results can be told apart.
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    public void SkinSetting(View v) {
        Intent intent = new Intent(this, SkinChangeActivity.class);
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    public void infoSetting(View v) {
        Intent intent = new Intent(this, InfoSettingActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    public void aboutApp(View v) {
        Intent intent = new Intent(this, SettingUpdateActivity.class);
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    public void clearCatch(View v) {
        showClearCacheReminder();
    }

    public void trafficStatistical(View v) {
        Intent intent = new Intent(this, TrafficStatisticsActivity.class);
        startActivityForResult(intent, 102);

        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    private void showExitReminder() {
        CommonDialog exitReminder = new CommonDialog(this, R.style.dialog, listener);
        exitReminder.setAlertMsg(R.string.exit_info);
        exitReminder.setAlertBtnCount(true);
        // Not cancelable, so the user has to pick exit or cancel.
        exitReminder.setCancelable(false);
        exitReminder.setOkBtnText(getString(R.string.setting_exit));
        exitReminder.setCancelBtnText(getString(R.string.dialog_cancel));
        exitReminder.show();
    }

    private void showClearCacheReminder() {
        CommonDialog exitReminder = new CommonDialog(this, R.style.dialog,
                clearCacheListener);
        exitReminder.setAlertMsg(R.string.clear_cache_info);
        exitReminder.setAlertBtnCount(true);
        exitReminder.setCancelable(false);
        exitReminder.setOkBtnText(getString(R.string.dialog_ok));
        exitReminder.setCancelBtnText(getString(R.string.dialog_cancel));
        exitReminder.show();
    }

    /**
     * Maps the stored skin index 0 to 3 onto a season label; other values leave the text
     * unchanged. It also refreshes the inherited db handle from DBUtil.
     */
    private void showThemeStatus(int type) {
        db = DBUtil.getDB(this);
        if (type == 0) {
            skinStatusText.setText("春天");
        } else if (type == 1) {
            skinStatusText.setText("夏天");
        } else if (type == 2) {
            skinStatusText.setText("秋天");
        } else if (type == 3) {
            skinStatusText.setText("冬天");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        themeStatus = TelleniaPreferenceManager.instance().getSkinStatus(this);
        LogUtil.e("themeStatus", "themeStatus = " + themeStatus);
        showThemeStatus(themeStatus);

        trafficSaveStatus = TelleniaPreferenceManager.instance()
                .getTrafficStatus(this);
        LogUtil.e("trafficSaveStatus", "trafficSaveStatus = "
                + trafficSaveStatus);

        if (trafficSaveStatus == 0) {
            trafficStatusText.setText(R.string.close);
        } else if (trafficSaveStatus == 1) {
            trafficStatusText.setText(R.string.open);
        }
        // 判断是否加载皮肤
        ThemeInfoManger them = ThemeInfoManger.getInstance(this);
        // Any skin file other than "normal" overrides the title, bar and container backgrounds
        // from the skin resources.
        if (!"normal".equals(them.getFileName())) {
            titleBg.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            layout.setBackgroundColor(them.getColor("bg_color"));
            isLoadSkin = true;
        }
    }

    private void closeApp() {
        Intent intent = new Intent(SettingActivity.this, HomeGroupActivity.class);
        Bundle bundle = new Bundle();
        // exit=true is set as the result before ExitApp runs and this activity finishes.
        bundle.putBoolean("exit", true);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        ExitApp exitApp = new ExitApp(getApplicationContext());
        exitApp.exit();
        finish();

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back returns the same result as goToHome (exit=false plus the cache flag), but without
        // the custom transition. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SettingActivity.this, HomeGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("exit", false);
            bundle.putBoolean("deleteCache", isClearSuccess);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skin drawables are detached only when a skin was applied. Clearing the background and
        // the drawable's callback drops its reference to the view.
        if (isLoadSkin) {
            Drawable drawable = titleBg.getBackground();
            if (drawable != null) {
                titleBg.setBackgroundDrawable(null);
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
