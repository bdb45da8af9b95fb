/*
 * Abstract activity base that sets up a WebView and applies one typeface across its views.
 * onCreate stores the Application, then calls the subclass's init and load in that order.
 * initWebView must run before loadWebViewData, since it stores the WebView and creates the Handler
 * that loads are posted to; with a null Handler, posting throws. setAllFont walks the content view
 * tree and applies the Application's typeface to its text views.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.chameleon.Application;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

public abstract class BaseCordovaWebViewActivity extends CubeAndroid {
    @Override
    public abstract void init();
    Application application;
    WebView mWebView;
    private Handler baseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the app's application class is this
        // Application type. It is set before init so subclasses and setAllFont can use it.
        application = (Application) getApplication();
        // init runs before load, so load can rely on whatever init prepared, such as the
        // configured WebView.
        init();
        load();
    }

    public abstract void load();


    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView, BaseWebViewClient baseWebViewClient, WebChromeClient chromeClient) {
        mWebView = webView;
        // Handler() binds to the calling thread's Looper, normally the main thread, so every
        // posted load runs there.
        baseHandler = new Handler();
        webView.requestFocus();
        // 设定滚动样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings mWebSettings = webView.getSettings();
        // 支持加载图片
        mWebSettings.setBlockNetworkImage(false);
        // 支持网络加载
        mWebSettings.setBlockNetworkLoads(false);
        // 可以使用javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 允许弹出窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 缓存控制，优先使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 使用应用程序缓存
        mWebSettings.setAppCacheEnabled(true);
        // 不使用宽视口
        mWebSettings.setUseWideViewPort(false);
        // 不以概览模式加载页面
        mWebSettings.setLoadWithOverviewMode(false);
        // 渲染优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        // 启用DOM存储
        mWebSettings.setDomStorageEnabled(true);
        // 不允许手势来放大缩小网页
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);

        // setAllowFileAccessFromFileURLs exists only from API 16, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }

        String appCachePath;

        mWebSettings.setDatabaseEnabled(true);
        // getDir creates the app-private "database" directory if it is absent and returns it;
        // WebView databases are stored there.
        appCachePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        mWebSettings.setDatabasePath(appCachePath);


        //追加userAgent
        String ua = mWebSettings.getUserAgentString();
        // Pages and servers see this suffix on every request and in navigator.userAgent, so they
        // can tell they run inside the Android app.
        ua = ua + ";native-android";
        mWebSettings.setUserAgentString(ua);

        webView.setWebViewClient(baseWebViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    public final void loadWebViewData(final String data) {
        // Posting lets callers on any thread request a load while the WebView itself is only
        // touched on the Handler's thread.
        baseHandler.post(new Runnable() {

            @Override
            public void run() {
                // If no WebView is set yet, the posted load does nothing.
                if (null != mWebView) {
                    if (!(mWebView instanceof WebView)) {
                            mWebView.loadUrl(data);
                    } else {
                            WebviewInstrumentation.loadUrl((WebView)mWebView,data);
                    }

                }

            }
        });
    }

    public View getRootView(Activity context) {
        // Returns the first child of the android.R.id.content frame, the root of the layout given
        // to setContentView, or null if none has been set.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }


    @Override
    public void setAllFont() {
        // The cast fails if the layout root is a single non-ViewGroup view.
        ViewGroup view=(ViewGroup)getRootView(this);
        android.graphics.Typeface tf =  application.getYuanYouTypeface();
        changeFont(view,tf);
    }

    @Override
    public void changeFont(ViewGroup viewTree, android.graphics.Typeface tf) {
        // Only LinearLayout, RelativeLayout and FrameLayout subclasses are recursed into. Text
        // inside other containers such as ListView or ConstraintLayout keeps its original font.
        for(int i = 0; i < viewTree.getChildCount(); i++){
            View child = viewTree.getChildAt(i);
            if(child instanceof TextView){
                ((TextView) child).setTypeface(tf);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(tf);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(tf);
            } else if (child instanceof LinearLayout||child instanceof RelativeLayout||child instanceof FrameLayout) {
                changeFont((ViewGroup) child, tf);
            }
        }
    }

}
