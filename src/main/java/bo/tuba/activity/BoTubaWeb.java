/*
 * Opens the same server page as BoTubaTjWeb, without a group parameter, in a WebView with a
 * visible loading bar and refresh and back buttons. initView wires the widgets, installs both
 * clients and starts the load. The WebViewClient keeps each followed link in this WebView and
 * shows or hides the bar. The WebChromeClient feeds the bar percentages. Back walks the WebView
 * history before handing off to BoPhoneTools.isQuitOut.
 */
package bo.tuba.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.System.BoPhoneTools;
import bo.boframework.web.BoViewDownLoadListener;

import com.tellenia.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class BoTubaWeb extends Activity {
	private final static String TAG = BoTubaWeb.class.getSimpleName();
	private WebView webview;// 页面加载
	private Button btn_refresh;// 刷新
	private Button btn_back;// 返回
	private ProgressBar mProgressBar; // 加载进度条
	private LinearLayout lyloading; // 加载显示

	/**
	 * Created in onCreate. On a load error it is handed to BoPhoneTools.canleProgressDio.
	 */
	protected ProgressDialog m_pDialog;
	/**
	 * 自定义WebChromeClient
	 * **/
	private WebChromeClient webchromeclient = new WebChromeClient() {
		// The bar shows this value between onPageStarted, which resets it to 0, and
		// onPageFinished, which hides it.
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
		}
	};
	/**
	 * 自定义WebViewClient
	 * **/
	private WebViewClient webviewclient = new WebViewClient() {
		// Shows the bar at once and loads the link in this WebView; returning true skips the
		// default handling.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			BoLog.e(TAG, "shouldOverrideUrlLoading:" + url);
			mProgressBar.setVisibility(View.VISIBLE);
			if (!(view instanceof WebView)) {
				view.loadUrl(url);
			} else {
				WebviewInstrumentation.loadUrl((WebView) view, url);
			}

			return true;
		}

		// Errors give a long toast, "Sorry!" followed by the WebView's description, rather than a
		// dialog.
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			BoPhoneTools.canleProgressDio(m_pDialog);
			Toast.makeText(BoTubaWeb.this, "Sorry!" + description, Toast.LENGTH_LONG).show();
		};

		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE); // 不显示progress
			mProgressBar.setProgress(0);
			super.onPageFinished(view, url);
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mProgressBar.setProgress(0); // 设置progress可以显示
			mProgressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		};
	};

	/**
	 * Called when the activity is first created.
	 * **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903070);// 加载布局
		m_pDialog = new ProgressDialog(this); // 提示框
		initView();
	}

	/**
	 * 页面控件初始化
	 * 
	 * **/
	private void initView() {

		webview = (WebView) this.findViewById(R.id.webView1);// 加载页面
		btn_refresh = (Button) this.findViewById(R.style.textSmallHint);// 刷新按钮
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The refresh button reloads the current page.
				dofinsh();
			}
		});
		btn_back = (Button) this.findViewById(R.style.order_form_detail_tv);// 返回键
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: go back in history if possible, otherwise clear the
				// cache and call isQuitOut.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					webview.clearCache(true);
					BoPhoneTools.isQuitOut(BoTubaWeb.this);
				}
			}
		});

		mProgressBar = (ProgressBar) findViewById(R.id.progress);

		webview.setWebViewClient(webviewclient);// 页面加载
		webview.setWebChromeClient(webchromeclient);
		webview.setDownloadListener(new BoViewDownLoadListener(this));// 下载链接
		WebView webview = this.webview;
		// No group query here, and no cache mode is set, so the WebView's default caching applies.
		String url = bo.tuba.data.BoTubaURL.getUrl("/boweb/client/botubatjimginfo.php");
		if (!(webview instanceof WebView)) {
			webview.loadUrl(url);
		} else {
			WebviewInstrumentation.loadUrl((WebView) webview, url);
		}
		webview.getSettings().setJavaScriptEnabled(true);// 允许js
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	/**
	 * 页面连接刷新 *
	 */
	private void dofinsh() {
		webview.reload();// 刷新按钮
	}

	/**
	 * 点击"返回"键,页面返回。
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				webview.clearCache(true);
				BoPhoneTools.isQuitOut(this);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
