/*
 * Shows a server page for one group in a WebView, with a title bar, a refresh button and a back
 * button. onCreate reads the group extra, builds both dialogs and then calls initView, which finds
 * the widgets, attaches the two clients and loads the page. The WebViewClient sends each followed
 * link either to BoPluginManager or back into the same WebView, and toggles a loading view as each
 * page starts and finishes. The back button and the hardware back key share the same history
 * logic.
 */
package bo.tuba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import bo.boframework.app.Activity.BoBaseActivity;
import bo.boframework.util.System.BoLog;
import bo.boframework.web.BoViewDownLoadListener;
import bo.boframework.web.api.BoPluginManager;
import bo.boframework.web.api.BoRequestInfo;
import bo.boframework.web.api.BoUrlFilter;
import bo.tuba.data.BoTubaURL;

import com.tellenia.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class BoTubaTjWeb extends BoBaseActivity {
	private final static String TAG = BoTubaTjWeb.class.getSimpleName();
	private WebView webview;// 页面加载
	private TextView tvTitle;// 标题
	private Button btn_refresh;// 刷新
	private Button btn_back;// 返回
	private ProgressBar mProgressBar; // 加载进度条
	public static final String KEY_GROUP = "group";
	private String group;
	/** 网络提示对话框 */
	private AlertDialog a_dialog;

	/**
	 * Configured in onCreate; showNetErrorDlg cancels it if it is showing before the error alert
	 * opens.
	 */
	protected ProgressDialog m_pDialog;
	/**
	 * 自定义WebChromeClient
	 * **/
	private WebChromeClient webchromeclient = new WebChromeClient() {
		// Progress is ignored: both page callbacks set mProgressBar to GONE, so the bar never
		// shows.
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		// The header follows the title of each page loaded inside the WebView.
		@Override
		public void onReceivedTitle(WebView view, String title) {
			tvTitle.setText(title);
			super.onReceivedTitle(view, title);
		}
	};
	/**
	 * 自定义WebViewClient
	 * **/
	private WebViewClient webviewclient = new WebViewClient() {
		// Returning true means this method handles every navigation itself. When
		// BoUrlFilter.doFilter maps the URL to request info, the plugin manager runs that request
		// against this WebView and no page loads. Any other URL loads into the same WebView.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			BoLog.e(TAG, "shouldOverrideUrlLoading:" + url);

			BoRequestInfo info = BoUrlFilter.doFilter(url);
			if (null != info) {
				BoPluginManager.getInstance(BoTubaTjWeb.this, webview).exec(info, null, false,
						webview);
			} else {
				// For a non-null view the instanceof test is true, so loads go through
				// WebviewInstrumentation.loadUrl.
				if (!(view instanceof WebView)) {
					view.loadUrl(url);
				} else {
					WebviewInstrumentation.loadUrl((WebView) view, url);
				}
			}
			return true;
		}

		// Every load error shows the same network-failure alert, whatever the error code.
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showNetErrorDlg();
		};

		public void onPageFinished(WebView view, String url) {
			stopPdialog();
			mProgressBar.setVisibility(View.GONE); // 不显示progress
			mProgressBar.setProgress(0);
			super.onPageFinished(view, url);
		};

		// startPdialog shows the loading view; the progress bar is reset but stays hidden.
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			startPdialog();
			mProgressBar.setProgress(0);
			mProgressBar.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		};
	};

	/**
	 * Called when the activity is first created.
	 * **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreen(5);
		setContentView(2130903071);// 加载布局
		// A missing extra leaves group null, and string concatenation then requests ...?group=null
		// rather than failing.
		group = this.getIntent().getStringExtra(KEY_GROUP);
		m_pDialog = new ProgressDialog(this); // 提示框
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在努力加载数据... ...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		a_dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接失败！")
				.setNegativeButton("确定", null).create();
		BoLog.e(TAG, BoTubaURL.getUrl("/boweb/client/botubatjimginfo.php") + "?group="+group);
		// initView must run after setContentView, since it looks up views, and after group is
		// read, since group goes into the URL.
		initView();
	}

	/**
	 * 页面控件初始化
	 * 
	 * **/
	private void initView() {
		webview = (WebView) this.findViewById(R.id.webView1);// 加载页面
		tvTitle = (TextView) this.findViewById(R.style.order_form_detail_bottm);// 顶部标题
		btn_refresh = (Button) this.findViewById(R.style.textSmallHint);// 刷新按钮
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doReload();
			}
		});
		btn_back = (Button) this.findViewById(R.style.order_form_detail_tv);// 返回按钮
		/**
		 * 返回键
		 * **/
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back steps through WebView history first. Only on the first page is the cache
				// cleared and doFinish called. onKeyDown repeats this for the hardware key.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					webview.clearCache(true);
					doFinish(10);
				}

			}
		});

		mProgressBar = (ProgressBar) findViewById(R.id.progress);

		webview.setWebViewClient(webviewclient);// 页面加载
		webview.setWebChromeClient(webchromeclient);
		webview.setDownloadListener(new BoViewDownLoadListener(this));// 下载链接
		WebView webview = this.webview;
		// Example: group "a" gives BoTubaURL.getUrl(path) + "?group=a". The value is appended as
		// is, without encoding.
		String url = BoTubaURL.getUrl("/boweb/client/botubatjimginfo.php") + "?group="+group;
		if (!(webview instanceof WebView)) {
			webview.loadUrl(url);
		} else {
			WebviewInstrumentation.loadUrl((WebView) webview, url);
		}

		webview.getSettings().setJavaScriptEnabled(true);// 允许js
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
	}

	/**
	 * 页面连接刷新 *
	 */
	private void doReload() {
		webview.reload();// 刷新按钮
	}

	/**
	 * 点击"返回"键,页面返回。
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed (returns true); every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				webview.clearCache(true);
				doFinish(10);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/** 显示网络加载ProgressBar dialog **/
	public void startPdialog() {

		// Toggles a loading view from the layout, not m_pDialog. The null check makes this a no-op
		// when the layout lacks that view.
		if (findViewById(R.style.location_item_text_price) != null) {
			findViewById(R.style.location_item_text_price).setVisibility(View.VISIBLE);
		}
	}

	/** 停止网络加载ProgressBar dialog **/
	public void stopPdialog() {
		if (findViewById(R.style.location_item_text_price) != null) {
			findViewById(R.style.location_item_text_price).setVisibility(View.GONE);
		}
	}

	/**
	 * WEB DIALOG 弹出 (网络无法连接弹出代码)
	 * 
	 * **/
	public void showNetErrorDlg() {
		// Closes m_pDialog if it is still visible, then shows the network error.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
		a_dialog.show();
	}

}
