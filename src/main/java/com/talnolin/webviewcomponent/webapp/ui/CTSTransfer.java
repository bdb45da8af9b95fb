/*
 * Handles navigation requests from the page in the WebView: stepping back in history or closing
 * the activity, opening new WebActivity pages, loading URLs, login, payment and picking a contact.
 * Results that arrive later are routed through fields on webactivity (loginCallback,
 * CommonCallBack) plus request codes, and the host activity must read those fields when its
 * results arrive. Closing uses result codes the caller reads: 900 with goback, dojs and param
 * extras for returnBack, and 88 for goHome.
 */
package com.talnolin.webviewcomponent.webapp.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selnotro.chameleon.URL;
import com.tellenia.modules.account.login.LoginActivity;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * Js Method Call Java Object
 *
 */
public class CTSTransfer extends BaseWebObject {
    private final String TAG = CTSTransfer.class.getSimpleName();

    public CTSTransfer(WebView webView) {
        super(webView);
    }

    /**
     * 调用iOS或者android本地原生返回此页面前一个页面
     */
    public void returnBack() {
        returnBack(false, null, "");
    }

    /**
     * 调用iOS或者android本地原生返回此页面前一个页面
     * @param goback 前一页面返回方式，true返回后不刷新
     */
    public void returnBack(Boolean goback) {
        returnBack(goback, null, "");
    }
    /**
     * 调用iOS或者android本地原生返回此页面前一个页面
     * @param goback 前一页面返回方式，true返回后不刷新
     * @param dojs 需要调用的JS函数名（回调JS方法）
     */
    public void returnBack(Boolean goback, String dojs) {
        returnBack(goback, dojs, "");
    }
    /**
     * 调用iOS或者android本地原生返回此页面前一个页面，可以传入JS代码
     * @param goback 前一页面返回方式，true返回后不刷新
     * @param dojs 需要调用的JS函数名（回调JS方法）
     * @param param 需要调用的JS函数传入的参数
     */
    public void returnBack(final Boolean goback, final String dojs, final String param) {

        // If the WebView has history and goback is false, it steps back in place and then calls
        // dojs(param) on the page; for example, dojs "f" with param "1" runs javascript:f(1).
        // Otherwise the activity closes with result 900 and the three extras, and the previous
        // screen acts on them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack() && goback == false) {
                    webView.goBack();
                    if(!TextUtils.isEmpty(dojs)) {
                        webView.loadUrl("javascript:" + dojs + "("+param + ")");
                    }
                } else {
                    Intent i = new Intent();
                    i.putExtra("goback", goback);
                    i.putExtra("dojs", dojs);
                    i.putExtra("param", param);
                    activity.setResult(900, i);
                    activity.finish();
                }
            }
        });
    }

    public void openPage(String url) {
        openPage(url, null, null, null);
    }

    public void openPage(String url, String dojs) {
        openPage(url, dojs, null, null);
    }

    public void openPage(String url, String dojs, String param) {
        openPage(url, dojs, param, null);
    }


    /**
     * All openPage overloads end here. Arguments that were not given are stored as null extras,
     * and request code 1 lets this activity receive the new page's result.
     */
    public void openPage(String url, String dojs, String param, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dojs", dojs);
        intent.putExtra("param", param);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Uses the same result code 88 as CTSTool.logout, but without logging out.
     */
    public void goHome() {
        activity.setResult(88);
        activity.finish();
    }


    /**
     * @description 用户身份失效时弹出认证提示
     */
    public void logoutByUserInvalid() {
        showAuthenticationDialog();
        LogUtil.d(TAG, "send no authentication broadcast");
    }

    /**
     * @description 不校验sd卡上的的资源，直接读取
     * @param url
     */
    public void loadPageWithUrl(final String url) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                LogUtil.e("loadPageWithUrl", url);
                if (url != null && url.contains("http")) {
                    webView.loadUrl(url);
                } else {
                    String path = URL.getSdPath(activity, url);
                    if (!path.contains("htm")) {
                        path = path + "/index.html";
                    }
                    path = "file:///" + path;
                    webView.loadUrl(path);
                }
            }
        });
    }

    public void login() {
        login(null);
    }

    /**
     * 登录
     * @param callback 登录成功后回调的js方法名，为null时直接打开登录页
     */
    public void login(String callback) {
        // With a callback, a logged-in user gets it called at once with an empty argument.
        // Otherwise the callback is saved in webactivity.loginCallback and LoginActivity opens for
        // request code 900003 with loginforWeb set. Without a callback the login page opens and no
        // result is expected.
        if (callback != null) {
            if (application.islogined) {
                loadJS(callback, "");
            } else {
                webactivity.loginCallback = callback;
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("loginforWeb", true);
                webactivity.startActivityForResult(intent, 900003);
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            webactivity.startActivity(intent);
        }
    }

    /**
     * 打开支付页面
     * @param sPayUrl
     * @param sCallback 支付结果回调
     */
    public void openPayPage(String sPayUrl, String sCallback) {
        // The callback name travels in the PayCallBack extra, so the new WebActivity handles the
        // payment result, not this one.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", sPayUrl);//跳转的页面
        intent.putExtra("PayCallBack", sCallback);//回调方法名
        intent.putExtra("title", "财付通支付");//页面标题
        intent.putExtra("showtitle", true);//显示标题
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 选取一个联系人
     * @param callback 回调方法名
     */
    public void pickContact(String callback) {
        // An empty callback only shows a toast. Otherwise the name is parked in CommonCallBack for
        // request code 765. CTSTool.chooseMorePhoto uses the same field, so only the latest
        // pending callback is kept.
        if (TextUtils.isEmpty(callback)) {
            showToast("回调方法为空");
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            webactivity.CommonCallBack = callback;
            webactivity.startActivityForResult(intent, 765);
        }
    }
}
