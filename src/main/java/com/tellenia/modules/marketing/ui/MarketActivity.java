/*
 * Shows a bundled lottery page in a WebView and turns special links clicked in that page into app
 * navigation. init() builds the WebView and its clients, then load() sets cookies and opens the
 * asset page. uniformUrl() appends JSON-encoded common parameters and a host to the page address.
 * While resumed, the activity registers itself as the application's current activity and points
 * the shared authentication dialog at itself. onDestroy() removes that registration. The back key
 * opens an exit confirmation.
 */
package com.tellenia.modules.marketing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tellenia.R;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.LotteryEntity;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.TelleniaApplication;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewActivity;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 营销活动页
 */
public class MarketActivity extends BaseWebViewActivity
{
    /**
     * 日志标识
     */
    private final String TAG = MarketActivity.class.getSimpleName();

    /*
     * 自定义url拦截监听事件
     */
    private BaseWebViewClient.OnCustomerUrlLoadingListener mCustomerUrlLoadingListener = new BaseWebViewClient.OnCustomerUrlLoadingListener()
    {

        // Opens a fresh MarketActivity and finishes this one, so a custom URL from the page
        // reloads the whole screen.
        @Override
        public void onCustomerUrlLoading(WebView view, String url)
        {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MarketActivity.class);
            startActivity(intent);
            MarketActivity.this.overridePendingTransition(R.anim.anim_enter,
                    R.anim.anim_exit);
            // Finishing after startActivity leaves only the new instance on the back stack.
            MarketActivity.this.finish();
        }
    };

    @Override
    public void init()
    {
        this.setContentView(R.layout.market_layout);

        WebView webView = (WebView) this.findViewById(R.id.market_webview);
        // Clearing the cache and history makes each open read the asset page again. It also stops
        // the back key from stepping through pages left from before.
        webView.clearCache(true);
        webView.clearHistory();

        BaseWebChromeClient chromeClient = new BaseWebChromeClient()
        {
        };
        BaseWebViewClient webviewClient = new BaseWebViewClient()
        {

            @Override
            public void receivedSslError(WebView view,
                    SslErrorHandler handler, SslError error)
            {
            }

            @Override
            public void receivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean intercept = false;
                try
                {
                    // Decoding first lets percent-encoded markers such as "returnhome%3A" still
                    // match. If decoding throws, for example on a malformed sequence like "%zz",
                    // url keeps its raw value and the checks still run.
                    url = URLDecoder.decode(url, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                // indexOf matches the marker anywhere in the URL, including inside a query string.
                // This check comes first, so a URL holding both markers goes home.
                if (url.indexOf("returnhome:") > -1)
                {// 跳转至首页
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    MarketActivity.this.overridePendingTransition(
                            R.anim.anim_enter, R.anim.anim_exit);
                    MarketActivity.this.finish();
                    intercept = true;
                }
                else if (url.indexOf("returnlogin:") > -1)
                {
                    Intent intent = new Intent();
                    // Only broadcasts that authentication is missing and consumes the URL. This
                    // activity stays open, and the receiver decides what to show.
                    intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
                    sendBroadcast(intent);
                    LogUtil.d(TAG, "send no authentication broadcast");
                    intercept = true;
                }
                else
                {
                    // All other URLs go to the base client, which receives the decoded form rather
                    // than the original.
                    intercept = super.shouldOverrideUrlLoading(view, url);
                }
                return intercept;
            }
        };
        // The listener is attached before initWebView so the client already has it when the
        // WebView starts loading.
        webviewClient.addOnCustomerUrlLoadingListener(mCustomerUrlLoadingListener);
        initWebView(webView, webviewClient, chromeClient);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The shared dialog must point at this activity, because an earlier activity may already
        // be gone.
        AuthenticationDialog.getInstance(this).setContext(this);
        TelleniaApplication app = (TelleniaApplication) getApplicationContext();
        if (app.getCurrentActivity() != this)
        {
            app.setCurrentActivity(this);
        }
    }

    @Override
    public void onDestroy()
    {
        TelleniaApplication app = (TelleniaApplication) getApplicationContext();
        // Clears the slot only if it still holds this activity. A newer activity that registered
        // itself first keeps its registration.
        if (app.getCurrentActivity() == this)
        {
            app.setCurrentActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void load()
    {

        // The address ends in "json=" so that uniformUrl can append the encoded parameter
        // directly.
        String url = "file:///android_asset/lottery/index.html?json=";
        // Cookies are set before loading so that requests made by the page carry them.
        CookiesUtil.setWebViewCookies(this);
        loadWebViewData(uniformUrl(url));
    }

    /**
     * 拼接带公共参数和主机地址的页面地址
     */
    private String uniformUrl(String url)
    {
        LotteryEntity entity = new LotteryEntity();
        entity.commonParam = UECCommonUtil.buildCommonParam(this);
        entity.promCode = "P1140101";

        // 序列化参数
        String param = JsonParser.object2Json(entity);

        // Encodes the JSON for a query string, so that a fragment like {"a":1} becomes
        // %7B%22a%22%3A1%7D. The one-argument form uses the platform default charset.
        param = URLEncoder.encode(param);
        // The result has the form index.html?json=<encoded JSON>&host=<domain>, and the host is
        // appended without encoding.
        url = url + param + "&host=" + AppConstants.URL_DOMAIN_GBSS;
        return url;
    }
    
    /**
     * 退出提示框事件接口
     */
    private IAlertDialogListener exitListener = new IAlertDialogListener()
    {

        /**
         * 退出App
         */
        @Override
        public void okButtonClick(Dialog dialog)
        {
            // The dialog is cancelled before exiting so it is not left attached to a finishing
            // activity.
            dialog.cancel();
            ExitApp mExitApp = new ExitApp(getApplicationContext());
            mExitApp.exit();
            MarketActivity.this.finish();
        }
        
        /**
         * 关闭提示框
         */
        @Override
        public void cancelButtonClick(Dialog dialog)
        {
            dialog.cancel();
            
        }
    };

    /**
     * 拦截回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The superclass runs first and its result is ignored. This method returns false for every
        // key, and each back press shows the exit dialog again.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ViewUtil.showExitDialog(this, R.string.exit_info, exitListener);
        }
        return false;
    }

}
