/*
 * Bridges scripts in a hosted WebView to native Android features: dialogs, photo picking and
 * uploads, barcode scanning, sharing, payment, the clipboard, calls and preferences. Methods
 * either return a string at once or take a callback id and later answer the page through the
 * inherited loadJS, passing argument text that is often quoted. View work is posted to the UI
 * thread with runOnUiThread. Network calls run on new threads and move back to the UI thread
 * before they touch views. Flows share state on webactivity, such as CommonCallBack, which is set
 * just before an activity is started for a result, and the caches map. Instance fields hold the
 * current dialogs, the upload flags and the share debounce time.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.CheckNetworkUtil;
import com.tellenia.chameleon.util.UploadUtil;
import com.tellenia.common.component.wheelview.WheelMain;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.ComfirmPswRequestParam;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.ECBUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.google.zxing.view.CaptureActivity;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.modules.home.ui.HomeSetInfo;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.zoomphoto.ImagePopWindowUtils;
import com.tellenia.modules.zoomphoto.ImgsActivity;
import com.tellenia.modules.zoomphoto.ZoomPhootUtil;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.wxpay.WXPayUtils;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity, webactivity and application are not declared here and come from the superclass; every
 * method below works through them and does not keep its own view references.
 */
public class CTSTool extends BaseWebObject {
    /**
     * The dialog last opened by showDialog, kept so that a later showDialog call or closeDialog
     * can dismiss it. showDatePicker uses a local variable with this same name, so its pickers are
     * never held here.
     */
    private CommonViewDialog mYdialog = null;

    /**
     * Only hands the WebView to the superclass; no state of its own is set up, and mYdialog starts
     * as null.
     */
    public CTSTool(WebView webView) {
        super(webView);
    }

    /**
     * 获取公共参数
     *
     * @return
     */
    public String getCommonParam() {
        // 取得公共参数
        CommonParam[] commonParams = UECCommonUtil.buildCommonParamForWeb(activity,
                application.islogined);
        // The parameters depend on application.islogined, so the result differs before and after
        // login; the array is serialised to a JSON array string for the page.
        String strParam = JsonParser.object2Json(commonParams);
        return strParam;
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(final String text) {
        // Title changes touch views, so they are posted to the UI thread. If the hosting activity
        // is not a WebActivity, the posted task does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity instanceof WebActivity) {
                    WebActivity act = (WebActivity) activity;
                    act.setTitle(text);

                }
            }
        });

    }

    /**
     * 设置返回动作
     *
     * @param text
     */
    public void setBackAction(final String text) {
        // The text is handed to WebActivity.setOnback on the UI thread; when the host is another
        // kind of activity, nothing happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity instanceof WebActivity) {
                    WebActivity act = (WebActivity) activity;
                    act.setOnback(text);
                }
            }
        });

    }

    /**
     * 提示框
     *
     * @param title
     * @param msg
     * @param btnTitles
     * @param callbackid
     */
    @Override
    public void showDialog(final String title, final String msg, final String btnTitles,
                           final String callbackid) {
        // Callback values: the ok button sends "0", cancel sends "1", the other button sends "2",
        // and the cancel callback sends "-1". Any exception while the dialog is built is printed,
        // and the page then gets no callback at all.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONArray jObject = null;
                try {
                    try {
                        // btnTitles must be a JSON array of strings. If it does not parse, a
                        // one-button array is used instead, so a call with the text OK rather than
                        // ['OK'] still shows a single button.
                        jObject = new JSONArray(btnTitles);
                    } catch (Exception e) {
                        jObject = new JSONArray("['确定']");
                    }
                    // Only one such dialog is kept: an open one is dismissed before mYdialog is
                    // replaced by the new instance.
                    if (mYdialog != null && mYdialog.isShowing()) {
                        mYdialog.dismiss();
                    }

                    mYdialog = new CommonViewDialog(activity);
                    TextView textView = new TextView(activity);
                    textView.setTextColor(Color.BLACK);
                    // msg is rendered as HTML, so tags in it are shown as formatting rather than
                    // as literal text.
                    textView.setText(Html.fromHtml(msg));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mYdialog.setMainView(textView);
                    mYdialog.setTitle2(title);
                    // Labels are copied in JSON order. How many buttons appear and which listener
                    // method each one maps to is decided by CommonViewDialog.setBtns.
                    String[] btns = new String[jObject.length()];
                    for (int i = 0; i < jObject.length(); i++) {
                        btns[i] = jObject.getString(i);
                    }
                    mYdialog.setBtns(new DialogListener() {
                                         @Override
                                         public void otherButtonClick(Dialog dialog) {
                                             dialog.dismiss();
                                             loadJS(callbackid, "2");
                                         }

                                         @Override
                                         public void okButtonClick(Dialog dialog) {
                                             dialog.dismiss();
                                             loadJS(callbackid, "0");
                                         }

                                         @Override
                                         public void cancelButtonClick(Dialog dialog) {
                                             dialog.dismiss();
                                             loadJS(callbackid, "1");
                                         }
                                     },
                            btns);

                    // The dialog can be cancelled with the back key but not by touching outside
                    // it.
                    mYdialog.setCancelable(true);
                    mYdialog.setCanceledOnTouchOutside(false);

                    // This callback reports "-1" to callbackid whenever CommonViewDialog invokes
                    // it, which is how the page tells a cancel apart from a button answer.
                    mYdialog.cancleCallBack = new RequestCallback() {

                        @Override
                        public void done(int code, Object res) {
                            loadJS(callbackid, "-1");
                        }
                    };
                    mYdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 放大点击的图片
     *
     * @param imgs
     */
    public void lookPhoto(final String imgs) {
        // imgs is passed unchanged to ImagePopWindowUtils together with the screen metrics, and
        // the popup is centred over webactivity.webviewlayout; both steps need the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                ImagePopWindowUtils utils = new ImagePopWindowUtils(imgs, activity, dm);
                utils.getPopupWindow().showAtLocation(webactivity.webviewlayout,
                        Gravity.CENTER, 0, 0);
            }
        });

    }

    /**
     * 获取网络地址
     */
    public String getHost() {
        // Returns a JSON object string with the fixed keys uim, emcs, gbss, root and cdn. gbss is
        // the gbss domain with "/gbss-mobile" appended, while root is the bare domain. With string
        // keys and values, put does not throw here.
        JSONObject json = new JSONObject();
        try {
            json.put("uim", "https://uim.example");
            json.put("emcs", AppConstants.URL_DOMAIN_EMCS);
            json.put("gbss", AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile");
            json.put("root", AppConstants.URL_DOMAIN_GBSS);
            json.put("cdn", AppConstants.URL_DOMAIN_CDN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void chooseMorePhoto(String param, String callbackid) {
        // Starts ImgsActivity with no extras, so it runs with its defaults. callbackid goes into
        // webactivity.CommonCallBack, a single field, so starting another request before this one
        // returns replaces the id.
        Intent intent = new Intent(activity, ImgsActivity.class);
        webactivity.CommonCallBack = callbackid;
        activity.startActivityForResult(intent, 333);
    }


    /**
     * 多选相册 app 返回图片本地地址 h5压缩图或原图 h5上传
     *
     * @param max        max 最多选几张图片
     * @param jsonStr    默认选中的图片本地地址
     * @param callbackid 回调地址
     */
    public void chooseMorePhotoToH5(String max, String jsonStr, String callbackid, Boolean isThumbSmall, Boolean isPersistence) {
        // Request code 335 is shared with choosePhotos, so the two requests cannot be told apart
        // by request code. photoText is always true here, and max stays a String extra.
        Intent intent = new Intent(activity, ImgsActivity.class);
        intent.putExtra("photoText", true);
        intent.putExtra("max", max);
        intent.putExtra("jsonStr", jsonStr);
        intent.putExtra("isThumbSmall", isThumbSmall);
        intent.putExtra("isPersistence", isPersistence);
        webactivity.CommonCallBack = callbackid;
        activity.startActivityForResult(intent, 335);
    }

    /**
     * Converts max to its decimal string so that ImgsActivity always gets the "max" extra as a
     * String, whichever overload the page calls; a null Integer becomes the text "null".
     */
    public void chooseMorePhotoToH5(Integer max, String jsonStr, String callbackid, Boolean isThumbSmall, Boolean isPersistence) {
        chooseMorePhotoToH5(String.valueOf(max), jsonStr, callbackid, isThumbSmall, isPersistence);
    }

    /**
     * 拍照 返回图片路径 压缩图 h5上传
     *
     * @param callbackid
     */
    public void chooseCropPhotoToH5(String callbackid) {

        // Both overloads delegate to webactivity.showPickPhotoDialog with the callback id; this
        // one passes false and the one below passes true.
        webactivity.showPickPhotoDialog(false, callbackid);

    }

    public void chooseCropPhotoToH5(String callbackid, Boolean showAlbum) {

        webactivity.showPickPhotoDialog(true, callbackid);

    }

    /**
     * 显示扫描界面
     */
    public void scanBarcode(
            String callbackid, Boolean isClose) {
        // The isClose extra carries the opposite of the argument, so a page passing true starts
        // the scanner with false. isClose is unboxed here, so it must not be null. Request code
        // 3458 marks this result, and callbackid is parked in CommonCallBack like the other
        // pickers.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("isClose", !isClose);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        webactivity.CommonCallBack = callbackid;
        activity.startActivityForResult(intent, 3458);
    }

    /**
     * 关闭扫描
     */
    public void closeBarcode() {
        // If a scanner activity is recorded in application.captureActivity, it is finished. The
        // reference is cleared either way, so it never keeps pointing at a finished activity.
        if (application.captureActivity != null) {
            application.captureActivity.finish();
        }
        application.captureActivity = null;

    }

    /**
     * 打开新的webview
     *
     * @param strURL URL打开地址
     */
    public void openNewWebView(String strURL) {
        // A null or empty strURL falls back to HomeSetInfo's openPage. The new WebActivity is
        // asked not to go back home and to clear its history, and it is started for a result with
        // request code 1.
        Intent intent = new Intent(activity, WebActivity.class);
        if (TextUtils.isEmpty(strURL)) {
            intent.putExtra("url", HomeSetInfo.getInstance().openPage);
        } else {
            intent.putExtra("url", strURL);
        }
        intent.putExtra("backtoHome", false);
        intent.putExtra("clearHistory", true);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * dialog
     *
     * @param info
     */
    public void showDialogInfo(String info, String callbackid) {
        // Shows a fixed dialog through showDialog. Because "OK" is not a JSON array, the fallback
        // one-button title is used, and every result goes to the callback id "restule".
        showDialog("showDialogInfo", "showDialogInfo", "OK", "restule");
    }

    /**
     * 关闭dialog
     *
     * @param param
     */
    public void closeDialog(String param) {
        // Only the dialog from showDialog is tracked, so date pickers and the password dialog are
        // not closed by this call.
        if (mYdialog != null && mYdialog.isShowing()) {
            mYdialog.dismiss();
        }
    }

    /**
     * 识别完成，发送消息
     */
    public void sendScanningResults() {
        Log.d("CaptureActivity", "sendScanningResults");
        // The broadcast is sent through webactivity, so any receiver registered for this action
        // hears it; nothing is returned to the page.
        Intent intent = new Intent("com.tellenia.dissmisLoad");
        webactivity.sendBroadcast(intent);
    }

    /*
     * 进入首页选择站点
     */
    public void selectStore(String sCallback) {
        // Navigation only: the main tab screen opens on the tab tagged for delivery, and the page
        // gets no callback.
        MainTabActivity.gotoMainTab(
                activity,
                "tab_tag_delivery");

    }

    /*
     * 进入首页添加站点
     */
    public void addStore(String sCallback) {
        // Navigation only: the main tab screen opens on the specialty store tab, and no callback
        // is made.
        MainTabActivity.gotoMainTab(
                activity,
                "tab_tag_specialtystore");
    }

    /**
     * The password dialog built by confirmBusinessPwd. It is kept as a field so that the button
     * and network callbacks, which run later, can read its edit text, set error tips and dismiss
     * it.
     */
    CommonDialog exitReminder;

    /*
     * e帆网密码验证
     */
    public void confirmBusinessPwd(final String callbackid) {
        // Reports "true" when the password is confirmed now or was confirmed earlier, and "false"
        // when the user cancels. A failed attempt sends nothing and keeps the dialog open with an
        // error tip; after five failures the authentication dialog replaces it.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A stored flag from an earlier success skips the dialog entirely and answers
                    // at once.
                    if (TelleniaPreferenceManager.instance().isTelleniaPwdLogin(activity)) {
                        loadJS(callbackid, "true");
                    } else {
                        exitReminder = new CommonDialog(activity, R.style.dialog,
                                new IAlertDialogListener() {

                                    @Override
                                    public void okButtonClick(final Dialog dialog) {

                                        // When checkNetState returns 0, only a toast is shown and
                                        // the dialog stays open so the user can retry.
                                        if (checkNetState() == 0) {
                                            showToast("网络连接异常，请稍后再试！");
                                            return;
                                        }
                                        if (!TextUtils
                                                .isEmpty(exitReminder.edittext.getText())) {
                                            // The entered text is encrypted with ECBUtil first;
                                            // only the encrypted value is passed to runThread.
                                            final String ecbpwd = ECBUtil
                                                    .enCodeECBByKey(exitReminder.edittext
                                                            .getText().toString());
                                            // Loading is shown before the background request;
                                            // every result that runThread delivers leads to
                                            // dismissLoading on the UI thread below.
                                            showLoading(false);
                                            runThread(ecbpwd, new RequestCallback() {

                                                @Override
                                                public void done(final int code, Object res) {
                                                    // runThread calls back on its worker thread, so the
                                                    // result is moved to the UI thread before the dialog
                                                    // or loading views are touched.
                                                    activity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            dismissLoading();

                                                            // Code 1 is the only success code from runThread.
                                                            // Success resets the failure count, sets authType
                                                            // and stores the flag that is checked at the start
                                                            // of this method.
                                                            if (code == 1) {
                                                                dialog.dismiss();
                                                                loadJS(callbackid, "true");
                                                                application.GBSSPwderrortimes = 0;
                                                                application.authType = "password";
                                                                TelleniaPreferenceManager.instance()
                                                                        .setIsTelleniaPwdLogin(activity, true);
                                                            } else {
                                                                // Every other code counts as a failure, including
                                                                // network and parse errors (-1). If the count is 2
                                                                // after this increment, remaining is 3 and the tip
                                                                // says three tries are left; at 5 or more the dialog
                                                                // closes and showAuthenticationDialog runs.
                                                                // runThread sets the count to 5 on a 302 response,
                                                                // so this increment makes it 6 and that branch is
                                                                // taken at once.
                                                                application.GBSSPwderrortimes++;
                                                                if (application.GBSSPwderrortimes < 5) {
                                                                    int remaining = 5
                                                                            - application.GBSSPwderrortimes;
                                                                    exitReminder.setErrorTips("密码错误，您还可以输入"
                                                                            + remaining
                                                                            + "次。输错5次后，需要重新登录！");

                                                                } else {
                                                                    exitReminder.dismiss();
                                                                    showAuthenticationDialog();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                        } else {
                                            showToast("请输入密码");
                                        }
                                    }

                                    @Override
                                    public void cancelButtonClick(final Dialog dialog) {
                                        // Cancelling reports "false" to the page and leaves the
                                        // failure counter unchanged.
                                        dialog.cancel();
                                        loadJS(callbackid, "false");
                                    }
                                });
                        exitReminder.setTitle("请输入e帆网密码");
                        exitReminder.ispassword(true);
                        try {
                            // The button titles come from a fixed JSON literal with two entries,
                            // so the two-button branch is taken, with ok labelled 确认 and cancel
                            // labelled 取消. The length checks and the catch only matter if that
                            // literal changes.
                            String btnTitles = "['确认','取消']";
                            JSONArray jObject = new JSONArray(btnTitles);
                            if (jObject.length() <= 0) {
                                showToast("参数存在错误");
                                return;
                            }
                            String[] btnstxt = new String[jObject.length()];
                            for (int i = 0; i < jObject.length(); i++) {
                                btnstxt[i] = jObject.getString(i);
                            }
                            if (jObject.length() > 1) {
                                exitReminder.setAlertBtnCount(true);
                                exitReminder.setOkBtnText(btnstxt[0]);
                                exitReminder.setCancelBtnText(btnstxt[1]);
                            } else {
                                exitReminder.setAlertBtnCount(false);
                                exitReminder.setSingleBtnText(btnstxt[0]);
                            }
                        } catch (JSONException e) {
                            showToast("参数存在错误");
                            e.printStackTrace();
                        }
                        // The message area is cleared; the title set above carries the prompt.
                        exitReminder.setAlertMsg("");

                        // The back key may close the dialog, but touches outside it may not.
                        exitReminder.setCancelable(true);
                        exitReminder.setCanceledOnTouchOutside(false);
                        exitReminder.show();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the already encrypted password with the common parameters to URL_verifyGbssPwd on a
     * new thread and reports through requestCallback on that same thread: 1 when the response JSON
     * has success true, -2 when it is false, and -1 when the body is not parseable JSON or the
     * status is non-zero.
     */
    public void runThread(String pwd, final RequestCallback requestCallback) {
        new Thread(new Runnable() {

            @SuppressWarnings("static-access")
            @Override
            public void run() {

                HttpClientComponent clientComponent = HttpClientComponent
                        .getInstance(activity);
                String baseUrl = AppConstants.URL_verifyGbssPwd;
                ComfirmPswRequestParam netEntity = new ComfirmPswRequestParam();
                netEntity.commonParam = UECCommonUtil.buildCommonParam(activity);
                netEntity.pwd = pwd;
                String versionRequest = JsonParser.object2Json(netEntity);
                InvokeResult Result = new InvokeResult();
                // invokeNetMethod is called synchronously, which is why this runs on its own
                // thread. Only status 0 is treated as a response body to parse.
                Result = clientComponent.invokeNetMethod(baseUrl, versionRequest);
                if (Result.status == 0) {
                    try {
                        JSONObject jsonResult = new JSONObject(
                                Result.returnObject.toString());
                        boolean success = jsonResult.getBoolean("success");
                        if (success) {
                            requestCallback.done(1, Result.returnObject.toString());
                        } else {
                            requestCallback.done(-2, Result.returnObject.toString());
                        }
                    } catch (JSONException e) {
                        requestCallback.done(-1, Result.returnObject.toString());
                    }
                } else {
                    // A realcode of 302 sets the failure count to the limit of 5, so the caller's
                    // next increment passes it and the authentication dialog is shown immediately.
                    if (Result.realcode == 302) {
                        application.GBSSPwderrortimes = 5;
                    }
                    requestCallback.done(-1, Result.returnObject.toString());
                }

            }
        }).start();
    }

    /**
     * Without network, a toast is shown and no check starts. Otherwise CheckUpdateThread runs with
     * no argument, unlike the overload below, which passes the page callback on.
     */
    public void checkVersion() {
        if (checkNetState() == 0) {
            showToast("网络连接异常，请稍后再试！");
            return;
        }
        new CheckUpdateThread().execute();
    }

    public void checkVersion(String callback) {
        if (checkNetState() == 0) {
            showToast("网络连接异常，请稍后再试！");
            return;
        }
        new CheckUpdateThread().execute(callback);
    }

    /**
     * 检测应用是否安装
     */
    public void checkAppInstall(Integer type, String callback) {
        // Types 1, 2 and 3 select the QQ, Wechat and SinaWeibo client packages. Any other value,
        // including 0, gets a toast and "false". The result reaches the page as the text "true" or
        // "false".
        String app = null;
        if (type == 1) {
            app = "com.tencent.mobileqq";
        } else if (type == 2) {
            app = "com.tencent.mm";
        } else if (type == 3) {
            app = "com.sina.weibo";
        }
        if (TextUtils.isEmpty(app)) {
            showToast("检测应用类型未识别");
            loadJS(callback, "false");
        } else {
            loadJS(callback, "" + isAppInstalled(activity, app));
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Same as logout(false), so the logout alert is not hidden.
        logout(false);
    }

    /**
     * 退出登录
     */
    public void logout(Boolean isHiddenAlert) {
        // isHiddenAlert is passed unchanged to ExitApp. Once the logout finishes, the exit
        // listener closes this activity with result code 88 for the activity that started it and
        // then sets application.initMenu_Must.
        ExitApp exitApp = new ExitApp(activity);
        exitApp.logout(isHiddenAlert, new ExitApp.ExitListener() {

            @Override
            public void exit() {
                activity.setResult(88);
                activity.finish();
                application.initMenu_Must = true;
            }
        });
    }

    /**
     * 调整字体大小初始化
     */
    String textsizes;

    /**
     * Returns the stored web font size index as a string and also caches it in textsizes.
     * changeFontSize treats a null or empty value as index 1.
     */
    public String trunlightfont() {
        textsizes = TelleniaPreferenceManager
                .instance().getWebFontSize(activity);
        return textsizes;
    }

    public void changeFontSize() {
        // Opens the font size picker with no callback.
        changeFontSize(null);
    }

    public void changeFontSize(final RequestCallback c) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The picker comes from layout_fontsize_light. The radio buttons in its radiogroup
                // must be in index order, because each button's position becomes the value that
                // gets saved.
                View view = getView(R.layout.layout_fontsize_light);
                int textsize;
                textsizes = TelleniaPreferenceManager
                        .instance().getWebFontSize(activity);
                // Example: a stored "2" checks the third radio button, and nothing stored checks
                // the second one, index 1.
                if (textsizes != null
                        && !textsizes.equals("")) {
                    textsize = Integer.valueOf(textsizes);
                } else {
                    textsize = 1;
                }

                RadioGroup radiogroup = (RadioGroup) view
                        .findViewById(R.id.radiogroup);

                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    final RadioButton rb = (RadioButton) radiogroup.getChildAt(i);
                    // Each button's id is replaced by its index, so radiogroup.check(i) and
                    // rb.getId() both work in indices; ids from the layout can no longer be used
                    // after this.
                    rb.setId(i);
                    if (i == textsize) {
                        radiogroup.check(i);
                    }
                    rb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A click saves the index as a string, applies it with updateFontzise
                            // and passes the index to the callback as its code; the click does not
                            // close the dialog.
                            TelleniaPreferenceManager
                                    .instance().saveWebFontSize(activity,
                                            rb.getId() + "");
                            updateFontzise(rb.getId());
                            if (c != null) {
                                c.done(rb.getId(), null);
                            }
                        }
                    });
                }
                // The dialog has no title or buttons and shows only the inflated view; a touch
                // outside closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setView(view, 0, 0, 0, 0);
                if (alertDialog != null && !(alertDialog.isShowing())) {
                    alertDialog.show();
                }
            }
        });

    }

    public void makePhoneCall(String tel) {
        // ACTION_CALL dials directly, without the dialer's confirmation, and needs the CALL_PHONE
        // permission. A SecurityException or a missing handler is caught and only printed, so the
        // page is not told about the failure.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + tel));
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * type 1 picks a date and a time, type 0 a date only, and any other value shows a toast. The
     * result goes to callback as a single-quoted string.
     */
    public void showDatePicker(final String callback, final Integer type, final String defaultSelectedDate) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (type == 1) {// 日期+时间
                    try {
                        // A new dialog is made on every call and held in a local that hides the
                        // field mYdialog, so closeDialog cannot close it.
                        CommonViewDialog mYdialog = new CommonViewDialog(activity);

                        LayoutInflater inflater = LayoutInflater.from(activity);
                        final View view = inflater.inflate(
                                R.layout.view_dialog_time, null);
                        View timePicker1 = (View) view
                                .findViewById(R.id.timePicker1);
                        final WheelMain wheelMain = new WheelMain(
                                timePicker1);
                        // defaultSelectedDate is handed straight to WheelMain to preselect the
                        // wheels.
                        wheelMain.initDateTimePicker(defaultSelectedDate, null, null);

                        mYdialog.setMainView(view);


                        String[] btns = {"设置", "取消"};
                        mYdialog.setBtns(new DialogListener() {
                                             @Override
                                             public void otherButtonClick(Dialog dialog) {
                                                 dialog.dismiss();

                                             }

                                             @Override
                                             public void okButtonClick(Dialog dialog) {
                                                 dialog.dismiss();
                                                 // The chosen value is wrapped in single quotes so
                                                 // that loadJS passes it as a string literal. Cancel
                                                 // and the other button close the dialog without
                                                 // calling back.
                                                 loadJS(callback, "'" + wheelMain.getTime() + "'");

                                             }

                                             @Override
                                             public void cancelButtonClick(Dialog dialog) {
                                                 dialog.dismiss();

                                             }
                                         },
                                btns);
                        mYdialog.setCancelable(true);
                        mYdialog.setCanceledOnTouchOutside(false);
                        mYdialog.show();
                    } catch (Exception e) {

                    }
                } else if (type == 0) {// 仅日期
                    // The date-only branch builds the same dialog from view_dialog_date; it
                    // differs only in the layout and in how the result is trimmed.
                    try {
                        CommonViewDialog mYdialog = new CommonViewDialog(activity);

                        LayoutInflater inflater = LayoutInflater.from(activity);
                        final View view = inflater.inflate(
                                R.layout.view_dialog_date, null);
                        View timePicker1 = (View) view
                                .findViewById(R.id.timePicker1);
                        final WheelMain wheelMain = new WheelMain(
                                timePicker1);
                        wheelMain.initDateTimePicker(defaultSelectedDate, null, null);


                        mYdialog.setMainView(view);


                        String[] btns = {"设置", "取消"};
                        mYdialog.setBtns(new DialogListener() {
                                             @Override
                                             public void otherButtonClick(Dialog dialog) {
                                                 dialog.dismiss();

                                             }

                                             @Override
                                             public void okButtonClick(Dialog dialog) {
                                                 dialog.dismiss();
                                                 // Only the part of getTime() before the first space
                                                 // is returned, so a value "A B" reaches the page as
                                                 // 'A'.
                                                 loadJS(callback, "'" + wheelMain.getTime().split(" ")[0] + "'");
                                             }

                                             @Override
                                             public void cancelButtonClick(Dialog dialog) {
                                                 dialog.dismiss();

                                             }
                                         },
                                btns);
                        mYdialog.setCancelable(true);
                        mYdialog.setCanceledOnTouchOutside(false);
                        mYdialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    // Any type other than 0 or 1 only shows this toast, and the page gets no
                    // callback.
                    showToast("不支持的iDateType类型");
                }
            }
        });

    }

    /**
     * ecb密码加密
     *
     * @param data
     * @return
     */
    public String ecbEncrypt(String data) {
        // Exposes the same ECBUtil encryption that confirmBusinessPwd applies and returns its
        // result directly to the page.
        return ECBUtil.enCodeECBByKey(data);
    }

    public void sendCustomerInfo(final String callback) {

        // application.queryContants runs on a new thread so the calling thread is not held up; the
        // page gets no callback here.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                application.queryContants();
            }
        });
        thread.start();
    }

    /**
     * 获取添加临时数据
     */
    public boolean saveTempCache(String key, String data) {
        // Stores into webactivity.caches, so the value lasts as long as that activity and is
        // shared by every call on it. A duplicate key overwrites the old value. Always returns
        // true.
        webactivity.caches.put(key, data);
        return true;
    }

    public String readTempCache(String key) {
        // A missing key yields the empty string. Values are cast to String, which matches what
        // saveTempCache stores.
        Object obj = webactivity.caches.get(key);
        if (obj == null) {
            obj = "";
        }
        return (String) obj;
    }

    public void cleanTempCache() {
        // Removes every cached key at once, including those saved by other pages in the same
        // activity.
        webactivity.caches.clear();
    }

    public void rotateScreen(final Integer rotation) {
        // 0 is portrait, 1 landscape and 2 follows the sensor; any other value falls back to
        // portrait.
        if (rotation == 0) {
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (rotation == 1) {
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotation == 2) {
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Shows a guide image once per image and module pair. The flag key is sImgName followed
     * directly by sModuleIdentifier: shoppingNewA with com.tellenia.shopping uses the key
     * shoppingNewAcom.tellenia.shopping and the file www/com.tellenia.shopping/shoppingNewA.png
     * under the file cache path.
     */
    public void addTipsToController(final String sImgName, final String sModuleIdentifier) {
        Log.e("Log", "sImgName:" + sImgName + "; sModuleIdentifier=" + sModuleIdentifier);
        Log.e("Log", readUserDefault(sImgName + sModuleIdentifier) + ">>>>1");
        Log.e("Log", TelleniaPreferenceManager.instance().getPreferen(activity, sImgName + sModuleIdentifier) + ">>>>1");
        // Only the preference flag decides whether the guide shows; the user-default value is
        // logged but not checked.
        if (TextUtils.isEmpty(TelleniaPreferenceManager.instance().getPreferen(activity, sImgName + sModuleIdentifier))) {

            webactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String path = FileUtil.getFileCachePath() + "/www/" + sModuleIdentifier + "/" + sImgName + ".png";
                    File f = new File(path);
                    // The flag is written only after the image exists and has been shown. A
                    // missing file produces a toast with the path, and the guide is tried again on
                    // the next call.
                    if (f.exists()) {
                        webactivity.showTips_View(path);
                        TelleniaPreferenceManager.instance().savePreferen(activity, sImgName + sModuleIdentifier, "1");
                        saveUserDefault(sImgName + sModuleIdentifier, "1");
                        // Statistics events go out only for the module and image names listed
                        // here; other guides are shown without an event.
                        if (TextUtils.equals("com.tellenia.shopping", sModuleIdentifier)) {
                            if (TextUtils.equals("shoppingNewA", sImgName)) {
                                BaiduStatUtil.onEvent(webactivity, "新手指引_个人购货的目录页");
                            } else if (TextUtils.equals("shoppingNewB", sImgName)) {
                                BaiduStatUtil.onEvent(webactivity, "新手指引_个人购货的购物车页");
                            }
                        } else if (TextUtils.equals("com.tellenia.myAccount", sModuleIdentifier)) {
                            BaiduStatUtil.onEvent(webactivity, "新手指引_我的账户首页");
                        }else if (TextUtils.equals("com.tellenia.address", sModuleIdentifier)) {
                            BaiduStatUtil.onEvent(webactivity, "新手指引_选择默认地址页");
                        }


                    } else {
                        showToast("指引页不存在：" + path);
                    }
                }
            });
        }
    }

    /**
     * 获取主题颜色
     *
     * @param sColorName 名字
     * @return
     */
    public String themeColor(String sColorName) {
        // Looks up sColorName in the current skin configuration and returns whatever
        // SkinColorConfigure gives back.
        return SkinColorConfigure.getInstance(activity).getColor(sColorName);
    }

    /**
     * 分享好友
     *
     * @param title
     * @param msg
     * @param url
     * @param imgurl
     * @param musicurl
     * @param shareType
     * @param callback
     */
    public void share2WX(String title, String msg, String url, String imgurl,
                         String musicurl, String shareType, final String callback) {

        // Delegates to shareContent with no hidden platforms, so every platform stays available,
        // and with share type 0.
        shareContent(null, title, msg, url, imgurl, musicurl, 0, callback);
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @return
     */
    private boolean isWeixinInstalled() {
        // Scans every installed package for the Wechat client name, ignoring case. It is used only
        // to decide whether a Wechat share error or result becomes a toast.
        boolean installed = false;
        final PackageManager packageManager = activity.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                installed = true;
                break;
            }
        }
        return installed;
    }
    public void takePhoto(String sCallback) {
        // Stores the callback in CommonCallBack and opens the camera without Base64 output.
        webactivity.CommonCallBack = sCallback;
        webactivity.openCarcme(false);
    }

    public void takePhoto(String sCallback, Double scale, Boolean isBase64) {
        webactivity.CommonCallBack = sCallback;
        // isBase64 is passed straight through to openCarcme.
        webactivity.openCarcme(isBase64);
    }

    /**
     * 获取经纬度坐标
     */
    public void getLocation(String sCallback) {
        // Records sCallback in CommonCallBack and asks webactivity for the location; any later
        // picker call overwrites that field.
        webactivity.CommonCallBack = sCallback;
        webactivity.getLocation();
    }

    /**
     * filePath and uploadPath are parallel JSON arrays, so the file at index i is uploaded under
     * the key at index i. Files are compressed first, and then each pair goes to the per-file
     * uploadFileByByte, with isLast true only for the final index; only that upload calls
     * sCallBack. If uploadPath is shorter, the loop stops with a JSONException at the first
     * missing key after the earlier uploads have started.
     */
    public void uploadFileByByte2(String filePath, String uploadPath, String tokenUrl, String sCallBack) {
        try {
            JSONArray array = new JSONArray(filePath);
            //压缩
            array = ZoomPhootUtil.compressImage(array);

            JSONArray array2 = new JSONArray(uploadPath);

            for (int i = 0; i < array.length(); i++) {
                if (i == array.length() - 1) {
                    uploadFileByByte(array.getString(i), array2.getString(i), tokenUrl, sCallBack, true);
                } else {
                    uploadFileByByte(array.getString(i), array2.getString(i), tokenUrl, sCallBack, false);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
        传入多个参数对象
     */
    private boolean isShowToast = true;
    /**
     * Together with isShowToast, these options come from the paramJsonStr of uploadFileByByte.
     * Both are reset to their defaults on every call and read later by the UI-thread and upload
     * callbacks of the running upload.
     */
    private boolean isMultipleCallBack = false;

    /**
     * Uploads several files one after another. The steps are: check the network, parse the
     * options, show progress, fetch an upload token from URL_DOMAIN_GBSS plus tokenUrl on a worker
     * thread, compress, then hand off to recursionUploadImage. paramJsonStr may be null or empty;
     * isShowToast then defaults to true and isMultipleCallBack to false.
     */
    public void uploadFileByByte(String filePath, String uploadPath, String tokenUrl, String sCallBack, String paramJsonStr) {
        boolean b = CheckNetworkUtil.checkNetWork(application);
        if (!b) {
            showToast("无法连接到网络，请检查网络配置。");
            UploadImageDismissLoading();
            return;
        } else {
            try {
                isShowToast = true;
                isMultipleCallBack = false;
                JSONObject paramJsonObj = null;
                // Keys that are missing keep their defaults. Malformed JSON is logged, and the
                // defaults set just above still apply.
                if (TextUtil.isValidate(paramJsonStr)) {
                    paramJsonObj = new JSONObject(paramJsonStr);
                }
                if (paramJsonObj != null) {
                    if (paramJsonObj.has("isShowToast")) {
                        isShowToast = paramJsonObj.getBoolean("isShowToast");
                    }
                }
                if (paramJsonObj != null) {
                    if (paramJsonObj.has("isMultipleCallBack")) {
                        isMultipleCallBack = paramJsonObj.getBoolean("isMultipleCallBack");
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(this.getClass().getSimpleName(), e);
            }
        }
        // The progress view is first shown with -1, before the file count is known, and is shown
        // again with total once the paths are parsed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowToast) {
                    webactivity.showLoading(true);
                    webactivity.showTextView(-1);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {

                final HttpClientComponent httpClientComponent = HttpClientComponent
                        .getInstance(activity);
                //获取token
                Log.d("URL_DOMAIN_GBSS", AppConstants.URL_DOMAIN_GBSS + tokenUrl);
                // The request body is empty. The response nests JSON: its returnObject is a string
                // that is parsed again to get uploadToken.
                InvokeResult invokeResult = httpClientComponent.invokeNetMethod(AppConstants.URL_DOMAIN_GBSS + tokenUrl, "");
                if (invokeResult.status == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(invokeResult.returnObject.toString());
                        String returnObject_s = jsonObject.getString("returnObject");
                        JSONObject uploadToken_jsonObject = new JSONObject(returnObject_s);
                        String uploadToken = uploadToken_jsonObject.getString("uploadToken");
                        JSONArray array = new JSONArray(filePath);
                        // total is taken before compression, so recursionUploadImage needs the
                        // compressed array to keep the same length and order as filePath and
                        // uploadPath.
                        final int total = array.length();
                        //压缩
                        array = ZoomPhootUtil.compressImage2(array);
                        JSONArray array2 = new JSONArray(uploadPath);
                        //初始化显示进度条
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // webactivity.reset is called before the new total is shown
                                    // and again when the upload chain ends.
                                    webactivity.reset();
                                    if (isShowToast) {
                                        webactivity.showTextView(total);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        UploadManager manager = new UploadManager();
                        // From here each step is driven by upload completions, so this worker
                        // thread ends as soon as the first put is queued.
                        recursionUploadImage(manager, array, array2, 0, uploadToken, sCallBack, total, isMultipleCallBack);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error anywhere above hides loading but sends no callback to the
                        // page.
                        UploadImageDismissLoading();
                    }


                } else {
                    // A failed token request also hides loading without a page callback; only the
                    // toast tells the user.
                    showToast("网络出错请重试！");
                    UploadImageDismissLoading();
                }
            }
        }).start();

    }


    /*
        在UI线程中关闭加载框
     */
    private void UploadImageDismissLoading() {
        // Lets worker threads hide the loading view; an exception from the view is printed and
        // ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webactivity.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
         七牛上传，上传完第i张后再上传下一张
     */
    private void recursionUploadImage(final UploadManager manager, final JSONArray array, final JSONArray array2, final int i, String uploadToken,
                                      final String sCallBack, final int total, final boolean isMultipleCallBack) throws JSONException {

        // An index at or past total ends the chain silently. Example with three files: index 0
        // succeeds, so the page gets 'key0',true only in multiple-callback mode and index 1 is
        // queued; index 2 is the last, so loading is hidden and the page gets either an empty call
        // or 'key2',true. A failure at any index sends 'keyi',false and stops the chain.
        if (i < total) {
            // Local path i goes to key i. put returns at once, and complete runs later when the
            // upload manager finishes the request.
            manager.put(array.getString(i), array2.getString(i), uploadToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String arg0, ResponseInfo response, JSONObject arg2) {
                            boolean b = response.isOK();
                            if (b) {
                                Log.v("xxD", " index " + i + " b " + b);
                                // Progress and callbacks touch views and the page, so they are
                                // posted to the UI thread; the next upload is also started from
                                // there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogUtil.e("上传七牛", i + "张  " + array2.getString(i) + "true");
                                            webactivity.changeTextView(i, total);
                                            // The last index ends the chain; reset runs after the
                                            // final callback.
                                            if (i == total - 1) {
                                                webactivity.dismissLoading();
                                                if (!isMultipleCallBack) {
                                                    loadJS(sCallBack, "");
                                                } else {
                                                    loadJS(sCallBack, "'" + array2.getString(i) + "',true");

                                                }
                                                webactivity.reset();
                                            } else {
                                                if (isMultipleCallBack) {
                                                    loadJS(sCallBack, "'" + array2.getString(i) + "',true");
                                                }
                                                if (isShowToast) {
                                                    webactivity.changeTextView(i, total);
                                                }
                                                int next = i + 1;
                                                recursionUploadImage(manager, array, array2, next, uploadToken, sCallBack, total, isMultipleCallBack);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Any response that is not OK is reported as a network problem;
                                // loading is hidden and no further files are uploaded.
                                showToast("无法连接到网络，请检查网络配置。");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogUtil.e("上传七牛", i + "张  " + array2.getString(i) + "false");
                                            loadJS(sCallBack, "'" + array2.getString(i) + "',false");
                                            webactivity.reset();
                                            webactivity.dismissLoading();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                // Progress is given to a handler that does nothing; only
                                // completions update the view.
                                @Override
                                public void progress(String key, double percent) {
                                    //上传进度
                                }
                            }, null)

            );
        }
    }

    /**
     * Uploads one file with its own token. The token comes from getToken with code 100, whose
     * payload is the returnObject string holding uploadToken. The completion handler does not
     * check the response status and calls sCallBack with no arguments only when isLast is true;
     * other codes and parse errors end silently.
     */
    public void uploadFileByByte(String filePath, String uploadPath, String tokenUrl, final String sCallBack, final boolean isLast) {
        // 获取七牛token
        getToken(tokenUrl, new RequestCallback() {

            @Override
            public void done(int code, Object res) {


                if (code == 100) {
                    UploadManager manager = new UploadManager();
                    try {
                        JSONObject jsonObject2 = new JSONObject(res.toString());
                        String uploadToken = jsonObject2.getString("uploadToken");
                        manager.put(filePath, uploadPath, uploadToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
                                        if (isLast) {
                                            loadJS(sCallBack, "");
                                        }

                                    }
                                }, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    /**
     * Fetches URL_DOMAIN_GBSS plus url on a new thread and calls back with 100 and the
     * returnObject text on that thread. On a non-zero status only a toast appears, and a JSON
     * error is only printed, so in both cases callback is never invoked.
     */
    public void getToken(String url, final RequestCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final HttpClientComponent httpClientComponent = HttpClientComponent
                        .getInstance(activity);
                Log.d("URL_DOMAIN_GBSS", AppConstants.URL_DOMAIN_GBSS + url);
                InvokeResult invokeResult = httpClientComponent.invokeNetMethod(AppConstants.URL_DOMAIN_GBSS + url, "");


                if (invokeResult.status == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(invokeResult.returnObject.toString());
                        callback.done(100, jsonObject.getString("returnObject"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("获取token错误");
                }
            }
        }).start();
    }

    /*
     分享
      */
    private long lastClickShare = 0;

    /**
     * Opens the ShareSDK one-key share sheet for one piece of content. The result goes to callback
     * as three quoted strings: a success flag, an error message and a short platform tag.
     */
    @SuppressLint("UseSparseArrays")
    public void shareContent(String hidePlatform, String title, String msg,
                             final String url, final String imgurl, final String musicurl, Integer shareType, final String callback) {
        boolean shortMessageWithImageTmp = false;
        final boolean shortMessageWithImageTmpFinal;
        // Calls less than 2000 ms after the last accepted one are dropped: if a call was accepted
        // at 10000, a call at 11500 returns and one at 12000 goes through.
        if (System.currentTimeMillis() - lastClickShare >= 2000) {
            lastClickShare = System.currentTimeMillis();
        } else {
            return;
        }
        ShareSDK.initSDK(activity);
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(msg);
        oks.setUrl(url);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(url);
        //设置分享图片
        if (imgurl.contains("http://") || imgurl.contains("https://")) {
            /**支持网络URL**/
            oks.setImageUrl(imgurl);
        } else {
            // Anything without an http or https scheme is treated as a local file path. imgurl
            // must not be null, because contains is called on it here and again below.
            oks.setImagePath(imgurl);
        }

        //屏蔽分享平台
        try {
            // hidePlatform lists the codes to keep visible. Each listed code is removed from the
            // map, and whatever remains is hidden, but only while code 0 is still present. For
            // example, [1,2] leaves 0 and 3 to 7, so everything except Wechat and WechatMoments is
            // hidden, along with the name ALL; any list that contains 0 hides nothing. Code 8 is
            // not in the map and only lets short messages keep the image.
            if (!TextUtils.isEmpty(hidePlatform)) {

                Map<Integer, String> map = new HashMap<Integer, String>();
                map.put(0, "ALL");
                map.put(1, Wechat.NAME);
                map.put(2, WechatMoments.NAME);
                map.put(3, WechatFavorite.NAME);
                map.put(4, QZone.NAME);
                map.put(5, QQ.NAME);
                map.put(6, SinaWeibo.NAME);
                map.put(7, ShortMessage.NAME);
                shortMessageWithImageTmp = false;
                JSONArray ar = new JSONArray(hidePlatform);
                for (int i = 0; i < ar.length(); i++) {
                    map.remove(ar.getInt(i));
                    if (ar.getInt(i) == 8) {// 带图的短信
                        shortMessageWithImageTmp = true;
                    }
                }
                if (map.containsKey(0)) {
                    for (Integer key : map.keySet()) {
                        oks.addHiddenPlatform(map.get(key));
                    }

                }
            }
        } catch (Exception e) {
            // A malformed hidePlatform is printed, and the sheet then shows every platform.
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous callback can read the value decided above.
        shortMessageWithImageTmpFinal = shortMessageWithImageTmp;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Unless code 8 was listed, both image fields of a short message are overwritten
                // so that the shared image is not used for it.
                if (platform instanceof ShortMessage && !shortMessageWithImageTmpFinal) {// 短信不发送图片
                    paramsToShare.setImageUrl("a");
                    paramsToShare.setImagePath("a");
                }
                // A URL ending in + has that character removed and a per-platform tag appended:
                // page?id=1+ becomes page?id=1&f=qq for QQ and page?id=1&f=wb for SinaWeibo. The
                // tag starts with &, so the URL needs a query string already. SinaWeibo and
                // ShortMessage carry the link inside the text; the other platforms get it as the
                // title, site and share URL.
                if (url.endsWith("+")) {
                    String realUrl = url.substring(0, url.length() - 1);
                    if (platform instanceof QQ) {
                        realUrl += "&f=qq";
                    } else if (platform instanceof QZone) {
                        realUrl += "&f=qzone";
                    } else if (platform instanceof SinaWeibo) {
                        realUrl += "&f=wb";
                        paramsToShare.setText(msg + "  " + realUrl);
                        paramsToShare.setUrl(null);
                    } else if (platform instanceof WechatMoments) {
                        realUrl += "&f=wxm";
                    } else if (platform instanceof WechatFavorite) {
                        realUrl += "&f=wxf";
                    } else if (platform instanceof Wechat) {
                        realUrl += "&f=wx";
                    } else if (platform instanceof ShortMessage) {
                        realUrl += "&f=SMS";
                        paramsToShare.setText(msg + "  " + realUrl);
                    }
                    if (!(platform instanceof SinaWeibo)) {

                        paramsToShare.setTitleUrl(realUrl);
                        paramsToShare.setUrl(realUrl);
                        paramsToShare.setSiteUrl(realUrl);
                    }
                } else if (!(platform instanceof SinaWeibo) && !(platform instanceof ShortMessage)) {
                    // Without the + marker the URL is used as given; SinaWeibo and ShortMessage
                    // again get it appended to the text, with the separate URL cleared.
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setUrl(url);
                    paramsToShare.setSiteUrl(url);
                } else {
                    paramsToShare.setText(msg + "  " + url);
                    paramsToShare.setUrl(null);
                }

                if (platform instanceof Wechat || platform instanceof WechatMoments
                        || platform instanceof WechatFavorite || platform instanceof QQ
                        || platform instanceof SinaWeibo || platform instanceof QZone) {

                    // For these platforms a remote image is swapped for its cached local file,
                    // compressed at a 0.5 ratio, which works because the sheet is only shown after
                    // ImageLoader has fetched the image. The URL field is then cleared, so only
                    // the path is left.
                    if (imgurl.contains("http://") || imgurl.contains("https://")) {
                        String path = ImageLoader.getInstance(
                                activity).getBitmapForSD(imgurl);
                        ArrayList<String> selectFiles = new ArrayList<String>();
                        selectFiles.add(path);
                        //压缩，调用setImagePath方法
                        paramsToShare.setImagePath((String) ZoomPhootUtil.compressImage(selectFiles,
                                false, 0.5, 0.0, 100.0, false).get(0));
                        paramsToShare.setImageUrl(null);

                    } else {
                        paramsToShare.setImagePath(imgurl);
                    }
                }

                // The site name is always the app name, whatever the platform.
                paramsToShare.setSite(activity.getString(R.string.app_name));
            }


        });
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, Throwable throwableable) {
                // Platforms are matched by identity against ShareSDK's instances; ShortMessage and
                // unknown platforms get an empty tag. A Wechat tag without the client installed
                // becomes a toast instead of a callback. The error message is placed between
                // single quotes as it is.
                String plat = "";
                if (platform == ShareSDK.getPlatform(activity, QQ.NAME)) {
                    plat = "qq";
                } else if (platform == ShareSDK.getPlatform(activity, QZone.NAME)) {
                    plat = "qzone";
                } else if (platform == ShareSDK.getPlatform(activity, SinaWeibo.NAME)) {
                    plat = "wb";
                } else if (platform == ShareSDK.getPlatform(activity, Wechat.NAME)) {
                    plat = "wx";
                } else if (platform == ShareSDK.getPlatform(activity, WechatMoments.NAME)) {
                    plat = "wxm";
                } else if (platform == ShareSDK.getPlatform(activity, WechatFavorite.NAME)) {
                    plat = "wxf";
                }
                if (plat.contains("wx") && !isWeixinInstalled()) {
                    showToast("请先安装微信客户端");
                } else {
                    JSONArray ar = new JSONArray();
                    ar.put(String.valueOf(false));
                    ar.put(throwableable.getMessage());
                    ar.put(plat);
                    loadJS(callback, "'" + String.valueOf(false) + "', '" + throwableable.getMessage() + "', '" + plat + "'");
                }
            }

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                // Success reports 'true', an empty message and the platform tag, with the same
                // toast rule for Wechat without its client.
                String plat = "";
                if (platform == ShareSDK.getPlatform(activity, QQ.NAME)) {
                    plat = "qq";
                } else if (platform == ShareSDK.getPlatform(activity, QZone.NAME)) {
                    plat = "qzone";
                } else if (platform == ShareSDK.getPlatform(activity, SinaWeibo.NAME)) {
                    plat = "wb";
                } else if (platform == ShareSDK.getPlatform(activity, Wechat.NAME)) {
                    plat = "wx";
                } else if (platform == ShareSDK.getPlatform(activity, WechatMoments.NAME)) {
                    plat = "wxm";
                } else if (platform == ShareSDK.getPlatform(activity, WechatFavorite.NAME)) {
                    plat = "wxf";
                }

                if (plat.contains("wx") && !isWeixinInstalled()) {
                    showToast("请先安装微信客户端");
                } else {
                    JSONArray ar = new JSONArray();
                    ar.put(String.valueOf(true));
                    ar.put("");
                    ar.put(plat);
                    loadJS(callback, "'" + String.valueOf(true) + "', '', '" + plat + "'");
                }

            }

            // A cancelled share sends nothing to the page.
            @Override
            public void onCancel(Platform platform, int arg1) {
            }
        });
        // For a remote image, the sheet waits until ImageLoader has the image from memory, the
        // file cache or the network, so that onShare can read it from the SD cache. A load error
        // still shows the sheet.
        if (imgurl.contains("http://") || imgurl.contains("https://")) {
            ImageLoader.getInstance(activity).getBitmapForHtml(imgurl,
                    new ImageLoader.ImageLoaderEventListener() {

                        @Override
                        public void loadFromNetSuccess(String url, HttpClientComponent httpClient) {

                            oks.show(activity);
                        }

                        @Override
                        public void loadFromMemorySuccess(String url) {
                            // 直接在内存中取到数据

                            oks.show(activity);
                        }

                        @Override
                        public void loadFromFileCacheSuccess(String url, String path) {
                            // 从本地缓存中取到数据

                            oks.show(activity);

                        }

                        @Override
                        public void loadError(String url, Object object) {
                            // 加载错误
                            oks.show(activity);
                        }
                    });
        } else {
            oks.show(activity);

        }
    }
    /*
        上传照片
     */

    public void uploadPhoto(final String path, final String photoType, final String calljs) {
        // Without network, the page is called at once with a message and -101, and nothing is
        // uploaded.
        if (checkNetState() == 0) {

            loadJS(calljs, "\"" + "网络连接异常，请稍后再试！" + "\",-101");
            return;
        }
        // The upload runs on a new thread. path is sent as the file field photoFile to
        // URL_UPLOAD_PHOTO, with photoType as an extra parameter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 开始上传
                 */

                Map<String, String> param = new HashMap<String, String>();
                param.put("photoType", photoType);

                UploadUtil
                        .getInstance()
                        .uploadFile(
                                webactivity,
                                path,
                                "photoFile", AppConstants.URL_UPLOAD_PHOTO,
                                param, new UploadUtil.OnUploadProcessListener() {
                                    @Override
                                    public void onUploadProcess(int uploadSize) {
                                    }

                                    @Override
                                    public void initUpload(int fileSize) {
                                    }


                                    @Override
                                    public void onUploadDone(int responseCode,
                                                             String message) {

                                        // A response containing /login is handled as a lost
                                        // session: an open scanner is finished with result 0 and
                                        // cleared, the authentication dialog is shown, and the
                                        // page gets no callback. The local variable activity here
                                        // hides the field of the same name.
                                        if (message.contains(("/login"))) {
                                            CaptureActivity activity = application.captureActivity;
                                            if (activity != null
                                                    && activity instanceof CaptureActivity) {
                                                activity.setResult(0);
                                                activity.finish();
                                                application.captureActivity = null;
                                            }
                                            showAuthenticationDialog();
                                            return;
                                        } else {

                                            Log.e("Log", "onUploadDone");
                                            String msg = "";
                                            String photoId = "";
                                            String monoDbId = "";
                                            // Reads message, photoId and monoDbId from the first
                                            // entry of returnObject. A parse failure leaves the
                                            // fields that come after it empty, so a body without
                                            // returnObject leaves all three empty.
                                            try {
                                                JSONObject obj = new JSONObject(message);

                                                msg = obj.getJSONArray("returnObject")
                                                        .getJSONObject(0).getString("message");
                                                photoId = obj.getJSONArray("returnObject")
                                                        .getJSONObject(0).getString("photoId");
                                                monoDbId = obj.getJSONArray("returnObject")
                                                        .getJSONObject(0).getString("monoDbId");


                                            } catch (JSONException e) {
                                            }

                                            // A server message takes priority; otherwise
                                            // UploadUtil's responseCode goes first, so an
                                            // unparseable body yields '<code>','',''.
                                            if (!TextUtils.isEmpty(msg)) {
                                                loadJS(calljs, "'" + msg + "','" + photoId + "','" + monoDbId + "'");
                                            } else {
                                                loadJS(calljs, "'" + responseCode + "','" + photoId + "','" + monoDbId + "'");
                                            }
                                        }
                                    }

                                });
            }
        }).start();
    }

    /**
     * 生日提醒设置
     */
    public void birthday() {
        // Runs HomeActivity.BirthdayTask for this activity; nothing is reported to the page.
        new HomeActivity.BirthdayTask(activity).execute();
    }

    /**
     * 根据类型 （0微信app，1qq app）判断打开app后，拷贝内容到剪贴板
     *
     * @param value
     * @param type
     */
    public void openAppAndCopyMsg(String value, Integer type) {

        // type 0 means the Wechat client and 1 the QQ client; other values do nothing. The app is
        // launched first and the text copied afterwards, and because copy posts its work, the
        // clipboard is set after the launch request.
        String wxPackage = "com.tencent.mm";
        String qqPackage = "com.tencent.mobileqq";

        if (type == 0) {
            if (isAppInstalled(webactivity, wxPackage)) {
                runWithPackageName(wxPackage);
                copy(activity, value);
            } else {
                showToast("微信客户端未安装");
            }

        } else if (type == 1) {
            if (isAppInstalled(webactivity, qqPackage)) {
                runWithPackageName(qqPackage);
                copy(activity, value);
            } else {
                showToast("qq客户端未安装");
            }
        }

    }

    public static void copy(final Context act, final String message) {
        // new Handler() binds to the Looper of the calling thread, so this must be called on a
        // thread that has one; posting delays the copy until that thread's current work is done.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            public void run() {
                // ClipData came with API 11; older devices use the text-only
                // android.text.ClipboardManager. A toast duration of 0 is Toast.LENGTH_SHORT.
                if (Build.VERSION.SDK_INT >= 11) {

                    ClipboardManager clip = (ClipboardManager) act
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("link", message);
                    clip.setPrimaryClip(clipData);
                    if (clip.hasPrimaryClip()) {

                        Toast.makeText(act,
                                "已成功复制顾客姓名到剪贴板", 0).show();
                    }
                } else {

                    android.text.ClipboardManager clip = (android.text.ClipboardManager) act
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(message);
                    if (clip.hasText()) {

                        Toast.makeText(act,
                                "已成功复制顾客姓名到剪贴板", 0).show();
                    }
                }

            }
        });
    }

    /**
     * 是否安装某应用
     *
     * @param packageName
     * @return
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // A linear scan of every installed package that compares names without case, so its cost
        // grows with the number of installed apps.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {

                return true;
            }
        }
        return false;
    }

    /**
     * 打开应用
     *
     * @param packageName
     */
    private void runWithPackageName(String packageName) {
        try {
            PackageManager pm = webactivity.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // in that case nothing is started.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> list;
            if (intent != null) {
                list = webactivity.getPackageManager()
                        .queryIntentActivities(intent, 0);// 获取包名的所有入口activity

                ResolveInfo ri;
                if (list != null && list.size() > 0) {
                    // The first matching activity is used. It is started through an explicit
                    // component with FLAG_ACTIVITY_NEW_TASK, so it opens in the other app's task.
                    ri = list.iterator().next();
                } else {
                    ri = null;
                }
                if (ri != null) {
                    ComponentName cn = new ComponentName(
                            ri.activityInfo.packageName, ri.activityInfo.name);
                    Intent launchIntent = new Intent();
                    launchIntent.setComponent(cn);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webactivity.startActivity(launchIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gbss cookie
     *
     * @param js
     */
    public void getCookie(String js) {
        // Sends the application's cookie field to the page as a single-quoted string.
        loadJS(js,
                "'" + ((Application) webactivity.getApplicationContext()).cookie
                        + "'");
    }

    /**
     * 发送短信方法
     *
     * @param phone
     * @param text
     */
    public void sendMessage(String phone, String text) {

        // smsto: opens a messaging app with the number filled in rather than sending directly;
        // sms_body fills in the text only when text is not empty.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + phone));

        if (!TextUtils.isEmpty(text)) {
            sendIntent.putExtra("sms_body", text);
        }

        webactivity.startActivity(sendIntent);
    }

    /**
     * 隐藏键盘
     */

    public void hideSoftInput() {
        // Needs a view with focus, because getCurrentFocus returns null when nothing is focused.
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only a toast is shown when the Wechat client is missing, and only type 0 starts a payment;
     * other types return silently. The payment result arrives as a message on payHandler and goes
     * to the page as "0", "1" or "2" depending on the message code; unknown codes are ignored.
     */
    public void wechatPay(Integer type, final String jsonStr, final String callback) {
        if (!isAppInstalled(webactivity, "com.tencent.mm")) {
            showToast("您的手机尚未安装微信, 安装后才能使用该功能");
            return;
        }
        // 微信支付
        if (type == 0) {
            // payHandler is created on the calling thread, so handleMessage runs there and that
            // thread must have a Looper; the payment itself runs on the new thread below.
            final Handler payHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 285278465:
                            loadJS(callback, "2");
                            break;
                        case 285278466:
                            loadJS(callback, "1");
                            break;
                        case 285278467:
                            loadJS(callback, "0");
                            break;
                        default:
                            break;
                    }
                }

            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // optString returns an empty string for a missing field, so missing fields
                        // reach WXPayUtils as empty strings. Malformed JSON is printed, and no
                        // payment starts.
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String prePayId = jsonObject.optString("prePayId");
                        String merchantId = jsonObject.optString("merchantId");
                        String appId = jsonObject.optString("appId");
                        String partnerId = jsonObject.optString("partnerId");
                        WXPayUtils pay = new WXPayUtils(activity, payHandler,
                                partnerId, appId, merchantId);
                        pay.wxpay(prePayId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void addRightBtn(String text, String js) {
        // Hands the label and the script text to webactivity.addRightButton, which decides how the
        // button uses them.
        webactivity.addRightButton(text, js);
    }

    /**
     * Unlike chooseMorePhotoToH5, photoText here follows isThumbSmall, and scale and
     * isBase64Result are added as extras. It is started from webactivity with the same request
     * code 335, and max is sent as a String, which is "null" when maximumImagesCount is null.
     */
    public void choosePhotos(Integer maximumImagesCount, String defaultSelectList, Double scale, Boolean isThumbSmall, Boolean isBase64Result, String sCallback) {
        Intent intent = new Intent(activity, ImgsActivity.class);
        intent.putExtra("photoText", isThumbSmall);
        intent.putExtra("max", "" + maximumImagesCount);
        intent.putExtra("jsonStr", defaultSelectList);
        intent.putExtra("scale", scale);
        intent.putExtra("isBase64Result", isBase64Result);
        webactivity.CommonCallBack = sCallback;
        webactivity.startActivityForResult(intent, 335);
    }
}
