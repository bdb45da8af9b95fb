/*
 * Turns calls carrying URLs, JSON options and JavaScript callback names into navigation for a
 * WebView-hosted page. It can go back in history or finish with a result, launch WebActivity or
 * CubeAndroid screens for cached local modules or http URLs, close web pages, log in, pick
 * contacts and pay. The two long openPage overloads share the currentURL field as a two-second
 * guard that drops repeat requests for the same URL. Open pages are tracked in
 * application.activitiesMap, a stack of key-to-Activity maps that goHome and closePage walk to
 * finish WebActivity entries. Callbacks that wait for an activity result are stored on webactivity
 * before startActivityForResult, and results come back under fixed request and result codes.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.URL;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.entity.WebPageParam;
import com.tellenia.common.utils.AppUtils;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.OpenFilesUtil;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.zoomphoto.ContractActivity;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTSTransfer extends BaseWebObject {

    private static final String TAG = "CTSTransfer";

    public CTSTransfer(WebView webview) {
        super(webview);
    }

    /**
     * 返回上一层
     */
    public void returnBack() {
        // Delegates with goback false, so the WebView steps back in its history when it can and
        // only finishes the activity otherwise.
        returnBack(false, null, "");
    }

    /**
     * 返回上一层
     *
     * @param goback
     */
    public void returnBack(Boolean goback, String dojs) {
        returnBack(goback, dojs, "");
    }

    /**
     * 返回上一层
     *
     * @param goback
     */
    public void returnBack(Boolean goback) {
        returnBack(goback, null, "");
    }

    /**
     * 返回上一层，并调用一个一个js方法，和一个参数
     *
     * @param goback
     * @param dojs   ：js方法名
     * @param param  ：将上一次带入的参数传回
     */
    public void returnBack(final Boolean goback, final String dojs, final String param) {
        // Posts to the UI thread because the WebView history calls and Activity.finish must run
        // there.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // goback true forces the finish path even when history exists. With history and
                // goback false the page goes back, then dojs is run as dojs(param): dojs "refresh"
                // and param "1" load javascript:refresh(1). param is inserted raw, so a string
                // argument must already carry its quotes.
                if (webView.canGoBack() && !goback) {

                    webView.goBack();
                    if (!TextUtils.isEmpty(dojs)) {
                        WebviewInstrumentation.loadUrl(webView, "javascript:" + dojs + "(" + param + ")");
                    }
                } else {
                    // With no history, or with goback true, the activity finishes with result code
                    // 900 and puts goback, dojs and param in the Intent for the previous screen to
                    // read.
                    Intent intent = new Intent();
                    intent.putExtra("goback", goback);
                    intent.putExtra("dojs", dojs);
                    intent.putExtra("param", param);
                    activity.setResult(900, intent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * 在一个新的webview中打开一个应用
     *
     * @param strURL 应用名称
     */
    public void openNewWebView(String strURL) {
        // strURL is always treated as a path under the cached www directory: "app/index.html"
        // becomes <cache>/www/app/index.html. The result is awaited under request code 1.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("fromSD", true);
        intent.putExtra("url", FileUtil.getFileCachePath() + "/www/" + strURL);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom);
    }

    /**
     * 打开一个网页界面
     *
     * @param json
     */
    public void openWebPage(String json) {
        // The three branches differ only in the nav-info JSON they pass: its string when present
        // and valid, otherwise its string if non-null, else null. oInitParam becomes "" when
        // absent.
        WebPageParam pageParam = (WebPageParam) JsonUtils.jsonToObject(json, WebPageParam.class);

        if (pageParam.getjNavInfo() != null && TextUtil.isValidate(pageParam.getjNavInfo().toString())) {
            openPage(pageParam.getUrl(), pageParam.getsTitle(), pageParam.issFlag(), pageParam.getjNavInfo().toString(),
                    pageParam.getsInitFun(), pageParam.getoInitParam() != null ? pageParam.getoInitParam().toString() : "");

        } else if (pageParam.getjNavInfo() == null && pageParam.getoInitParam() != null
                && TextUtil.isValidate(pageParam.getoInitParam().toString())) {
            openPage(pageParam.getUrl(), pageParam.getsTitle(), pageParam.issFlag(), null,
                    pageParam.getsInitFun(),
                    pageParam.getoInitParam() != null ? pageParam.getoInitParam().toString() : "");

        } else {
            openPage(pageParam.getUrl(), pageParam.getsTitle(), pageParam.issFlag(),
                    pageParam.getjNavInfo() != null ? pageParam.getjNavInfo().toString() : null, pageParam.getsInitFun(),
                    pageParam.getoInitParam() != null ? pageParam.getoInitParam().toString() : "");
        }
    }

    /**
     * Holds the last URL opened by the long openPage overloads. While it equals the requested URL
     * the request is ignored, and a Timer clears it 2000 ms after each accepted call.
     */
    private String currentURL = "";

    /**
     * 打开一个网页界面
     *
     * @param urI
     * @param title
     * @param close
     */
    public void openPage(final String urI, final String title, final boolean close, final String json, final String initJs,
                         final String oInitParam) {

        // Debounce: a second call with the same URI within two seconds falls through and does
        // nothing, so a double tap on a link opens a single page.
        if (TextUtils.isEmpty(currentURL) || !currentURL.equals(urI)) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsInfo = new JSONObject(json);

                    // mobileBrowser equal to 1 hands the URI to the external browser and returns
                    // before currentURL is set, so no debounce applies to that path. Invalid JSON
                    // is only logged, and normal opening continues.
                    if (jsInfo.has("mobileBrowser") && jsInfo.optInt("mobileBrowser") == 1) {
                        OpenFilesUtil.openUriByBrower(activity, urI);
                        return;
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, e);
                }
            }

            if (!TextUtils.isEmpty(urI)) {

                // Local URIs are checked by the first path segment under the cached www directory:
                // both "crm/list.html" and "crm" check <cache>/www/crm. http URIs skip this check.
                if (urI != null && !urI.startsWith("http")) {
                    String str = FileUtil.getFileCachePath() + "/www/";
                    if (urI.contains("/")) {
                        str += urI.substring(0, urI.indexOf("/"));
                    } else {
                        str += urI;
                    }


                    boolean isExist = (new File(str)).exists();
                    // A missing module shows a one-button dialog on the UI thread and stops. Every
                    // button only dismisses it, the back key cancels it, and touches outside it do
                    // not.
                    if (!isExist) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    CommonViewDialog mYdialog = new CommonViewDialog(
                                            activity);
                                    TextView view = new TextView(activity);
                                    view.setTextColor(Color.BLACK);
                                    view.setText("模块或功能不存在，请检查！");
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                    mYdialog.setMainView(view);

                                    String[] btns = {"确定"};
                                    mYdialog.setBtns(new DialogListener() {

                                        @Override
                                        public void otherButtonClick(
                                                Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void okButtonClick(Dialog dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void cancelButtonClick(
                                                Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, btns);
                                    mYdialog.setCancelable(true);
                                    mYdialog.setCanceledOnTouchOutside(false);
                                    mYdialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        return;
                    }
                }
                if (AppUtils.isCordovaModule(urI)) {

                    String finalURL = "file:///" + FileUtil.getFileCachePath() + "/www/" + urI;
                    Intent intent = new Intent(activity, CubeAndroid.class);
                    intent.putExtra("from", "web");
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("url", finalURL);
                    intent.putExtra("dojs", initJs);
                    intent.putExtra("param", oInitParam);

                    AppUtils.putHelpUriParam(intent, json);
                    activity.startActivity(intent);

                    // With close set, the application's closeStackTopActivity is called with the
                    // new URL only after the new activity has been started.
                    if (close) {
                        application.closeStackTopActivity(finalURL, false);
                    }
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    // All other pages open in WebActivity: http URIs pass unchanged and local ones
                    // get the cached www prefix. isClose travels in the Intent and also triggers
                    // closeStackTopActivity here.
                    String url = urI.startsWith("http") ? urI : (FileUtil.getFileCachePath() + "/www/" + urI);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("fromSD", true);
                    intent.putExtra("isClose", close);
                    intent.putExtra("dojs", initJs);
                    intent.putExtra("param", oInitParam);

                    AppUtils.putHelpUriParam(intent, json);
                    activity.startActivityForResult(intent, 1);

                    if (close) {
                        application.closeStackTopActivity(url, false);
                    }
                }
            } else {
                // An empty URI closes pages through webactivity instead of opening one. currentURL
                // is still updated and the timer still runs.
                webactivity.closePage("");
            }

            currentURL = urI;

            // Every accepted call starts its own Timer. If another URL is accepted within the two
            // seconds, an older timer can clear currentURL before the newer one expires.
            Timer timer = new Timer();

            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    currentURL = "";

                }
            }, 2000);
        }

    }

    /**
     * 打开页面
     */
    public void openPage(String url) {
        // Delegates to the five-string overload, so no module check, debounce or close handling
        // applies.
        openPage(url, null, null, null, null);
    }

    /**
     * 打开页面
     */
    public void openPage2(String url, Boolean isfinish, String json) {
        // Uses the seven-argument overload with fromSD true, so this path gets the module check,
        // the two-second guard and the isfinish close.
        openPage(url, null, null, null, true, isfinish, json);
    }

    /**
     * @param url  路径
     * @param dojs 需要回调的方法
     */
    public void openPage(String url, String dojs) {
        // Same as the five-string overload with no param, title or json.
        openPage(url, dojs, null, null, null);
    }

    /**
     * @param url   路径
     * @param dojs  需要回调的方法
     * @param param dojs的参数
     */
    public void openPage(String url, String dojs, String param) {
        // Same as the five-string overload with no title or json.
        openPage(url, dojs, param, null, null);
    }

    /**
     * @param url   路径
     * @param dojs  需要回调的方法
     * @param param dojs的参数
     * @param title 标题
     */
    public void openPage(String url, String dojs, String param, String title, String json) {
        // Starts WebActivity with url unchanged and reads optional flags from json. rotation is
        // copied as an int, and gotoneturl is copied as isSkip. navigationBar, unneedwebcache and
        // returnView are set only when equal to 1. getInt throws on a non-numeric value, which is
        // caught and skips the remaining flags: {"rotation":"x","navigationBar":1} sets neither.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dojs", dojs);
        intent.putExtra("param", param);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("rotation")) {
                    intent.putExtra("rotation", obj.getInt("rotation"));
                }
                if (obj.has("navigationBar") && obj.getInt("navigationBar") == 1) {
                    intent.putExtra("showtitle", true);// 显示标题
                }
                if (obj.has("unneedwebcache") && obj.getInt("unneedwebcache") == 1) {
                    intent.putExtra("unneedwebcache", true);// 不缓存
                }
                if (obj.has("returnView") && obj.getInt("returnView") == 1) {
                    intent.putExtra("returnView", 1);
                }
                if (obj.has("gotoneturl")) {
                    intent.putExtra("isSkip", obj.getInt("gotoneturl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * @param url        路径
     * @param dojs       需要回调的方法
     * @param param      dojs的参数
     * @param title      标题
     * @param fromSD     是否本地调用
     */
    public void openPage(String url, String dojs, String param, String title,
                         boolean fromSD) {
        // Both branches build the same path: url is always appended to <cache>/www/, and fromSD is
        // passed through as given.
        Intent intent = new Intent(activity, WebActivity.class);
        if (url.contains("#")) {
            intent.putExtra("url", FileUtil.getFileCachePath() + "/www/"
                    + url);
        } else {
            intent.putExtra("url", FileUtil.getFileCachePath() + "/www/"
                    + url);
        }
        intent.putExtra("dojs", dojs);
        intent.putExtra("param", param);
        intent.putExtra("title", title);
        intent.putExtra("fromSD", fromSD);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * @param url        路径
     * @param dojs       需要回调的方法
     * @param param      回调js方法需要用到的数据
     * @param title      标题
     * @param fromSD     是否本地调用
     * @param isClose    跳转之后，是否要关闭本页面
     */
    public void openPage(final String url, String dojs, String param, String title,
                         boolean fromSD, final boolean isClose, String json) {
        // Applies the same two-second guard and module-existence check as the six-argument
        // openPage and shares currentURL with it, so a repeat through either overload is dropped.
        if (TextUtils.isEmpty(currentURL) || !currentURL.equals(url)) {
            if (!TextUtils.isEmpty(url)) {
                if (url != null && !url.startsWith("http")) {
                    String str = FileUtil.getFileCachePath() + "/www/";
                    if (url.contains("/")) {
                        str += url.substring(0, url.indexOf("/"));
                    } else {
                        str += url;
                    }
                    boolean isExist = (new File(str)).exists();
                    if (!isExist) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    CommonViewDialog mYdialog = new CommonViewDialog(
                                            activity);
                                    TextView view = new TextView(activity);
                                    view.setTextColor(Color.BLACK);
                                    view.setText("模块或功能不存在，请检查！");
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                    mYdialog.setMainView(view);

                                    String[] btns = {"确定"};
                                    mYdialog.setBtns(new DialogListener() {

                                        @Override
                                        public void otherButtonClick(
                                                Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void okButtonClick(Dialog dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void cancelButtonClick(
                                                Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, btns);
                                    mYdialog.setCancelable(true);
                                    mYdialog.setCanceledOnTouchOutside(false);
                                    mYdialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        return;
                    }
                }
                if (AppUtils.isCordovaModule(url)) {

                    String finalURL = url;
                    if (!finalURL.startsWith("http")) {
                        finalURL = "file:///" + FileUtil.getFileCachePath() + "/www/"
                                + url;
                    }
                    Intent intent = new Intent(activity, CubeAndroid.class);
                    intent.putExtra("from", "web");
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("url", finalURL);

                    activity.startActivity(intent);

                    if (isClose) {
                        application.closeStackTopActivity(finalURL, false);
                    }
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);

                    // Local paths, with or without a # fragment, get the cached www prefix. http
                    // URLs pass through unchanged.
                    if (url.startsWith("http")) {
                        intent.putExtra("url", url);
                    } else if (url.contains("#")) {
                        intent.putExtra("url", FileUtil.getFileCachePath()
                                + "/www/" + url);
                    } else {
                        intent.putExtra("url", FileUtil.getFileCachePath()
                                + "/www/" + url);

                    }

                    intent.putExtra("dojs", dojs);
                    intent.putExtra("param", param);
                    intent.putExtra("title", title);
                    intent.putExtra("fromSD", fromSD);
                    intent.putExtra("isClose", isClose);

                    // Uses the same json flag mapping as the five-string openPage, including that
                    // a non-numeric value stops the flags after it.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (obj.has("rotation")) {
                                intent.putExtra("rotation", obj.getInt("rotation"));
                            }
                            if (obj.has("navigationBar")
                                    && obj.getInt("navigationBar") == 1) {
                                intent.putExtra("showtitle", true);// 显示标题
                            }
                            if (obj.has("unneedwebcache")
                                    && obj.getInt("unneedwebcache") == 1) {
                                intent.putExtra("unneedwebcache", true);// 不缓存
                            }
                            if (obj.has("returnView")
                                    && obj.getInt("returnView") == 1) {
                                intent.putExtra("returnView", 1);
                            }
                            if (obj.has("gotoneturl")) {
                                intent.putExtra("isSkip", obj.getInt("gotoneturl"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivityForResult(intent, 1);
                }
            } else {
                // An empty url closes every WebActivity page, because "" does not parse as a JSON
                // array in closePage.
                closePage("");
            }
            currentURL = url;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    currentURL = "";
                }
            }, 2000);
        }
    }

    /**
     * 返回到首页，并关闭所有WebActivity页面
     */
    public void goHome() {
        // Broadcasts the go-home action and ends this activity with result code 88. It then
        // finishes every WebActivity found in the page maps and removes its entry.
        activity.sendBroadcast(new Intent("com.tellenia.2.gohome"));
        activity.setResult(88);
        activity.finish();

        for (int i = 0; i < application.activitiesMap.size(); i++) {
            Map<String, Activity> map = application.activitiesMap.get(i);

            for (String key : map.keySet()) {
                Activity ac = map.get(key);
                if (ac instanceof WebActivity) {
                    ac.finish();
                    map.remove(key);
                }
            }
        }
    }

    /**
     * 用户失效，弹出认证提示
     */
    public void logoutByUserInvalid() {
        showAuthenticationDialog();
    }

    /**
     * 在当前页面中加载指定地址
     */
    public void loadPageWithUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("loadPageWithUrl", url);
                if (url != null && url.contains("http")) {
                    WebviewInstrumentation.loadUrl(webView, url);
                } else {
                    String loadURL = URL.getSdPath(activity, url);
                    if (!loadURL.contains("htm")) {
                        loadURL += "/index.html";
                    }
                    loadURL = "file:///" + loadURL;
                    WebviewInstrumentation.loadUrl(webView, loadURL);
                }
            }
        });

    }

    /**
     * 跳转到一个模块下的一个功能页面
     *
     * @param itemEntity
     */
    protected void openPageWithUrl(final HomeFuncEntity itemEntity) {
        // Builds a WebActivity Intent from the menu entry's uri, name and display flags, with
        // empty dojs and param and with fromSD false. returnView, navigationBar and unneedwebcache
        // are set only when equal to 1.
        LogUtil.e("ISS", "openPath" + itemEntity.uri);
        Intent intent = new Intent(webactivity, WebActivity.class);

        intent.putExtra("url", itemEntity.uri);
        intent.putExtra("dojs", "");
        intent.putExtra("param", "");
        intent.putExtra("title", "" + itemEntity.name);
        intent.putExtra("fromSD", false);
        intent.putExtra("rotation", itemEntity.rotation);

        intent.putExtra("isSkip", itemEntity.isskip);
        if (itemEntity.returnView == 1) {
            intent.putExtra("returnView", 1);
        }
        if (itemEntity.navigationBar == 1) {
            intent.putExtra("showtitle", true);// 显示标题
        }
        if (itemEntity.unneedwebcache == 1) {
            intent.putExtra("unneedwebcache", true);// 不缓存
        }
        webactivity.startActivityForResult(intent, 1);

    }

    /**
     * 打开报表页面
     *
     * @param code
     */
    public void openReportAction(String code) {
        // Scans AllmMenuItem for the first entry whose code equals code and hands it to
        // webactivity.openReportAction. An empty code or no match does nothing.
        if (!TextUtils.isEmpty(code)) {
            HomeFuncEntity bean = null;
            for (int i = 0; i < application.AllmMenuItem.size(); i++) {
                if (application.AllmMenuItem.get(i).code.equals(code)) {
                    bean = application.AllmMenuItem.get(i);
                    break;
                }
            }
            if (bean != null) {
                webactivity.openReportAction(bean);
            }
        }
    }

    /**
     * 调用本地登录流程 <br>
     * 登陆成功后，直接调用对应的方法
     */
    public void login() {
        login(null);
    }

    /**
     * 调用本地登录流程 <br>
     * 登陆成功后，直接调用对应的方法
     *
     * @param loginBack：回调的方法
     */
    public void login(final String loginBack) {
        // With a callback and a logged-in user, the callback runs at once with an empty argument.
        // Otherwise it is stored in webactivity.loginCallback, and LoginActivity starts for
        // request 900003 with loginforWeb set. Without a callback, LoginActivity starts and no
        // result is expected.
        if (loginBack != null) {
            // 此时登陆成功后调用方法原路返回
            if (application.islogined) {
                loadJS(loginBack, "");
            } else {
                webactivity.loginCallback = loginBack;
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("loginforWeb", true);
                webactivity.startActivityForResult(intent, 900003);
            }

        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            webactivity.startActivity(intent);
        }
    }

    public void openPayPage(String paramspayurl, String paramscallback, String datetime) {
        // Opens the payment URL in WebActivity with the title bar shown, passing the callback name
        // as PayCallBack and datetime unchanged.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", paramspayurl);
        intent.putExtra("PayCallBack", paramscallback);
        intent.putExtra("title", "财付通支付");
        intent.putExtra("showtitle", true);

        intent.putExtra("isSkip", true);
        intent.putExtra("datetime", datetime);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 选取电话本的联系人
     *
     * @param sCallback：回调方法
     */
    public void pickContact(String sCallback) {
        // An empty callback only shows a toast. Otherwise the name is stored in
        // webactivity.CommonCallBack before the contact picker starts with request code 765, so
        // the result handler can find it.
        if (TextUtils.isEmpty(sCallback)) {
            showToast("回调方法为空");
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            webactivity.CommonCallBack = sCallback;
            webactivity.startActivityForResult(intent, 765);
        }
    }

    public void gotoBusinessQuery(String param) {
        // Finishes with result code 2333 and carries param in the Intent for the caller.
        Intent intent = new Intent();
        intent.putExtra("param", param);
        activity.setResult(2333, intent);
        activity.finish();
    }

    public void openFunction(String key) {
        // Same as openPage(key), so there is no module check or guard.
        openPage(key);
    }

    /**
     * 开始上传联系人信息到服务器上
     */
    public void uploadContacts2server(String callBackFunction) {
        // Stores the callback in webactivity.CommonCallBack, the field pickContact also uses, then
        // starts ContractActivity with request code 1.
        Intent intent = new Intent(activity, ContractActivity.class);
        webactivity.CommonCallBack = callBackFunction;
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 关闭WebActivity页面；传入JSON路径数组时，只保留路径包含所给内容的页面
     */
    public void closePage(final String paramsresult) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The argument must be a JSON array of strings. Anything else, including "", is
                // caught and leaves the list empty, which closes every WebActivity.
                List<String> url = new ArrayList<String>();
                try {
                    JSONArray arr = new JSONArray(paramsresult);
                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            url.add(arr.getString(i));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<Map<String, Activity>> mapList = new ArrayList<Map<String, Activity>>();
                // Pops every map off activitiesMap. With a list, a WebActivity survives only if
                // its key contains every entry: ["crm"] keeps key "www/crm/a.html" and closes
                // "www/hr/b.html". Entries that are not WebActivity are left alone.
                while (!application.activitiesMap.isEmpty()) {
                    Map<String, Activity> map = application.activitiesMap.pop();

                    for (String key : map.keySet()) {
                        Activity ac = map.get(key);
                        if (ac instanceof WebActivity) {
                            if (url.isEmpty()) {
                                ac.finish();
                                map.remove(key);
                                continue;
                            } else {
                                for (String baseurl : url) {
                                    if (ac != null && !key.contains(baseurl)) {
                                        ac.finish();
                                        map.remove(key);
                                        ac = null;
                                    }
                                }
                            }
                        }
                        mapList.add(map);
                    }
                }

                if (!mapList.isEmpty()) {
                    // Maps were collected top first, so pushing from the last index back to 0
                    // restores the original stack order.
                    for (int i = mapList.size() - 1; i >= 0; i--) {
                        application.activitiesMap.push(mapList.get(i));
                    }
                }
            }
        });
    }
}
