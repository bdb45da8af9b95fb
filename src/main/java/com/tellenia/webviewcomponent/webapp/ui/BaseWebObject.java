/*
 * Bridges a WebView page to native Android features: toasts, confirm dialogs, a loading indicator,
 * JavaScript callbacks, persisted and in-memory key/value storage, text size, network state, a
 * session-timeout prompt and an app update check. The host Activity is read from the WebView's
 * tag, and most UI work is posted through runOnUiThread so callers on other threads can use it.
 * Results go back to the page through loadJS, which builds a "javascript:" URL from a function
 * name and a raw argument. The update check is an AsyncTask whose results fill shared outer fields
 * that the dialog listeners later read.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseWebObject {

    Application application;
    WebActivity webactivity;
    Activity activity;
    WebView webView;

    /**
     * Requires the WebView's tag to be the host Activity; any other tag fails the cast. If that
     * Activity is not a WebActivity, the caught cast error leaves webactivity null. The updateUtil
     * assignment here holds because Java runs field initializers, including the later updateUtil =
     * null, before the constructor body.
     */
    public BaseWebObject(WebView webView) {
        this.webView = webView;
        activity = (Activity) webView.getTag();
        try {
            webactivity = (WebActivity) activity;
        } catch (Exception e1) {
        }
        application = (Application) activity.getApplication();
        updateUtil = new UpdateUtil(activity);
    }

    public void showToast(String txt) {
        // Passes 1 as the Toast duration, which is Toast.LENGTH_LONG on Android.
        showToast(txt, 1);
    }

    /**
     * time goes straight to Toast.makeText as the duration, so it should be LENGTH_SHORT (0) or
     * LENGTH_LONG (1).
     */
    public void showToast(final String txt, final Integer time) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, txt, time).show();
            }
        });
    }

    public void showToast(final String txt, final String time) {
        showToast(txt, 1);
    }

    /**
     * callback names a page function: OK calls it with 0 and cancel with 1. For example, callback
     * "onPick" and a cancel tap load "javascript:onPick(1)".
     */
    public void showDialog(final String title, final String message,
                           final String btnTitles, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonDialog exitReminder = new CommonDialog(activity,
                        R.style.dialog, new IAlertDialogListener() {
                    @Override
                    public void okButtonClick(Dialog dialog) {
                        dialog.cancel();
                        loadJS(callback, "0");
                    }

                    @Override
                    public void cancelButtonClick(Dialog dialog) {
                        dialog.cancel();
                        loadJS(callback, "1");
                    }
                });
                // btnTitles must be a JSON array of strings. With two or more entries the first
                // two label OK and cancel and any extra are ignored. With one entry a single
                // button is shown. An empty array or bad JSON shows a toast, but the dialog below
                // is still built and shown.
                try {
                    JSONArray array = new JSONArray(btnTitles);
                    if (array.length() > 0) {
                        String[] btnstxt = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            String batStr = array.getString(i);
                            btnstxt[i] = batStr;
                        }
                        if (array.length() > 1) {
                            exitReminder.setAlertBtnCount(true);
                            exitReminder.setOkBtnText(btnstxt[0]);
                            exitReminder.setCancelBtnText(btnstxt[1]);
                        } else {
                            exitReminder.setAlertBtnCount(false);
                            exitReminder.setSingleBtnText(btnstxt[0]);
                        }
                    } else {
                        showToast("按钮文字参数非法");
                    }
                } catch (JSONException e) {
                    showToast("按钮文字参数非法");
                    e.printStackTrace();
                }

                exitReminder.setAlertMsg(message);
                // Back can close the dialog, but touches outside it cannot.
                exitReminder.setCancelable(true);
                exitReminder.setCanceledOnTouchOutside(false);
                exitReminder.show();
            }
        });
    }

    public void showLoading() {
        showLoading("", false);
    }

    public void showLoading(Boolean cancelable) {
        showLoading("", cancelable);
    }

    public void showLoading(String message) {
        showLoading("", false);
    }

    /**
     * str is not used. Only the cancelable flag reaches WebActivity.showLoading, and any exception
     * from that call is printed and swallowed.
     */
    public void showLoading(final String str, final boolean cancelable) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    webactivity.showLoading(cancelable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webactivity.dismissLoading();
            }
        });
    }

    /**
     * param is inserted without quoting, so a string argument must arrive already quoted. For
     * example, js "cb" and param "'ok'" give "javascript:cb('ok')". The URL is built and loaded on
     * the UI thread.
     */
    public void loadJS(final String js, final String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String data = "javascript:" + js + "(" + param + ")";
                LogUtil.e("webload", data);
                // Calls are dropped when the WebView is null or the host activity reports the
                // WebView destroyed.
                if (webView != null) {
                    if (!webactivity.isWebViewDestory) {
                        if (!(webView instanceof WebView)) {
                            webView.loadUrl(data);
                        } else {
                            WebviewInstrumentation.loadUrl((WebView) webView, data);
                        }
                    }
                }
            }
        });
    }

    /**
     * The key "systemFontSize" reads the stored web font size; every other key reads the per-key
     * web local cache. A null or empty stored value is returned as "", so the page never receives
     * null.
     */
    public String readUserDefault(final String key) {
        String data = "";
        if (key.equals("systemFontSize")) {
            data = TelleniaPreferenceManager.instance()
                    .getWebFontSize(activity);
        } else {
            data = TelleniaPreferenceManager.instance().getWebLocalCache(
                    activity, key);
        }

        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        return data;
    }

    public boolean saveUserDefault(final String key, final String value) {
        // The raw value is stored before parsing, so a non-integer font size stays saved even
        // though the toast reports failure. A parsed value is applied on the UI thread. For
        // example, "2" is applied as LARGER.
        if (key.equals("systemFontSize")) {
            TelleniaPreferenceManager.instance().saveWebFontSize(activity,
                    "" + value);
            try {
                final int fontsize = Integer.valueOf(value);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFontzise(fontsize);
                    }
                });

            } catch (Exception e1) {
                showToast("改变字体大小失败");
            }

        } else {
            // Only the four season names map to skin keys; any other value leaves the saved theme
            // as it was. In every case the menu is flagged for rebuild and skin colours are reset,
            // and the value is also written to the web local cache under the same key.
            if (key.equals("CurrentThemeName")) {
                if (value.equals("春天")) {
                    TelleniaPreferenceManager.instance().saveCurrentTheme(
                            activity, "skinSpring");
                } else if (value.equals("夏天")) {
                    TelleniaPreferenceManager.instance().saveCurrentTheme(
                            activity, "skinSummer");
                } else if (value.equals("秋天")) {
                    TelleniaPreferenceManager.instance().saveCurrentTheme(
                            activity, "skinAutumn");
                } else if (value.equals("冬天")) {
                    TelleniaPreferenceManager.instance().saveCurrentTheme(
                            activity, "skinWinter");
                }
                application.initMenu_Must = true;
                SkinColorConfigure.getInstance(activity).reSet(activity);
            }
            TelleniaPreferenceManager.instance().saveWebLocalCache(activity,
                    key, "" + value);
        }
        // Always returns true; storage failures are not reported to the page.
        return true;
    }

    /**
     * String concatenation turns a null value into the text "null" before it is stored.
     */
    public boolean saveUserDefault(final String key, final Boolean value) {
        TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key,
                "" + value);
        return true;
    }

    public boolean saveUserDefault(final String key, final Integer value) {
        TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key,
                "" + value);
        return true;
    }

    /**
     * The return type depends on the key. "isLogin" gives the String "1" or "0", "hasUpdate" gives
     * the Integer 1 or 0, and other keys read the application's web cache with null mapped to "".
     */
    public Object readMemory(final String key) {
        Object result = "";
        if (key.equals("isLogin")) {
            if (application.islogined) {
                result = "1";
            } else {
                result = "0";
            }
        } else if (key.equals("hasUpdate")) {
            if (application.hasUpdate) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            result = application.getWebCache(key);
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    /**
     * A null value is stored as "false" so later reads get a parseable boolean string.
     */
    public void saveMemory(String key, Boolean value) {
        if (value != null) {
            application.saveWebCache(key, "" + value);
        } else {
            application.saveWebCache(key, "false");
        }

    }

    /**
     * A null value is stored as "0".
     */
    public void saveMemory(String key, Integer value) {
        if (value != null) {
            application.saveWebCache(key, "" + value);
        } else {
            application.saveWebCache(key, "0");
        }
    }

    /**
     * A null value is stored as "", matching readMemory's default for missing keys.
     */
    public void saveMemory(String key, String value) {
        if (value != null) {
            application.saveWebCache(key, "" + value);
        } else {
            application.saveWebCache(key, "");
        }
    }

    public android.view.View getView(final int resouce) {
        // The null parent means the root view's layout parameters from XML are not applied until
        // the caller adds it to a parent.
        View view = LayoutInflater.from(activity).inflate(resouce, null);
        return view;
    }

    /**
     * Sizes 0 to 3 map from smallest to largest; any other number falls back to NORMAL.
     */
    public void updateFontzise(int size) {
        WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
        switch (size) {
            case 0:
                data = WebSettings.TextSize.SMALLER;
                break;
            case 1:
                data = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                data = WebSettings.TextSize.LARGER;
                break;
            case 3:
                data = WebSettings.TextSize.LARGEST;
                break;
            default:
                break;
        }
        webView.getSettings().setTextSize(data);
    }

    public int checkNetState() {
        return application.getConnectedType(activity);
    }

    public void showAuthenticationDialog() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only one session-timeout dialog is shown at a time: a new one is built only
                    // if none exists or the last one is no longer showing.
                    if (mReloginDialog == null || !mReloginDialog.isShowing()) {
                        IAlertDialogListener alertDialogListener = new IAlertDialogListener() {

                            // Clears the login session state kept in the application, including
                            // cookie, password state and the parameter list, before sending the
                            // page home.
                            @Override
                            public void okButtonClick(Dialog dialog) {
                                mReloginDialog.dismiss();
                                if (application != null) {
                                    application.islogined = false;
                                    application.initMenu_Must = true;
                                    application.cookie = null;
                                    application.GBSSPwderrortimes = 0;
                                    application.hasPassGBSSpwd = false;
                                    application.paramList.clear();
                                }
                                loadJS("transfer.goHome()", "");
                            }

                            @Override
                            public void cancelButtonClick(Dialog dialog) {

                            }

                        };
                        // The dialog cannot be dismissed by Back or outside touches, so its single
                        // OK button is the only way out.
                        mReloginDialog = new CommonDialog(activity,
                                R.style.dialog, alertDialogListener);
                        mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
                        mReloginDialog.setAlertBtnCount(false);
                        mReloginDialog.setCanceledOnTouchOutside(false);
                        mReloginDialog.setCancelable(false);
                        mReloginDialog.setSingleBtnText(activity
                                .getString(R.string.dialog_ok));
                        mReloginDialog.show();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Run with an optional page callback as the first argument. Runs the network check off the UI
     * thread and keeps the progress dialog up for at least two seconds. It then shows the dialog
     * chosen by the first result's force value.
     */
    public class CheckUpdateThread extends AsyncTask<String, Integer, List<UpdateResult>> {
        long startTime;
        ProgressDialog progressDialog = null;
        String callbackforHtml;// 供html调用，更新完要执行的callback

        @Override
        protected void onPreExecute() {
            // Resets the shared cancel flag so a cancel from an earlier run does not abort this
            // one. mHandler is passed to the progress dialog, so messages it sends reach that
            // handler.
            startTime = System.currentTimeMillis();
            isCanceled = false;
            progressDialog = ViewUtil.showProgressDialog(activity, mHandler, "",
                    activity.getString(R.string.check_indicate));
            // SettingBiz is created once and reused by later checks on this object.
            if (mBiz == null) {
                mBiz = new SettingBiz(activity);
            }

        }

        @Override
        protected List<UpdateResult> doInBackground(String... params) {
            if (params != null) {
                callbackforHtml = params[0];
            }
            // The result is stored in the outer list field, not a local variable.
            list = mBiz.checkUpdateFromNet();
            // Pads the check to at least 2000 ms, polling every 200 ms so a cancel ends the wait
            // early. For example, a 500 ms network call leaves about 1500 ms, or roughly eight
            // sleeps.
            while (!isCanceled
                    && System.currentTimeMillis() - startTime < 2000) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A cancel, a null list or an empty list all return null, which onPostExecute treats
            // as failure.
            if (!isCanceled && list != null && list.size() != 0) {
                isCanceled = false;
                return list;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<UpdateResult> result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // On failure the page callback, if one was given, receives false.
            if (result == null || result.size() == 0) {
                ViewUtil.showShortToast(activity, R.string.dialog_error_reminder);
                if (callbackforHtml != null) {
                    loadJS(callbackforHtml, "false");
                }
            } else {
                dealUpdateData(result);
            }
        }

        /**
         * Only the first result is used. Its fields are copied into the outer object, where the
         * download listeners read url.
         */
        private void dealUpdateData(List<UpdateResult> list) {
            update = list.get(0);
            version = update.versionNo;
            url = update.url;
            appSize = update.appSize;
            description = update.desc;
            force = update.force;
            showUpdateDialog(force);
        }

        /**
         * force 1 offers an optional update whose cancel only closes the dialog. force 2 offers an
         * update whose cancel finishes the activity. force 0 reports that no update is needed. Any
         * other value shows nothing.
         */
        private void showUpdateDialog(int force) {
            // For example, an appSize of "12.5" is shown as "12.5(M)".
            final String fileSize = appSize + "(M)";
            if (force == 1) {
                UpdateDialog updateDialog = new UpdateDialog(activity,
                        R.style.dialog, selectableListenner);
                updateDialog.setDialogType(1);
                updateDialog.setContent(activity
                        .getString(R.string.dialog_no_need_update));
                updateDialog.setContent(description);
                updateDialog.setFileSize(fileSize);
                updateDialog.setVersion(version);
                updateDialog
                        .setCancelBtnText(activity.getString(R.string.dialog_cancel));
                updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
                updateDialog.setCancelable(false);
                updateDialog.show();
            } else if (force == 2) {
                UpdateDialog updateDialog = new UpdateDialog(activity,
                        R.style.dialog, forceListenner);
                updateDialog.setDialogType(1);
                updateDialog.setContent(description);
                updateDialog.setFileSize(fileSize);
                updateDialog.setVersion(version);
                updateDialog
                        .setCancelBtnText(activity.getString(R.string.dialog_cancel));
                updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
                updateDialog.setCancelable(false);
                updateDialog.show();
            } else if (force == 0) {
                dialog = new CommonDialog(activity, R.style.dialog,
                        noNeedListenner);
                dialog.setAlertMsg(activity.getString(R.string.dialog_no_need_update));
                dialog.setCancelable(false);
                dialog.setAlertBtnCount(false);
                dialog.setSingleBtnText(activity.getString(R.string.dialog_ok));
                dialog.show();
            }
        }
    }

    /**
     * Holds the dialog shown when no update is needed.
     */
    private CommonDialog dialog;
    /**
     * Holds the update mode copied from the first result; showUpdateDialog receives it as a
     * parameter.
     */
    private int force;
    private UpdateResult update;
    /**
     * Created on the first update check and kept for later ones.
     */
    private SettingBiz mBiz;// 设置部分业务处理类
    private String version = "";
    /**
     * Download address read by both update listeners when OK is pressed.
     */
    private String url = "";
    private String appSize = "";
    private String description = "";
    private UpdateUtil updateUtil = null;
    /**
     * Set by the handler on message 103 and read by the background loop in doInBackground to end
     * its wait early.
     */
    private boolean isCanceled = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Any exception while handling a message is printed and swallowed.
                super.handleMessage(msg);
                switch (msg.what) {
                    case 103:
                        isCanceled = true;
                        ViewUtil.showShortToast(activity,
                                activity.getString(R.string.check_cancel));
                        // falls through: the download is cancelled as well
                    case 114: {
                        // Message 114 alone, or 103 falling through, tells UpdateUtil the download
                        // was cancelled and shows a toast.
                        updateUtil.downloadCanceled();
                        ViewUtil.showShortToast(activity,
                                R.string.dialog_cancle_download);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used when force is 1: OK starts the APK download with mHandler for progress messages, and
     * cancel only closes the dialog.
     */
    private IAlertDialogListener selectableListenner = new IAlertDialogListener() {
        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();
            updateUtil.downloadApk(activity, url, mHandler);
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Used when force is 2: declining finishes the host activity instead of letting the user
     * continue.
     */
    private IAlertDialogListener forceListenner = new IAlertDialogListener() {
        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();
            updateUtil.downloadApk(activity, url, mHandler);
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();
            activity.finish();
        }
    };

    /**
     * Used when force is 0: both buttons only close the dialog.
     */
    private IAlertDialogListener noNeedListenner = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Filled by doInBackground with the network check result; starts as an empty list.
     */
    private List<UpdateResult> list = new ArrayList<UpdateResult>();

    /**
     * Tracks the session-timeout dialog so showAuthenticationDialog can avoid stacking duplicates.
     */
    private CommonDialog mReloginDialog = null;
}
