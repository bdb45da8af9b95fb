/*
 * Runs the phone home container and installs application.groupCallback, a dispatcher through which
 * other parts of the app pick a numeric code. The codes switch the visible tab, rebuild or update
 * the navigation menu, go back, or force a full home refresh. Intents that start or re-enter the
 * activity are checked for a push-message action, which is forwarded to homeActivity. They are
 * also checked for a calendar-reminder action, which cancels the scheduled task and opens the
 * calendar web page. onStart fetches guest information when nobody is logged in and the refresh
 * interval has elapsed, onResume runs refreshHome, and back presses return to the home tab before
 * offering to exit.
 */
package com.tellenia.modules.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.AlarmTaskNoticeEntity;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.home.biz.HomeBiz;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;

import common.extras.plugins.alarm.CalendarNoticeManager;

public class HomeGroupActivity extends HomeGroupBaseActivity {
    private HomeBiz mHomeBiz;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.isRecycled = false;
        mHomeBiz = new HomeBiz(HomeGroupActivity.this, DBUtil.getDB(HomeGroupActivity.this));
        mActivity = this;
        application.downtask.clear();
        // Installed before the views are built and the first tab is shown. Codes 3, 4, 5 and 6
        // cast extra to String, so callers must pass a String for them; codes not listed are
        // ignored.
        application.groupCallback = new RequestCallback() {
            @Override
            public void done(int what, Object extra) {
                switch (what) {
                    case 3:
                        String tag = (String) extra;
                        showView(tag);
                        break;
                    case 1:
                        showView("EMCS-PHONE-NATIVE-HOME");
                        break;
                    case 2:
                        initMenuView();
                        break;
                    case 4:
                        String url = (String) extra;
                        showView(url, true, false, false);
                        break;
                    case 5:
                        String urls = (String) extra;
                        showViewFromSecond(urls);
                        break;
                    case 6:
                        String urlmy = (String) extra;
                        showView(urlmy, true, true, true);
                        break;
                    case 7:
                        showView("EMCS-PHONE-NATIVE-HOME", true);
                        refreshHome();//切换前端导航菜单数据
                        break;
                    case 9:
                        try {
                            updateNavigationMenu();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 88:
                        onBackPressed();
                        break;
                    case 89:
                        // Sets initMenu_Must so that the refreshHome run from onResume rebuilds
                        // the stacked activities and the menu, then clears the flag.
                        application.initMenu_Must = true;
                        showView("EMCS-PHONE-NATIVE-HOME");//切换前端导航菜单数据
                        onResume();
                        break;
                    case 90:
                        // The same forced rebuild as code 89, but homeActivity reloads its data
                        // and refreshHome is called directly instead of through onResume.
                        application.initMenu_Must = true;
                        showView("EMCS-PHONE-NATIVE-HOME");//切换前端导航菜单数据
                        homeActivity.getData();
                        refreshHome();//切换前端导航菜单数据
                        break;
                }
            }
        };

        initView();
        showTips_View();

        // The home tab is shown only when initView added no view, so an existing child is not
        // replaced.
        if (viewcontainer.getChildCount() == 0) {
            showView("EMCS-PHONE-NATIVE-HOME");
        }
        //页面事件_模块名称(中文): 首页
        BaiduStatUtil.onEvent(this, "首页");
        // Handles an action carried by the launching intent; intents delivered to a running
        // instance arrive through onNewIntent instead.
        openPushMsgModule(getIntent());


    }

    public void showTips_View() {
        String firsthome = "firsthome";
        // An empty firsthome preference marks the first visit. The overlay is shown and hidden on
        // tap, and the flag is saved as "1" so it does not appear again.
        try {
            String firstinto=TelleniaPreferenceManager.instance().getPreferen(mActivity, firsthome);
            if (TextUtils.isEmpty(firstinto)) {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.tips_home);
                tips_homeView.setImageDrawable(drawable);
                tips_homeView.setVisibility(View.VISIBLE);
                tips_homeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        tips_homeView.setVisibility(View.GONE);
                    }
                });
                TelleniaPreferenceManager.instance().savePreferen(mActivity, firsthome, "1");
                BaiduStatUtil.onEvent(this, "新手指引_未登录的首页");
            }
        } catch (OutOfMemoryError o) {
            // If memory runs out while loading the drawable, memory is reclaimed and the flag is
            // reset to empty so the retry still counts as a first visit. The method then calls
            // itself again.
            System.gc();
            //清除缓存对象
            System.runFinalization();
            TelleniaPreferenceManager.instance().savePreferen(mActivity, firsthome, "");
            showTips_View();
        }
    }

    /**
     * 根据静默刷新时间判断是否要调用guest接口
     *
     * @return
     */
    private boolean isActiveRefresh() {
        long lastTime = TelleniaPreferenceManager.instance().getLastActiveTime(this);
        int intervalTime = TelleniaPreferenceManager.instance().getActiveIntervalTime(this);
        // The interval is stored in minutes and converted to milliseconds. With 30 minutes the
        // threshold is 1,800,000 ms, so a last active time saved 20 minutes ago returns false.
        return System.currentTimeMillis() - lastTime >= intervalTime * 60 * 1000;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushMsgModule(intent);
    }

    /**
     * 如果是推送消息打开模块，没模块就加载指定url
     *
     * @param intent
     */
    private void openPushMsgModule(Intent intent) {
        if (intent != null && "tellenia_home_activity_module".equals(intent.getAction())) {
            String url = intent.getStringExtra("pushUrl2");
            // pushUrlType2 defaults to -1 when absent; without a homeActivity the push is dropped.
            int pushUrlType = intent.getIntExtra("pushUrlType2", -1);
            if (homeActivity != null) {
                homeActivity.openAdAndPush(pushUrlType, url, false, null);
            }
        } else if (intent != null && "tellenia_calendar_notice_action".equals(intent.getAction())) {
            // Rebuilds the reminder entity from its id and attribute content to cancel that
            // scheduled task. It then opens the calendar page from the cached www folder in
            // CubeAndroid, passing the content as notificationParam. CLEAR_TOP brings an existing
            // CubeAndroid forward and removes the activities above it.
            long id = intent.getLongExtra("alarmTaskNoticeEntityId", 0);
            String attributeContent = intent.getStringExtra("alarmTaskNoticeEntityAttributeContent");
            AlarmTaskNoticeEntity alarmTaskNoticeEntity = new AlarmTaskNoticeEntity(id, attributeContent);
            CalendarNoticeManager.getInstance().cancelExecuteTask(alarmTaskNoticeEntity);
            Intent it = new Intent(this, CubeAndroid.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("from", "web");
            it.putExtra(
                    "url",
                    "file:///"
                            + FileUtil.getFileCachePath()
                            + "/www/com.tellenia.calendarBf/index.html#/com.tellenia.calendarBf/"
            );
            it.putExtra("notificationParam", attributeContent);
            startActivity(it);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //go to unloginActivity and relogin activity , the HomeGroupActivity may be subject to destruction
        //this will get guest info
        if (!application.islogined && isActiveRefresh()) {
            // The time is saved before the request, so further starts within the interval skip the
            // request whatever its outcome; the answer comes back through groupCallback.
            TelleniaPreferenceManager.instance().saveLastActiveTime(this, System.currentTimeMillis());
            mHomeBiz.getActiveGuestLoginInfos(application.groupCallback);
        }
    }

    private void refreshHome() {
        // A forced refresh clears the stacked activities, re-reads the home settings, resets
        // homeActivity and rebuilds the menu. It then clears the flag so that later resumes skip
        // this step.
        if (application.initMenu_Must) {
            clearactivitys();
            homeActivity.parserHomeSet();
            homeActivity.resetAll();
            initMenuView();
            application.initMenu_Must = false;
        }
        //刷新首页的导航栏_增加菜单不显示判断
        HomeSetInfo.Tools tools = HomeSetInfo.getInstance().tools;
        // A hidden or empty menu is rebuilt only when tools.Hide is set and is not "1"; an empty
        // Hide value leaves the menu as it is.
        if (menucontainer.getVisibility() == View.GONE || menucontainer.getChildCount() == 0) {
            if (!TextUtils.isEmpty(HomeSetInfo.getInstance().tools.Hide)) {
                if (!tools.Hide.equals("1")) {
                    initMenuView();
                }
            }
        }

        //判断是否增加广告页轮播和营销推广
        if (homeActivity != null) {
            // The ad carousel is started only when no scheduler exists yet, so repeated resumes do
            // not start a second one.
            if (homeActivity.pageScheduledExecutorService == null) {
                homeActivity.showAdSwitch();
            }
            if (application.islogined) {
                homeActivity.getModulesNumTip();
            }
        }

        // A pending push URI is opened once and then cleared, so the next refresh does not open it
        // again.
        if (!TextUtils.isEmpty(AppConstants.PUSH_URI)) {
            homeActivity.openPushModule();
            AppConstants.PUSH_URI = "";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //移动微后台点击消息推送功能 跳转到指定的模块
        refreshHome();//切换前端导航菜单数据


    }


    /**
     * home键退出，是最小化Activity
     */
    public void exitApp() {
        //android首页的HOME按键事件
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        // Sends the user to the launcher and finishes this activity, which puts the app in the
        // background rather than ending the process.
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mHomeIntent);
        finish();
    }

    /**
     * 退出App--监听点击事件
     */
    private IAlertDialogListener exitListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.cancel();

            // 首页处理
            if (null != homeActivity) {

                // Without a homeActivity, confirming only dismisses the dialog. With one, skin
                // files are cleaned first when isDeleteCache is set, then the app goes to the
                // background and the restart tip map is emptied.
                if (homeActivity.isDeleteCache) {
                    ClearCache clearcache = new ClearCache(getBaseContext().getApplicationContext());
                    clearcache.cleanSkin();
                }

                exitApp();
                Application.application.restartAppTipMap.clear();
            }
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * 控制返回事件
     */
    @Override
    public void onBackPressed() {
        //变回首页
        if (!TextUtils.isEmpty(application.currentTab) &&
                !application.currentTab.equals("EMCS-PHONE-NATIVE-HOME")) {
            // Any tab other than home returns to home; the exit dialog appears only on the home
            // tab or when no tab is recorded.
            showView("EMCS-PHONE-NATIVE-HOME", true);
        } else {
            //返回首页时按键退出
            ViewUtil.showExitDialog(HomeGroupActivity.this, R.string.exit_info, exitListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ad rotation so it no longer reads data after the activity is gone, and resets
        // currentTab so a later instance starts with no tab recorded.
        super.onDestroy();
        //主页活动被销毁后，轮播页不再读取数据
        if (homeActivity != null) {
            homeActivity.stopRunAD();
        }

        //清楚activity栈数据
        activitys.clear();
        //设置当前视图为空
        application.currentTab = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result up to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
