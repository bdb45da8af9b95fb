/*
 * An abstract Activity that hosts a WebView. onCreate stores the Application, then calls the
 * subclass's init() and load() in that order. Subclasses call initWebView from init to configure
 * the WebView and create the Handler that loadWebViewData posts through. The font helpers walk the
 * layout and apply the application's typeface.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.chameleon.Application;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseWebViewActivity extends ISSBaseActivity {

  private Handler baseHandler;
  WebView mWebView;
  Application application;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    application = (Application) getApplication();
    // init must call initWebView before anything uses loadWebViewData, because baseHandler is null
    // until then.
    init();
    load();
  }

  public abstract void init();
  public abstract void load();

  @SuppressLint("SetJavaScriptEnabled")
  protected void initWebView(WebView mWebView, BaseWebViewClient webViewClient, BaseWebChromeClient webChromeClient){
    this.mWebView = mWebView;
    baseHandler = new Handler();
    mWebView.requestFocus();
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    WebSettings mWebSettings = mWebView.getSettings();

    //--------------------------只适用于4.1之后---------------
    try{
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        Class<?> clazz = mWebView.getSettings().getClass();
        Method method = clazz.getMethod(
                "setAllowUniversalAccessFromFileURLs",boolean.class);
        if (method != null) {
          method.invoke(mWebView.getSettings(), false);
        }
      }
    }catch(IllegalArgumentException e){
      e.printStackTrace();
    }catch(NoSuchMethodException e){
      e.printStackTrace();
    }catch(IllegalAccessException e){
      e.printStackTrace();
    }catch(InvocationTargetException e){
      e.printStackTrace();
    }
    //----------------------------------end-------------------------------------------
    mWebSettings.setBlockNetworkImage(false);     // 图片从网络读取，不屏蔽
    mWebSettings.setBlockNetworkLoads(false);
    mWebSettings.setJavaScriptEnabled(true);      // 启用JS脚本
    mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Cached content is used whenever present, even if expired, and the network is used only on a
    // cache miss.
    mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
    mWebSettings.setAppCacheEnabled(true);
    mWebSettings.setUseWideViewPort(false);
    mWebSettings.setLoadWithOverviewMode(false);
    mWebSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
    mWebSettings.setDomStorageEnabled(true);
    mWebSettings.setBuiltInZoomControls(false); // 不显示缩放工具
    mWebSettings.setSupportZoom(false); // 不支持缩放

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mWebSettings.setAllowFileAccessFromFileURLs(false);
    }

    mWebSettings.setDatabaseEnabled(true);
    String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    mWebSettings.setDatabasePath(dir);
    // Pages can detect this host by the ";native-android" suffix on the user agent.
    mWebSettings.setUserAgentString(mWebSettings.getUserAgentString()
            + ";native-android");
    mWebView.setWebViewClient(webViewClient);
    mWebView.setWebChromeClient(webChromeClient);
  }



  /**
   * 加载webview数据
   *
   * @param data
   */
  public final void loadWebViewData(final String data) {
    // Posting to baseHandler runs the load on the thread that called initWebView. The null check
    // skips loads once no WebView is set.
    baseHandler.post(new Runnable() {

      @Override
      public void run() {
        if (mWebView != null) {

          if(mWebView instanceof WebView){
            WebviewInstrumentation.loadUrl((WebView)mWebView, data);
          }else{
            mWebView.loadUrl(data);
          }

        }
      }
    });
  }



  @Override
  public View getRootView(Activity context) {
    // Returns the first child of the content frame, which is the root layout passed to
    // setContentView.
    return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Override
  public void setAllFont() {
    ViewGroup view = (ViewGroup) getRootView(this);
    Typeface typeface = application.getYuanYouTypeface();
    changeFont(view, typeface);
  }

  @Override
  public void changeFont(ViewGroup view, Typeface typeface) {
    // 获取窗体的所有组件
    for (int i = 0; i < view.getChildCount(); i++) {
      View view2 = view.getChildAt(i);
      // Button and EditText extend TextView, so this first branch already covers them.
      if (view2 instanceof TextView)
        ((TextView) view2).setTypeface(typeface);
      else if (view2 instanceof Button)
        ((Button) view2).setTypeface(typeface);
      else if (view2 instanceof EditText)
        ((EditText) view2).setTypeface(typeface);
      else if ((view2 instanceof LinearLayout) || (view2 instanceof RelativeLayout)
              || (view2 instanceof FrameLayout))
        changeFont((ViewGroup) view2, typeface);
    }

  }
}
