/*
 * Hosts a WebView that loads the page given in the "URL" argument, under the title given in
 * "title". onISSCreateView wires the views and builds a WebViewClient that turns "returnlogin:"
 * links into a not-authenticated broadcast and cancels on SSL errors. It then calls initWebView,
 * which configures the settings and creates the Handler through which loadWebViewData posts each
 * load. mIsWebViewAvailable makes getWebView return null after onDestroyView, and onDestroy
 * destroys the WebView.
 */
package com.tellenia.modules.assistant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.intf.ui.ISSWebChromeClient;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewFragment extends ISSFragment {

	protected static final String TAG = WebViewFragment.class.getSimpleName();
	private ImageView imgTitle;
	private ImageView imgBar;

	private boolean isLoadSkin = false;
	/**
	 * Must run before loadWebViewData, because it creates baseHandler, which is bound to the
	 * calling thread's looper (the main thread when called from onISSCreateView). Scripts, DOM
	 * storage and a private "database" directory are enabled, while caching and zoom are turned
	 * off.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(View view, int webViewID,
			BaseWebViewClient webViewClient, BaseWebChromeClient webChromeClient) {
		baseHandler = new Handler();
		mWebView = (WebView) view.findViewById(webViewID);
		// The tag is keyed by the WebView's own id and holds the host activity.
		mWebView.setTag(webViewID, getActivity());
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setBlockNetworkLoads(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setLoadWithOverviewMode(false);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setDatabaseEnabled(true);
		String dir = getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		mWebSettings.setDatabasePath(dir);
		// 给WebView加上标识符
		mWebSettings.setUserAgentString(mWebSettings.getUserAgentString()
				+ ";native-android");
		// 因为要展示的html页面是由远程服务器提供的， 所以还需要给WebView提供这个客户端
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ExampleFragment--onCreate");
	}

	@Override
	public View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("ExampleFragment--onCreateView");
		View view = inflater.inflate(R.layout.business_report, container, false);
		imgTitle = (ImageView) view.findViewById(R.id.home_title_bg);
		imgBar = (ImageView) view.findViewById(R.id.imageView1);
		String title = getArguments().getString("title");
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		ImageView button = (ImageView) view.findViewById(R.id.btnBack);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainTabActivity activity = (MainTabActivity) getActivity();
				activity.popFragment();
			}
		});

		WebView webView = (WebView) view.findViewById(R.id.webView);
		mWebView = webView;
		// Cache and history are cleared each time the view is created, and LOAD_NO_CACHE is set
		// later, so every opening fetches the page again.
		webView.clearCache(true);
		webView.clearHistory();

		ISSWebChromeClient webChromeClient = new ISSWebChromeClient();

		BaseWebViewClient baseWebViewClient = new BaseWebViewClient() {
			// Load errors are ignored; the WebView shows whatever it rendered for the failure.
			@Override
			public void receivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void receivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// If decoding throws, the assignment never happens, so url keeps its raw
					// value; for example "a%zz" stays "a%zz".
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				// The marker can appear anywhere in the decoded URL; returning true stops the
				// WebView from loading that URL itself.
				if (url.indexOf("returnlogin:") > -1) {
					// 未经登录返回登录页面
					Intent intent = new Intent();
					intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
					getActivity().sendBroadcast(intent);
					LogUtil.d(TAG, "send no authentication broadcast");
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
		// initWebView looks up R.id.webView again and reassigns mWebView, so both references point
		// to the same view.
		initWebView(view, R.id.webView, baseWebViewClient, webChromeClient);
		String URL = getArguments().getString("URL");
		// With no "URL" argument, the WebView stays blank.
		if (URL != null) {
			loadWebViewData(URL);
		}
		mIsWebViewAvailable = true;
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.hideBackBackground();
	}

	/**
	 * 视图销毁时标记WebView不可用
	 */
	@Override
	public void onDestroyView() {
		// From here on getWebView returns null, although mWebView is kept until onDestroy.
		mIsWebViewAvailable = false;
		super.onDestroyView();
	}

	/**
	 * 销毁的时候 将webview也销毁
	 */
	@Override
	public void onDestroy() {
		if (mWebView != null) {
			// The WebView is released only here; setting the field to null lets later code tell
			// that it is gone.
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	public WebView getWebView() {
		return mIsWebViewAvailable ? mWebView : null;
	}

	private boolean mIsWebViewAvailable;
	private Handler baseHandler;
	private WebView mWebView;

	/**
	 * 加载Web View 数据
	 * 
	 * @param url
	 *            Web 地址
	 */
	public final void loadWebViewData(final String url) {
		// The load is posted rather than run at once, so it happens after the current message
		// finishes; mWebView is read only when the Runnable runs.
		baseHandler.post(new Runnable() {

			@Override
			public void run() {
				LogUtil.d("ReportView", "load url:", url);
				mWebView.loadUrl(url);
			}
		});
	}

	@Override
	public void loadTheme() {
		super.loadTheme();
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		// Any theme file other than "normal" counts as a skin and replaces the title and bar
		// backgrounds.
		if (!("normal".equals(them.getFileName()))) {
			imgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Only acts if a skin was applied; clearing the callbacks stops the drawables from
		// referring back to the image views.
		if (isLoadSkin) {
			Drawable d = imgTitle.getBackground();
			if (d != null) {
				imgTitle.setBackgroundDrawable(null);
				d.setCallback(null);
			}
			d = imgBar.getBackground();
			if (d != null) {
				imgBar.setBackgroundDrawable(null);
				d.setCallback(null);
			}
		}
	}
}
