/*
 * Displays a report page in a WebView. The title comes from the intent extra "title" and the
 * address from "URL". onCreate applies the skin, shows a loading dialog, configures the WebView
 * with a custom client and then posts the URL load. The client dismisses the dialog when a page
 * finishes. It also intercepts any URL containing "returnlogin:" and sends an authentication
 * broadcast instead of navigating. The lifecycle overrides forward pause and resume to the
 * WebView, destroy it, and clear the skin drawables.
 */
package com.tellenia.modules.businessquery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.ISSWebChromeClient;
import com.tellenia.modules.order.util.LoadingProgressDialog;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReportViewActivity extends Activity {
	protected static final String TAG = ReportViewActivity.class.getSimpleName();

	private WebView mWebView;
	private Handler baseHandler;
	private ImageView imgTitle;
	private ImageView imgBar;
	private boolean isLoadSkin = false;

	/**
	 * Created in onCreate and cancelled by the client's onPageFinished.
	 */
	LoadingProgressDialog loading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.business_report);
		
		imgTitle = (ImageView) findViewById(R.id.home_title_bg);
		imgBar = (ImageView) findViewById(R.id.imageView1);

		// Needs imgTitle and imgBar to be found first, because it sets their backgrounds.
		loadTheme();

        final String title = getIntent().getStringExtra("title");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        ImageView button = (ImageView) findViewById(R.id.btnBack);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		if (loading == null)
			loading = new LoadingProgressDialog();
		loading.showProgressDailg("提示", getResources().getString(R.string.loading_data_tip), ReportViewActivity.this);

		mWebView = (WebView) findViewById(R.id.webView);
		// Clearing the cache and history together with LOAD_NO_CACHE below makes each report load
		// start fresh.
		mWebView.clearCache(true);
		mWebView.clearHistory();

		ISSWebChromeClient  webChromeClient = new ISSWebChromeClient() ;

		/* 设置WebViewClient就绪状态监听 */
		BaseWebViewClient baseWebViewClient = new BaseWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Decodes before matching, so an escaped marker such as "returnlogin%3A" also
					// matches. If decoding throws, the raw URL is matched instead.
					url = URLDecoder.decode(url,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				if((url.indexOf("returnlogin:")) > -1){
					Intent intent = new Intent();
					intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
					ReportViewActivity.this.sendBroadcast(intent);
					LogUtil.d(TAG, "send no authentication broadcast");
					// Returning true stops the WebView from loading this URL.
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					// Any exception from cancelling the dialog is ignored.
					loading.cancelProgressDialog();
				} catch (Exception e) {
				}

			}

			@Override
			public void receivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {

			}

			@Override
			public void receivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

		};

		// Must run before loadWebViewData, because it creates the baseHandler that the load is
		// posted to.
		initWebView(R.id.webView, baseWebViewClient, webChromeClient);

		String url = this.getIntent().getStringExtra("URL");
		if(url != null){
			loadWebViewData(url);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		// Resumes the WebView before the activity's own resume, the reverse of the order in
		// onPause.
		mWebView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}

		// Skin drawables are released only after the WebView is destroyed.
		onCleanTheme();
		super.onDestroy();
	}

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(int webViewId, BaseWebViewClient webViewClient, BaseWebChromeClient webChromeClient) {
        // Created during onCreate, so runnables posted to it run on the main thread.
        baseHandler = new Handler();

        // Stores this activity on the view, keyed by the WebView's resource id.
        mWebView.setTag(webViewId, this);

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setBlockNetworkLoads(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Never uses the HTTP cache, so the report is fetched from the network each time.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);

        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);

        mWebSettings.setDatabaseEnabled(true);
        // The WebView database is kept in the app's private "database" directory.
        String dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setDatabasePath(dir);

        String userAgent = mWebSettings.getUserAgentString();
        // Every request from this WebView carries the default user agent with ";native-android"
        // added to the end.
        mWebSettings.setUserAgentString(userAgent + ";native-android");

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
    }

	public final void loadWebViewData(final String url) {
		// Posting defers the load until onCreate has returned and the WebView is configured.
		baseHandler.post(new Runnable() {

			public void run() {
				LogUtil.d("ReportView", "load url:", url);
				mWebView.loadUrl(url);
			}

		});
	}
	
	public void loadTheme(){
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		// Uses the same rule as the fragment: only a non-"normal" theme replaces the title and bar
		// backgrounds and sets isLoadSkin.
		if(!"normal".equals(them.getFileName())){
			imgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	public void onCleanTheme(){
		// Does nothing unless loadTheme applied skin drawables. Otherwise it removes each
		// background and clears its callback.
		if(isLoadSkin){
			Drawable drawable = imgTitle.getBackground();
			if(drawable != null){
				imgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			
			drawable = imgBar.getBackground();
			if(drawable != null){
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}

}
