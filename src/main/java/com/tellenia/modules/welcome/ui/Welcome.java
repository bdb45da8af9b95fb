/*
 * Startup screen that prepares the app and then hands off to the next screen. onCreate clears
 * WebView cookies, sets up the HTTP component and reads the traffic-reminder preference. A worker
 * thread then fetches guest login info, copies bundled files, settles the skin theme and rebuilds
 * the menu from assets, and posts back to the UI thread to show either the traffic reminder or the
 * update check. The update check runs in an AsyncTask: a non-empty result opens a recommended or
 * forced update dialog, and otherwise loadData finishes this activity and opens the advertising or
 * newbie-guide screen. The module helpers compare server guest modules with local ones and collect
 * the newer ones in needupdatelist.
 */
package com.tellenia.modules.welcome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CreateShortCutUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.JsontoObject;
import com.tellenia.common.utils.SystemUtil;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.VersionUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.advertising.ui.AdvertisingActivity;
import com.tellenia.modules.guide.ui.NewbieGuideActivity;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skin.XmlPullUtil;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.modules.welcome.ui.biz.WelcomeBiz;
import com.tellenia.modules.welcome.ui.dao.ThemeInitDao;
import com.tellenia.moduleupdate.CubeApplication;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.push.PushMessageManager;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.albetor.sdk.proxy.Proxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用程序启动时显示的页面
 */
public class Welcome extends ISSBaseActivity {

    @ViewInject(id = R.id.imv_welcome)
    ImageView imvWelcome;

    private WelcomeBiz biz; // 业务层对象
    private WeakRefHandler mHandler = null;
    private CommonDialog mTrafficReminder = null;// 流量提醒对话框
    private CommonDialog mNoNetReminder = null;// 设置网络提醒

    private boolean copyInitFlag; // copy初始文件操作是否成功
    /**
     * checkReminder acts only on 0 or 1. Any other stored value shows no dialog and starts no
     * update check, though parserHomeSet still runs.
     */
    private int isNeverReminder = 1; // 是否开启流量提醒0:表示关闭；1：表示开启
    /**
     * onStop sets this on any stop, so onResume also requires isNetSettingBack, which only
     * netSetting sets. Together they mean the user has come back from the system settings screen.
     */
    private boolean isReturn = false; // 跳转到网络设置选项后，是否退回
    /**
     * Read in init before loadData saves the running version, so it holds the version from the
     * previous launch. An empty value sends loadData down the first-run branch (shortcut plus
     * newbie guide).
     */
    private String firstUser = ""; // 上次保存的版本号，为空表示第一次登录

    private SettingBiz mBiz;
    private UpdateResult update;
    private UpdateUtil updateUtil = null; // 升级相关Util类
    private String version = ""; // 更新后的版本
    private String url = ""; // 下载地址
    private String appSize = ""; // 下载文件大小
    private String description = ""; // 下载内容描述
    /**
     * The WeakRefHandler also reads this after a cancelled download: 2 finishes the app, and any
     * other value continues with loadData.
     */
    private int force;// 升级类型：1推荐升级，2强制升级
    private UpdateDialog updateDialog;
    private boolean isNetSettingBack = false;
    /**
     * Filled by GainModulesVersionlAsynTask with server modules whose build is newer than the
     * local copy, or that have no local copy. isFind, getCubeModule, isAllfinish and
     * getUpdateTotalSize all scan this list.
     */
    private ArrayList<CubeModule> needupdatelist = new ArrayList<CubeModule>();
    /**
     * Gets a module only the first time its identifier is met in the comparison loop, unlike
     * needupdatelist.
     */
    private ArrayList<CubeModule> forshow = new ArrayList<CubeModule>();
    /**
     * Number prefix for the module text. It starts at 0 and grows only in the branch where the
     * module exists in the application's module list.
     */
    private int updatecount;
    /**
     * Assigned on the AsyncTask's background thread by checkUpdateThread. It holds the last
     * update-check result.
     */
    private List<UpdateResult> list = new ArrayList<UpdateResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Proxy.start(this);
        setContentView(R.layout.activity_welcome);
        // The handler keeps the activity only weakly. It is passed to UpdateUtil.downloadApk so
        // that cancel messages come back to this screen.
        mHandler = new WeakRefHandler(this);
        SystemUtil.removeWebViewCookies(getApplicationContext());
        HttpClientComponent.newInstance(getApplicationContext());
        isNeverReminder = TelleniaPreferenceManager.instance().getsaveReminderStates(this);

        // On Wi-Fi the saved preference is overridden with 0, so the traffic reminder is not
        // shown and checkReminder goes straight to the update check.
        if (application.getConnectedType(this) == ConnectivityManager.TYPE_WIFI) {
            isNeverReminder = 0;
        }
        // init returns as soon as the worker thread starts, so the lines below run before the
        // asset copy and theme setup have finished.
        init();
        TelleniaPreferenceManager.instance().setNeedGesturelock(this, "1");
        BaiduStatUtil.onEvent(this, "启动");
    }

    /**
     * 初始化资源
     */
    private void init() {
        db = DBUtil.getDB(this);
        updateUtil = new UpdateUtil(this);
        biz = new WelcomeBiz(this, db);
        mBiz = new SettingBiz(this);
        // Read before any theme or version is saved this launch.
        firstUser = TelleniaPreferenceManager.instance().getCurrentVersion(this);
        ThemeInfoManger theme = ThemeInfoManger.getInstance(this);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(this);
        // The skin file name is set from the theme saved before this launch. The worker thread
        // below may still change the current theme.
        String namestr = SkinImageConfigure.getInstance().getImagePath(season);
        theme.setFileName(namestr);

        //在线程中将必要的文件copy到SD卡
        showLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetched first on purpose, because getThemeFromNet further down reads
                // application.guestLoginInfoResult.
                application.guestLoginInfoResult = biz.getGuestLoginInfos();
                // Written on the worker thread and read inside runOnUiThread, which is posted
                // after this assignment.
                copyInitFlag = copyNecessaryFile();
                // the four bundled season themes, on the first run
                new ThemeInitDao(db, mActivity).init();
                String season = TelleniaPreferenceManager.instance().getCurrentTheme(mActivity);
                // Falls back to skinWinter only when no theme is saved. getThemeFromNet runs next
                // and may replace it with the server's season.
                if (TextUtils.isEmpty(season)) {
                    TelleniaPreferenceManager.instance().saveCurrentTheme(mActivity, "skinWinter");
                }
                getThemeFromNet();
                SkinColorConfigure.getInstance(mActivity);
                // the skin's colours and selectors, read by the screens through ThemeInfoManger
                try {
                    String skin = TelleniaPreferenceManager.instance().getCurrentTheme(mActivity);
                    // Opens "<image path of the current skin>/configure.xml" from assets. For
                    // example, an image path of P opens P/configure.xml. A missing file or a parse
                    // error is only logged.
                    XmlPullUtil.xmlParser(getAssets().open(SkinImageConfigure.getInstance().getImagePath(skin) + "/configure.xml"), mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The menu is cleared before function.json is read. If reading or parsing
                    // throws, the menu stays empty and the session resets on the following lines
                    // are skipped.
                    application.AllmMenuItem.clear();
                    String text = readTextInputStream(getAssets().open("function.json"));
                    application.AllmMenuItem = JsontoObject.toHomeFuncEntity(text);
                    application.islogined = false;
                    application.initMenu_Must = true;
                    application.cookie = null;
                    application.GBSSPwderrortimes = 0;
                    application.hasPassGBSSpwd = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoading();
                        // Startup continues straight on only when both the copy and the file-cache
                        // setup succeeded. Otherwise the error dialog continues only through OK,
                        // and its cancel button does nothing.
                        if (copyInitFlag && Application.application.fileCacheInitSuccess){
                            checkReminder();
                        } else {
                            showDialog(getResources().getString(R.string.dialog_title),
                                    getResources().getString(R.string.copy_init_exception),
                                    new IAlertDialogListener() {

                                        @Override
                                        public void okButtonClick(Dialog dialog) {
                                            dialog.dismiss();
                                            checkReminder();
                                        }

                                        @Override
                                        public void cancelButtonClick(Dialog dialog) {
                                        }
                                    }, null, null);
                        }

                    }
                });
            }
        }).start();
    }

    private void checkReminder() {
        // parserHomeSet runs right after the dialog is shown or the task is started, not after the
        // user answers or the check ends.
        if (isNeverReminder == 1) {
            dialogReminder();
        } else if (isNeverReminder == 0) {
            // checkNetworkState returns true for any context, so this branch starts the update
            // task.
            if (checkNetworkState(this)) {
                new checkUpdateThread().execute();
            } else {
                netSettingReminder();
            }
        }
        parserHomeSet();
    }

    /**
     * 获取主题
     */

    public void getThemeFromNet() {
        // Called on init's worker thread. It needs guestLoginInfoResult to be set first.
        InvokeResult rlt = application.guestLoginInfoResult;
        if (rlt != null && !TextUtils.isEmpty(rlt.returnObject.toString())) {
            try {
                JSONObject json = new JSONObject(rlt.returnObject.toString());
                // Reads returnObject.guestEmcsInfo.skinTimeResult.data.skinCode. A missing key or
                // wrong type throws a JSONException, which is caught below and leaves the saved
                // theme unchanged.
                boolean flag = json.getBoolean("success");
                if (flag) {
                    int skinCode = json.getJSONObject("returnObject").getJSONObject("guestEmcsInfo").getJSONObject("skinTimeResult").getJSONObject("data")
                            .getInt("skinCode");
                    String theme = null;
                    // For example, skinCode 2 gives "skinAutumn". A code outside 0–3 leaves theme
                    // null, and null is then compared and saved as it is.
                    switch (skinCode) {
                        case 0:
                            theme = "skinSpring";
                            break;
                        case 1:
                            theme = "skinSummer";
                            break;
                        case 2:
                            theme = "skinAutumn";
                            break;
                        case 3:
                            theme = "skinWinter";
                            break;
                    }
                    // The current theme is overwritten only when the server theme differs from the
                    // server theme saved last time. For example, with a saved "skinSummer", code 1
                    // returns early and keeps the user's own choice, while code 3 saves
                    // "skinWinter" as both the server theme and the current theme.
                    String httpTheme = TelleniaPreferenceManager.instance().getHttpTheme(mActivity);
                    if (!TextUtils.isEmpty(httpTheme)){
                        if(httpTheme.equals(theme)){
                            return;
                        }
                        TelleniaPreferenceManager.instance().saveHttpTheme(mActivity,theme);
                    }else {
                        TelleniaPreferenceManager.instance().saveHttpTheme(mActivity,theme);
                    }
                    TelleniaPreferenceManager.instance().saveCurrentTheme(mActivity,theme);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建快捷方式并跳转到广告页或新手引导页
     */
    private void loadData() {
        // Runs on a plain thread, and the finish and startActivity calls below are made from it.
        new Thread(new Runnable() {

            @Override
            public void run() {

                String version = VersionUtil.getVersionName(Welcome.this);

                // Finishing first removes Welcome from the back stack. Its context is still used
                // to start the next activity.
                finish();

                // A non-empty firstUser marks a returning user, who gets the wrong-icon check and
                // the advertising screen with load state 0.
                if (!TextUtils.isEmpty(firstUser)) {

                    CreateShortCutUtil.getInstance(Welcome.this).checkHaveWrongIcon();

                    // 跳转到广告页
                    TelleniaPreferenceManager.instance().saveLoadState(Welcome.this, 0);

                    Intent intent = new Intent(Welcome.this, AdvertisingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                } else {

                    // First run: create the home-screen shortcut, open the newbie guide and record
                    // the version code.
                    CreateShortCutUtil.getInstance(Welcome.this).createShortCut();

                    // 跳转到新手引导页
                    startActivity(new Intent(Welcome.this, NewbieGuideActivity.class));
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

                    TelleniaPreferenceManager.instance().saveCurrentVersionCode(Welcome.this,
                            VersionUtil.getVersionCode(Welcome.this));
                }

                // Saving the running version here makes firstUser non-empty on the next launch,
                // which selects the advertising branch.
                TelleniaPreferenceManager.instance().saveCurrentVersion(Welcome.this, version);
            }
        }).start();
    }

    /**
     * 弹出流量提醒
     */
    private void dialogReminder() {
        // The listener field reads the checkbox state of this dialog to decide what to persist.
        mTrafficReminder = new CommonDialog(this, R.style.dialog, listener);
        mTrafficReminder.setAlertMsg(getString(R.string.dialog_traffic_reminder));
        mTrafficReminder.setCancelable(true);
        mTrafficReminder.setAlertBtnCount(true);
        mTrafficReminder.setHaveCheckBox(true);
        mTrafficReminder.setCancelBtnText(getString(R.string.dialog_cancel));
        mTrafficReminder.setOkBtnText(getString(R.string.dialog_ok));
        mTrafficReminder.show();
        // Set after show(). Whenever CommonDialog invokes this callback, Welcome finishes, just as
        // the cancel button does.
        mTrafficReminder.cancleCallBack = new RequestCallback() {

            @Override
            public void done(int code, Object res) {

                Welcome.this.finish();
            }
        };
    }

    /**
     * 弹出网络设置提示
     */
    private void netSettingReminder() {
        mNoNetReminder = new CommonDialog(this, R.style.dialog, netListener);
        mNoNetReminder.setAlertMsg(R.string.dialog_remind_net_useless);
        mNoNetReminder.setAlertBtnCount(true);
        // The dialog cannot be cancelled, so the user must pick open-settings or cancel, which
        // leads to the exit prompt.
        mNoNetReminder.setCancelable(false);
        mNoNetReminder.setOkBtnText(getString(R.string.dialog_ok));
        mNoNetReminder.setCancelBtnText(getString(R.string.dialog_cancel));
        mNoNetReminder.show();
    }

    /**
     * 检查是否有网络
     * 
     * @return 始终返回true
     */
    public boolean checkNetworkState(Context context) {
        // Returns true for every context and never queries the ConnectivityManager.
        return true;
    }

    /**
     * 手机自带设置页面
     */
    @SuppressWarnings("deprecation")
    private void netSetting() {

        // Above API 10 this opens the general settings screen, and on older releases the wireless
        // settings. The flag set below lets onResume repeat the update check on return.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 跳转到设置页面
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        isNetSettingBack = true;
    }

    /**
     * 处理升级数据
     * 
     * @param list
     */
    private void dealUpdateData(List<UpdateResult> list) {
        // Only the first result is used. Both callers pass a non-empty list, because onPostExecute
        // checks size before calling.
        update = list.get(0);
        version = update.versionNo;
        url = update.url;
        appSize = update.appSize;
        description = update.desc;
        force = update.force;
        // The update type is saved to preferences before any dialog is shown, so it persists even
        // if the user leaves.
        TelleniaPreferenceManager.instance().saveAppUpdateFlag(this, force);
        checkUpdate(force);
    }

    /**
     * 判断是否需要升级
     */
    private void checkUpdate(int force) {
        // For example, an appSize of "12.5" becomes "12.5(M)" in the dialog.
        String str = appSize + "(M)";

        // Force 1 offers a delay button that continues with loadData. Force 2 replaces it with an
        // exit button and a forced-update tip. Any other value shows nothing and goes on to
        // checkGuestMudules, which calls loadData.
        if (force == 1) {
            // 询问推荐升级
            UpdateDialog updateDialog = new UpdateDialog(this, R.style.dialog, selectUpdateListener);
            updateDialog.setDialogType(1);
            updateDialog.setContent(description);
            updateDialog.setFileSize(str);
            updateDialog.setVersion(version);
            updateDialog.setOkBtnText(getString(R.string.dialog_ok));
            updateDialog.setCancelBtnText(getString(R.string.dialog_delay));
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.show();
            application.hasUpdate = true;
        } else if (force == 2) {
            // 强制升级
            UpdateDialog updateDialog = new UpdateDialog(this, R.style.dialog, forceUpdateListener);
            updateDialog.setDialogType(1);
            updateDialog.setContent(description);
            updateDialog.setFileSize(str);
            updateDialog.setVersion(version);
            updateDialog.setOkBtnText(getString(R.string.dialog_ok));
            updateDialog.setCancelBtnText(getString(R.string.exit));
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setForceTips(getString(R.string.forcestips));
            updateDialog.show();
            application.hasUpdate = true;
        } else {
            checkGuestMudules();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the update check after returning from the system settings opened by netSetting.
        if (isReturn && isNetSettingBack) {
            if (checkNetworkState(this)) {
                new checkUpdateThread().execute();
            } else {
                netSettingReminder();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        isReturn = true;
    }

    @Override
    public void onDestroy() {
        // The loading view and every dialog this screen may own are closed before the activity
        // window goes away.
        dismissLoading();

        if (mNoNetReminder != null) {
            mNoNetReminder.dismiss();
        }

        if (mTrafficReminder != null) {
            mTrafficReminder.dismiss();
        }
        
        if(updateDialog!=null){
            try {
                updateDialog.dismiss();
                updateDialog =null;
            } catch (Exception e) {
            }
        }

        // Starts or stops the push service as PushMessageManager decides, each time this screen is
        // destroyed.
        PushMessageManager.getInstance(this).startOrStopPushService();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 屏蔽回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理流量提醒点击事件
     */
    private IAlertDialogListener listener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            dialog.dismiss();

            // A checked box saves 0, so later launches skip this reminder, and an unchecked box
            // saves 1. The running launch carries on to the update check either way.
            if (mTrafficReminder != null) {
                if (mTrafficReminder.getCheckBoxState()) {
                    TelleniaPreferenceManager.instance().saveReminderStates(getBaseContext(), 0);
                } else {
                    TelleniaPreferenceManager.instance().saveReminderStates(getBaseContext(), 1);
                }
            }

            if (checkNetworkState(Welcome.this)) {
                new checkUpdateThread().execute();
            } else {
                netSettingReminder();
            }

        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.dismiss();
            // Refusing the traffic reminder ends startup.
            finish();
        }
    };

    /**
     * 处理设置网络点击事件
     */
    private IAlertDialogListener netListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            // Flow resumes in onResume once the user returns from the settings screen.
            dialog.cancel();
            // 设置网络

            netSetting();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.cancel();

            // The exit prompt's cancel button shows this network reminder again, so the two
            // dialogs loop until the user opens settings or exits.
            ViewUtil.showExitDialog(Welcome.this, R.string.exit_info, cancelSetNetListener);
        }
    };

    /**
     * 处理提示退出还是去设置网络
     */
    private IAlertDialogListener cancelSetNetListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            dialog.cancel();

            finish();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.cancel();

            netSettingReminder();
        }
    };

    /**
     * 是否升级选择监听事件
     */
    private IAlertDialogListener selectUpdateListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            dialog.cancel();
            // 更新
            updateUtil.downloadApk(Welcome.this, url, mHandler);
            BaiduStatUtil.onEvent(Welcome.this, "升级");
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.cancel();
            // Delaying a recommended update continues normal startup.
            loadData();
        }
    };

    /**
     * 强制升级选择监听事件
     */
    private IAlertDialogListener forceUpdateListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            dialog.cancel();
            // 更新
            updateUtil.downloadApk(Welcome.this, url, mHandler);
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.cancel();
            // Declining to exit runs checkUpdate(force) again, which shows the forced-update
            // dialog anew.
            ViewUtil.showExitDialog(Welcome.this, R.string.exit_info, exitListener);
        }
    };

    /**
     * 退出提示框监听事件
     */
    private IAlertDialogListener exitListener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {

            dialog.cancel();
            finish();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {

            dialog.cancel();

            checkUpdate(force);
        }
    };

    /**
     * 处理取消下载消息
     * 
     */
    public class WeakRefHandler extends Handler {

        /**
         * A weak reference lets a pending message not keep the finished activity alive.
         */
        WeakReference<Context> mWeakContext;

        /**
         * @param context
         */
        public WeakRefHandler(Context context) {

            mWeakContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped once the activity is finishing, so a late message cannot start
            // screens after exit.
            if (mWeakContext == null
                    || (mWeakContext.get() instanceof Activity && ((Activity) mWeakContext.get()).isFinishing())) {
                return;
            }
            switch (msg.what) {

                // Message 114 notifies UpdateUtil, shows a toast and then either ends the app
                // (force 2) or continues startup through loadData.
                case 114:
                    ((Welcome) mWeakContext.get()).updateUtil.downloadCanceled();

                    ViewUtil.showShortToast((Welcome) mWeakContext.get(),
                            ((Welcome) mWeakContext.get()).getString(R.string.dialog_cancle_download));

                    if (((Welcome) mWeakContext.get()).force == 2) {
                        ((Welcome) mWeakContext.get()).finish();
                    } else {
                        ((Welcome) mWeakContext.get()).loadData();
                    }

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 检查更新
     */
    public class checkUpdateThread extends AsyncTask<UpdateResult, Integer, List<UpdateResult>> {

        @Override
        protected List<UpdateResult> doInBackground(UpdateResult... params) {
            // Runs off the UI thread and also stores the result in the outer list field.
            list = mBiz.checkUpdateFromNet();
            return list;
        }

        protected void onPostExecute(List<UpdateResult> result) {
            // A null or empty result means there is no app update, and startup continues with the
            // module step.
            if (result != null && result.size() != 0) {
                dealUpdateData(result);
            } else {
                checkGuestMudules();
            }
        }

    }

    /**
     * Goes straight to loadData. GainModulesVersionlAsynTask is not started from here.
     */
    public void checkGuestMudules() {
        loadData();
    }

    /**
     * The background step rebuilds the application's module list from the saved visitor function
     * list and fills in each module's version from disk. onPostExecute then asks the server for
     * guest modules and compares builds.
     */
    public class GainModulesVersionlAsynTask extends AsyncTask<Void, Void, InvokeResult> {

        InvokeResult result;


        @Override
        protected InvokeResult doInBackground(Void... params) {

            String data = TelleniaPreferenceManager.instance().getVisitorFunctionList(getBaseContext());
            application.initAllModuleList(data);

            getLocalModulesVersion(getBaseContext().getPackageName(), application.allcubelist);

            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {

            CubeApplication.getInstance(getBaseContext()).getGuestMudules(new RequestCallback() {

                @Override
                public void done(int code, Object res) {

                    // Only code 1 is processed. Any other code, an unsuccessful result or a parse
                    // exception still ends in loadData.
                    if (code == 1) {
                        try {
                            JSONObject obj = new JSONObject(res.toString());

                            if (obj.getString("result").equals("success")) {
                                JSONArray modules = obj.getJSONArray("modules");

                                ArrayList<CubeModule> guestlist = JsontoObject.toCubeModuleList(modules);

                                StringBuilder txt = new StringBuilder();

                                for (int i = 0; i < guestlist.size(); i++) {
                                    CubeModule guestbean = guestlist.get(i);

                                    // There are three cases: the module is in the application's
                                    // list (compare builds), it is absent there but has a
                                    // descriptor in the file cache (compare with that descriptor),
                                    // or it is absent in both (always listed as needing an
                                    // update).
                                    CubeModule local = application.getCubeModule(guestbean.getIdentifier());

                                    if (local != null) {

                                        // Only a strictly higher server build counts, so an equal
                                        // build is skipped.
                                        if (guestbean.getBuild() > local.getBuild()) {
                                            // The first occurrence of an identifier goes into both
                                            // lists. "com.tellenia.common" is listed but left out
                                            // of the text, and a repeated identifier is added to
                                            // needupdatelist again.
                                            if (!isFind(guestbean.getIdentifier())) {
                                                needupdatelist.add(guestbean);

                                                if (guestbean.getIdentifier().equals("com.tellenia.common")) {

                                                } else {
                                                    // For example, updatecount 0 and the name "Mail"
                                                    // give "0.Mail". The suffix is added only for
                                                    // modules that are not hidden.
                                                    txt.append(updatecount + "." + guestbean.getName());

                                                    if (!guestbean.isHidden()) {
                                                        txt.append("(升级后才能使用)");
                                                    }

                                                    txt.append("\r\n");

                                                    updatecount++;
                                                }

                                                forshow.add(guestbean);
                                            } else {
                                                needupdatelist.add(guestbean);
                                            }

                                        }
                                    } else {

                                        // Falls back to the module descriptor stored under the
                                        // file cache's www folder.
                                        CubeModule localSD = getLocalModuleInfo(guestbean.getIdentifier());

                                        if (localSD != null) {
                                            if (guestbean.getBuild() > localSD.getBuild()) {

                                                if (!isFind(guestbean.getIdentifier())) {

                                                    needupdatelist.add(guestbean);

                                                    if (guestbean.getIdentifier().equals("com.tellenia.common")) {

                                                    } else {
                                                        txt.append(guestbean.getName());

                                                        if (!guestbean.isHidden()) {
                                                            txt.append("(升级后才能使用)");
                                                        }

                                                        txt.append("\r\n");
                                                    }

                                                    forshow.add(guestbean);

                                                } else {
                                                    needupdatelist.add(guestbean);
                                                }
                                            }
                                        } else {

                                            // With no local copy anywhere, the module is added
                                            // whatever its build.
                                            if (!isFind(guestbean.getIdentifier())) {
                                                needupdatelist.add(guestbean);
                                                forshow.add(guestbean);

                                                if (guestbean.getIdentifier().equals("com.tellenia.common")) {

                                                } else {
                                                    txt.append(guestbean.getName());

                                                    if (!guestbean.isHidden()) {
                                                        txt.append("(升级后才能使用)");
                                                    }

                                                    txt.append("\r\n");
                                                }
                                            } else {
                                                needupdatelist.add(guestbean);
                                            }

                                        }
                                    }
                                }

                            }

                            // Startup continues once every server module has been examined.
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadData();
                        }
                    } else {
                        loadData();
                    }

                }
            });
        }

    }

    public String getLocalModulesVersion(String PackageName, List<CubeModule> locallist) {
        String version = "";

        String checkPath = FileUtil.getFileCachePath() + "/www/";

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < locallist.size(); i++) {
            CubeModule bean = locallist.get(i);

            String rlt = CubeApplication.getInstance(getBaseContext()).readDependsFile(bean.getIdentifier(), checkPath);

            if (!TextUtils.isEmpty(rlt)) {

                try {
                    JSONObject obj = new JSONObject(rlt);

                    version = obj.getString("version");
                    bean.setVersion(version);

                    sb.append(version);
                    sb.append(",");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return sb.toString();
    }

    /**
     * Builds a CubeModule from the module's descriptor file and passes it to
     * application.parttoIdentifier. Returns null when the file is empty or cannot be parsed.
     */
    public CubeModule getLocalModuleInfo(String Identifier) {

        CubeModule sdbean = null;

        String rlt = "";

        String checkPath = FileUtil.getFileCachePath() + "/www/";

        rlt = CubeApplication.getInstance(getBaseContext()).readDependsFile(Identifier, checkPath);

        if (!TextUtils.isEmpty(rlt)) {

            try {
                JSONObject object = new JSONObject(rlt);

                sdbean = (CubeModule) JsonUtils.jsonToObject(object.toString(), CubeModule.class);

                application.parttoIdentifier(sdbean);

            } catch (Exception e) {
                e.printStackTrace();
                sdbean = null;
            }

        }

        return sdbean;
    }

    /**
     * Returns the first entry with the given identifier, or null. The argument must be non-null,
     * because equals is called on it.
     */
    public CubeModule getCubeModule(String identifier) {

        if (needupdatelist != null) {
            for (CubeModule bean : needupdatelist) {
                if (bean != null && bean.getIdentifier() != null && identifier.equals(bean.getIdentifier())) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * True when every listed module has module type 2, which includes an empty list.
     */
    public boolean isAllfinish() {

        if (needupdatelist != null) {
            for (int i = 0; i < needupdatelist.size(); i++) {

                if (needupdatelist.get(i).getModuleType() != 2) {

                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Adds up getSize of every listed module and formats the total through
     * application.transfileSize.
     */
    public String getUpdateTotalSize() {

        long size = 0;

        for (CubeModule bean : needupdatelist) {
            size += bean.getSize();
        }

        return application.transfileSize(size);
    }

    /**
     * A linear scan of needupdatelist by identifier. Entries whose identifier is empty never
     * match.
     */
    public boolean isFind(String Identifier) {
        boolean isFind = false;

        if (needupdatelist != null) {
            for (int j = 0; j < needupdatelist.size(); j++) {
                CubeModule beanText = needupdatelist.get(j);

                if (!TextUtils.isEmpty(beanText.getIdentifier()) && beanText.getIdentifier().equals(Identifier)) {
                    isFind = true;
                    break;
                }
            }
        }
        return isFind;
    }

}
