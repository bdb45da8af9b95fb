/*
 * Hosts one web page in a WebView and connects it to native features. init reads the launching
 * Intent's extras to choose the URL, orientation, title bar, caching and pay mode, and load sets
 * cookies and then loads the page. Native bridge objects are registered on a CTSCmd that page
 * script reaches as ctsCmd. Native results go back through loadJS, which builds a javascript: URL
 * from a function name and raw argument text. Most native requests keep the page's callback name
 * in CommonCallBack until onActivityResult or the location listener calls it and clears it. Two
 * timers post through a shared MyHandler, and onDestroy followed by gc tears down the WebView,
 * timers and collections.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.PicFileUtils;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.common.utils.image.ImageUtil;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.albetor.sdk.proxy.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebActivity extends BaseCordovaWebViewActivity {
	private final String TAG = CordovaWebActivity.class.getSimpleName();

	/**
	 * Called through loadJS with param after every finished page load, including in-page loads; a
	 * missing param is sent as an empty string.
	 */
	String dojs;// <!-- 在页面加载完成之后调用此js -->
	String param;// <!-- js参数 -->
	String title;// <!-- 显示的标题 -->
	WebView webView;
	Context mContext;
	String baseUrl;
	boolean fromSD;
	// 是否是个简单的skip页面，显示一个loading
	boolean isSkip;
	// 屏幕方向 1:横向，2:随传感器
	int rotation;
	// 为1时返回直接关闭页面
	int returnView;
	/**
	 * A non-null value marks a pay page: back presses show the save-draft dialog, and the name is
	 * handed back to the caller in the pay result intents.
	 */
	private String PayCallBack;
	// 配置返回页按钮回调js
	String backaction;
	// 是否显示标题
	boolean showtitle;
	RelativeLayout web_titlelayout;
	LinearLayout login_btn_back;
	TextView textView1;
	// 不需要缓存
	boolean unneedwebcache;
	// 打开的页面是否关闭
	boolean isClose;
	RelativeLayout weblayout_NaviBar;
	RelativeLayout webviewlayout;
	ImageView tips_homeView;
	/**
	 * Limits showTips_View to a single retry after an OutOfMemoryError.
	 */
	private boolean tipsRetrying = false;
	FrameLayout video_fullView;// To write video in

	ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE=1;
	LogAdapter logAdapter;
	private final static int REQ_PAY_RESULT = 8889;
	private final static int REQ_CAMERA = 2;
	private final static int REQ_CHOOSE = 3;
	public String imagePaths;

	ImageView titleBg;
	HashMap<String, String> caches;
	// 拍照输出的uri
	Uri cameraUri;
	private CTSCmd cmd;
	BaseWebViewClient baseWebViewClient;
	public List<InvokeResult> logInvokeResults = new ArrayList<InvokeResult>();
	private Timer logTimer;
	private TimerTask logTimerTast;
	private final static String TEXT = "text";
	private final static String FORMAT = "format";
	private final static String CANCELLED = "cancelled";

	/**
	 * Name of the page function waiting for the next native result. Each result path calls it
	 * through loadJS and most then reset it to null, so only one request can be pending at a time.
	 */
	public String CommonCallBack;

	/**
	 * Called with param when a child returns result code 900003, then cleared.
	 */
	String loginCallback;

	/**
	 * Holds one entry mapping baseUrl to this activity. The same map object is pushed onto the
	 * application's activity stack and removed by identity in onDestroy.
	 */
	Map<String, Activity> map = new HashMap<String, Activity>();
	public PopupWindow pop;
	private Timer payTimer;
	private TimerTask payTimerTask;
	private static final int REQ_PAY = 8888;
	private MyHandler mHandler;
	/**
	 * Seconds left to pay, counted down once a second by the pay task. At 0 it shows the timeout
	 * dialog and drops to -1, so the dialog appears only once.
	 */
	int mm;
	TextView tv_datetime;
	TextView close_textView1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the application reports it was recycled, it is restarted before the base onCreate
		// runs.
		if (Application.isRecycled) {
			Application.reStart();
		}
		super.onCreate(savedInstanceState);
		Proxy.start(this);
		Proxy.supportWebview(this);
		Proxy.start(this);
		caches = new HashMap<String, String>();

		// A non-empty marker, written by onSaveInstanceState, means the activity was recreated.
		// The dialog's regeditBoardcast1 is called and the marker is cleared so this happens only
		// once per save.
		String dataString = TelleniaPreferenceManager.instance()
				.getActivityRecycle(this);
		if (!TextUtils.isEmpty(dataString)) {
			AuthenticationDialog.getInstance(this).regeditBoardcast1();
			TelleniaPreferenceManager.instance().saveActivityRecycle(this, "");
		}
		// Count of live web activities. onDestroy decrements it and clears the shared paramList
		// when it reaches zero.
		application.webviewNumber++;
		// Created before showLog because showLog starts the log timer, which posts to this
		// handler.
		mHandler = new MyHandler(this);
		showLog();
		// Points the reflected WebView config holder at the application window manager; onDestroy
		// passes true to clear it again.
		setConfigCallback(false);
	}


	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
	 * that arrive after it is collected are dropped. What 1001 carries countdown text for
	 * tv_datetime, and 1002 refreshes the log list only while the popup is showing.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CordovaWebActivity> mActivity;

		public MyHandler(CordovaWebActivity activity) {
			mActivity = new WeakReference<CordovaWebActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			if (mActivity.get() != null) {
				CordovaWebActivity webActivity = mActivity.get();
				switch (msg.what) {
				case 1001:
					// tv_datetime is only looked up for the 财付通支付 title, which is also the only
					// case that sends 1001.
					webActivity.tv_datetime.setText((String) msg.obj);
					break;
				case 1002:
					if (webActivity.pop != null) {
						if (webActivity.pop.isShowing()) {
							webActivity.logAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void showLog() {

		// Builds a full-screen log popup over the application's shared logInvokeResults but does
		// not show it, then starts the refresh timer.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_popupwindow_log, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(false);
		pop.setOutsideTouchable(false);
		Button btnClear = (Button) view.findViewById(R.id.btn_clear);
		Button btnClose = (Button) view.findViewById(R.id.btn_close);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the application-wide list, so every web activity's log view loses its
				// entries; message 1002 then redraws this adapter.
				application.logInvokeResults.clear();
				Message msg = new Message();
				msg.what = 1002;
				mHandler.sendMessage(msg);
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					if (pop.isShowing()) {
						// Closing also resets the application's isOpenLog flag.
						application.isOpenLog = false;
						pop.dismiss();
					}
				}
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.lv_log);
		logAdapter = new LogAdapter(this, application.logInvokeResults);
		listView.setAdapter(logAdapter);
		writeLog();
	}

	@Override
	public void writeLog() {
		// The timer and task are kept once created, and a Timer refuses to schedule the same
		// TimerTask twice, so this must run only once per activity. onCreate does that through
		// showLog.
		if (logTimer == null) {
			logTimer = new Timer();
		}

		if (logTimerTast == null) {
			logTimerTast = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1002;
					mHandler.sendMessage(msg);
				}
			};
		}
		// Fires every second after a one-second delay on the timer thread, so it only posts 1002
		// and never touches views directly.
		logTimer.schedule(logTimerTast, 1000, 1000);
	}

	protected void onResume() {
		super.onResume();
		AuthenticationDialog.getInstance(this).setContext(this);
		// Starts a statistics event named after the title; onPause ends it, so the pair brackets
		// the visible time.
		if (!TextUtils.isEmpty(title)) {
			BaiduStatUtil.onEventStart(this, title);
			// 当是退货的情况，界面需要刷新
			if ("退货".equals(title)) {
				// A page titled 退货 reloads its data through model.pageRefresh each time it comes
				// back to the front.
				loadJS("model.pageRefresh", "");
			}
		}
		// Runs on every resume, whatever the title.
		loadJS("page.doTimeCounting", "");
	};

	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(title)) {
			BaiduStatUtil.onEventEnd(this, title);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TelleniaPreferenceManager.instance()
				.saveActivityRecycle(this, "1");
	}

	@Override
	public void init() {
		// Re-creates the handler if it is still null, because the pay timer below posts to it.
		if (mHandler == null) {
			mHandler = new MyHandler(this);
		}
		Log.d("baidu", "init");
		Intent intent = getIntent();
		baseUrl = intent.getStringExtra("url");
		fromSD = intent.getBooleanExtra("fromSD", false);
		isSkip = intent.getBooleanExtra("isSkip", false);
		rotation = intent.getIntExtra("rotation", 0);
		PayCallBack = intent.getStringExtra("PayCallBack");
		returnView = intent.getIntExtra("returnView", 0);
		showtitle = intent.getBooleanExtra("showtitle", false);
		unneedwebcache = intent.getBooleanExtra("unneedwebcache", false);
		isClose = intent.getBooleanExtra("isClose", false);
		// With isClose, the application closes its top stacked activity (given baseUrl) before
		// this one is pushed.
		if (isClose) {
			application.closeStackTopActivity(baseUrl, false);
		}
		map.put(baseUrl, this);
		application.activitiesMap.push(map);
		// A null url skips the rewrite. A url containing "http" anywhere, not only as its scheme,
		// is used unchanged.
		if (baseUrl!=null && !baseUrl.contains("http")) {
			if (fromSD) {
				baseUrl = "file:///" + baseUrl;
			} else {
				baseUrl = "file:///android_asset/" + baseUrl;
			}
		}
		// Any value other than 1 or 2 keeps the orientation already in effect.
		if (rotation == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rotation == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		dojs = intent.getStringExtra("dojs");
		param = intent.getStringExtra("param");
		title = intent.getStringExtra("title");
		mContext = this;

		setContentView(R.layout.activity_web);
		weblayout_NaviBar = (RelativeLayout) this
				.findViewById(R.id.weblayout_NaviBar);
		web_titlelayout = (RelativeLayout) this
				.findViewById(R.id.web_titlelayout);

		webviewlayout = (RelativeLayout) this.findViewById(R.id.webviewlayout);
		video_fullView=(FrameLayout)findViewById(R.id.video_fullView);
		titleBg = (ImageView) findViewById(R.id.setting_title_bg);
		// The title bar and theme are set only when showtitle is true. Otherwise textView1 stays
		// null and setTitle does nothing.
		if (showtitle) {
			web_titlelayout.setVisibility(View.VISIBLE);
			updateTheme();
			textView1 = (TextView) findViewById(R.id.textView1);
			if (!TextUtils.isEmpty(title)) {
				textView1.setText(title);
			}
		}
		login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);
		LinearLayout layout_datetime = (LinearLayout) findViewById(R.id.layout_datetime);
		// A page titled 财付通支付 gets a 取消 back button that asks about saving a draft, plus a
		// countdown read from the datetime extra in seconds.
		if (!TextUtils.isEmpty(title) && title.equals("财付通支付")) {
			TextView tv_back = (TextView) findViewById(R.id.tv_back);
			tv_back.setText("取消");
			login_btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDialog("温馨提示", "本次支付尚未完成，是否保存草稿单后退出支付？",
							"['保存并退出', '继续支付']", "page.endBanlance");
				}
			});
			layout_datetime.setVisibility(View.VISIBLE);
			tv_datetime = (TextView) findViewById(R.id.tv_datetime);
			String datetime = intent.getStringExtra("datetime");
			if (datetime != null) {
				// The extra must be an integer string; anything else throws NumberFormatException
				// here.
				mm = Integer.parseInt(datetime);
				if (payTimer == null) {
					payTimer = new Timer();
				}

				if (payTimerTask == null) {
					payTimerTask = new TimerTask() {
						@Override
						public void run() {
							if (mm > 0) {
								// Splits seconds into minutes and seconds, e.g. 600 gives 10分0秒
								// and 125 gives 2分5秒; mm / 60 is already integer division before
								// floor.
								int s = (int) Math.floor(mm / 60);
								int t = mm - s * 60;
								Message msg = new Message();
								msg.what = 1001;
								msg.obj = "请在" + s + "分" + t + "秒内完成支付，否则影响订单的生成！";
								mHandler.sendMessage(msg);
								mm--;
							} else if (mm == 0) {
								mm--;
								dataTyp = "3";
								showDialog2(
										"温馨提示",
										"本次支付已超过10分钟的有效期，退出支付后，您可以在【我的账户】-【草稿单】中找回该订单进行支付。",
										"['确定']");
							}

						}
					};
				}
				// Starts at once and repeats every second on the timer thread.
				payTimer.schedule(payTimerTask, 0, 1000);
			}
		} else {
			layout_datetime.setVisibility(View.GONE);
			login_btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					back();
				}
			});
		}

		close_textView1= (TextView) this.findViewById(R.id.close_textView1);
		close_textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = null;
		webView = new WebView(this);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		webView.setScrollBarSize(0);// 滚动条粗细
		webView.setVerticalScrollBarEnabled(false);// 去掉竖直滚动条
		webView.setHorizontalScrollBarEnabled(false);// 去掉平行滚动条
		// Tagged with this activity so code holding only the view can reach it.
		webView.setTag(this);
		webviewlayout.addView(webView);
		// WebView cache is per application, so clearing it here also affects other WebViews.
		// History is cleared so back navigation starts with this page.
		webView.clearCache(true);
		webView.clearHistory();
		webView.requestFocus();
		// Each bridge object is registered with its fully qualified class name (see getClass) and
		// the name page script uses for it.
		cmd = new CTSCmd(webView);
		cmd.addobj(getClass(CTSTransfer.class), "Transfer");
		cmd.addobj(getClass(CTSTool.class), "Tools");
		cmd.addobj(getClass(Network.class), "Network");
		cmd.addobj(getClass(WebCache.class), "NHWebCache");
		cmd.addobj(getClass(DataBaseObj.class), "Database");
		cmd.addobj(getClass(CTSBaiduStatistics.class), "BaiduStatistical");
		webView.addJavascriptInterface(cmd, "ctsCmd");
		baseWebViewClient = new BaseWebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (isSkip) {
					showLoading();
				}
				if (url.contains("http")) {
					showLoading();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns automatic image loading back on if it is off, then runs the dojs hook.
				super.onPageFinished(view, url);
				dismissLoading();
				if (webView != null) {
					if (!webView.getSettings().getLoadsImagesAutomatically()) {
						webView.getSettings().setLoadsImagesAutomatically(true);
					}
				}

				if (dojs != null) {
					if (param == null) {
						param = "";
					}
					loadJS(dojs, param);
				}
				// Shows the close button only on http pages; it finishes the activity at once
				// instead of walking back through history.
				if(url.contains("http")){
					close_textView1.setVisibility(View.VISIBLE);
				}else{
					close_textView1.setVisibility(View.GONE);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// For a valid failing URL with a fragment, the URL without the fragment is loaded,
				// the thread waits 400 ms and two history steps are popped; e.g. a failure on
				// page.html#x loads page.html. Valid URLs without a fragment are ignored, and
				// invalid ones go to showToast.
				if (TextUtil.isValidate(failingUrl)) {
					if (failingUrl.contains("#")) {
						String s = failingUrl.split("#")[0];
						if (!(view instanceof WebView)) {
							view.loadUrl(s);
						} else {
							WebviewInstrumentation.loadUrl((WebView) view, s);
						}
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						view.goBack();
						view.goBack();
					}
				} else {
					showToast(description);
				}
			}

			@Override
			public void receivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void receivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The URL is percent-decoded first so the JSON payload can be matched and parsed;
				// if decoding throws, the raw URL is matched instead.
				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
				// The JSON from {"sueccess" onward goes back to the caller with PayCallBack as
				// result REQ_PAY_RESULT. If it does not parse, the URL is still consumed and the
				// activity stays open.
				if (url.toLowerCase().indexOf("requestnative:{\"sueccess\"") > -1) {
					int startPos = url.indexOf("{\"sueccess\"");
					String strJson = url.substring(startPos);
					try {
						JSONObject jsonObject = new JSONObject(strJson);
						Intent data = new Intent();
						data.putExtra("data", jsonObject.toString());
						data.putExtra("js", PayCallBack);
						setResult(REQ_PAY_RESULT, data);
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (url.indexOf("returnhome:") > -1) {
					setResult(88);
					finish();
					return true;
				} else if (url.indexOf("returnlogin:") > -1) {
					showAuthenticationDialog();
					LogUtil.d(TAG, "send no authentication broadcast");
					return true;
				} else {
					// Any other URL goes to the base client, whose return value decides whether
					// the WebView loads it.
					return super.shouldOverrideUrlLoading(view, url);
				}

				return true;
			}
		};
		baseWebViewClient
				.addOnCustomerUrlLoadingListener(mCustomerUrlLoadingListener);
		initWebView(webView, baseWebViewClient, baseWebChromeClient);
		// LOAD_NO_CACHE makes every request go to the network instead of the cache; it is applied
		// after initWebView.
		if (unneedwebcache) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		int textsize;
		// The stored font size picks a WebSettings text size, e.g. "2" gives LARGER. A missing or
		// empty value means 1, normal, and a non-numeric string throws.
		String textsizes = TelleniaPreferenceManager.instance()
				.getWebFontSize(this);
		if (textsizes != null && !textsizes.equals("")) {
			textsize = Integer.valueOf(textsizes);
		} else {
			textsize = 1;
		}
		updateFontzise(textsize);
		tips_homeView = (ImageView) findViewById(R.id.tips_homeView);
	}

	/**
	 * Returns e.g. a.b.CTSTool. For top-level classes this equals clazz.getName(); for nested
	 * classes the outer class name is left out. The class must have a package.
	 */
	private String getClass(Class<?> clazz) {
		return clazz.getPackage().getName() + "." + clazz.getSimpleName();
	}

	@Override
	public void updateTheme() {

		// Points the theme manager at the image folder for the stored theme, then colors the title
		// background. Any failure reading the color keeps the current background.
		ThemeInfoManger theme = ThemeInfoManger.getInstance(this);
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(
				this);

		theme.setFileName(SkinImageConfigure.getInstance().getImagePath(
				season));
		// 更新主页标题背景
		try {
			int titlecolor = SkinColorConfigure.getInstance(this).home_caption_bg;
			titleBg.setBackgroundColor(titlecolor);
		} catch (Exception e) {
		}

	}

	/**
	 * 展示引导页
	 */
	@Override
	public void showTips_View(String imagepath) {
		// Shows a full-screen guide image that hides when tapped, or a toast if the image cannot
		// be found. On OutOfMemoryError it requests collection and finalization and retries once;
		// tipsRetrying keeps the retry from recursing.
		try {

			Drawable drawable = ImageUtil.getDrawble(imagepath);
			if (drawable != null) {
				tips_homeView.setImageDrawable(drawable);
				tips_homeView.setVisibility(View.VISIBLE);
				tips_homeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tips_homeView.setVisibility(View.GONE);
					}
				});
			} else {
				showToast("找不到指引页：" + imagepath);
			}

		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
			if (!tipsRetrying) {
				tipsRetrying = true;
				showTips_View(imagepath);
				tipsRetrying = false;
			}
		}

	}

	@Override
	public void load() {
		// Cookies are set before the first load so the first request carries them.
		CookiesUtil.setWebViewCookies(this);
		loadWebViewData(baseUrl);
		setAllFont();
	}

	@Override
	public void onDestroy() {
		// Shared application state is undone first: the counter, this activity's stack entry and
		// the log flag. paramList is cleared only when the last web activity goes away.
		application.webviewNumber--;
		application.activitiesMap.removeElement(map);
		application.isOpenLog = false;
		if (application.webviewNumber == 0) {
			application.paramList.clear();
		}
		try {
			caches.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissLoading();
		super.onDestroy();
		this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

		// Clears the window manager that onCreate set through reflection.
		setConfigCallback(true);
		if (webView != null) {

			// Detaches the WebView from its parent before destroying it, then drops every
			// reference to it, including the bridge's.
			webviewlayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
			mWebView = null;
			cmd.webView = null;
		}
		// Must run once, after the block above, because it nulls caches, map and cmd.
		gc();
	}

	/**
	 * Drops collections, cancels both timers and their tasks, and removes pending handler messages
	 * so nothing posted by the timers reaches the destroyed views.
	 */
	private void gc() {
		caches.clear();
		caches = null;
		logInvokeResults.clear();
		logInvokeResults = null;
		map.clear();
		map = null;
		cmd.objlist.clear();
		cmd.objlist = null;
		cmd = null;
		if (logTimer != null) {
			logTimer.cancel();
			logTimer = null;
		}
		if (logTimerTast != null) {
			logTimerTast.cancel();
			logTimerTast = null;
		}
		if (payTimer != null) {
			payTimer.cancel();
			payTimer = null;
		}
		if (payTimerTask != null) {
			payTimerTask.cancel();
			payTimerTask = null;
		}
		// Passing null removes every pending callback and message.
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaves full-screen video first; otherwise it runs the onBackPressed priority chain.
			back();
		}
		return false;
	}

	/**
	 * myView is non-null exactly while a full-screen custom view is shown.
	 */
	private boolean inCustomView() {
		return (myView != null);
	}

	/**
	 * Returns true only when the back press was used to leave full-screen video.
	 */
	private boolean back() {
		if (inCustomView()) {
			hideCustomView();
			return true;
		} else {
			onBackPressed();
			return false;
		}

	}

	/**
	 * Set by onShowCustomView and cleared by onHideCustomView. myCallback is the WebView's
	 * callback, notified when the view is hidden.
	 */
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallback = null;
	/**
	 * Reset by selectImage after a picture source is chosen.
	 */
	String compressPath = "";

	/**
	 * 退出全屏
	 */
	private void hideCustomView() {
		// Goes through the chrome client override so the full-screen teardown below runs.
		baseWebChromeClient.onHideCustomView();
	}

	WebChromeClient baseWebChromeClient = new BaseCordovaWebChromeClient(this) {
		// Replaces the system alert with a one-button app dialog. The JsResult is settled on OK,
		// on the cancel button, and when the dialog is cancelled. Returning true tells the WebView
		// the alert is handled, and the page waits until the result is settled.
		@Override
		public boolean onJsAlert(WebView view, String url,
				final String message, final JsResult result) {
			try {
				CommonDialog exitReminder = new CommonDialog(CordovaWebActivity.this.mContext,
						R.style.dialog, new IAlertDialogListener() {

							@Override
							public void okButtonClick(Dialog dialog) {
								result.confirm();
								dialog.cancel();
							}

							@Override
							public void cancelButtonClick(Dialog dialog) {
								result.cancel();
								dialog.cancel();
							}

						});
				exitReminder.cancleCallBack = new RequestCallback() {

					@Override
					public void done(int code, Object res) {
						result.cancel();
					}
				};
				exitReminder.setAlertMsg(message);
				exitReminder.setCancelable(true);
				exitReminder.setCanceledOnTouchOutside(false);
				exitReminder.setAlertBtnCount(false);
				exitReminder.setSingleBtnText(CordovaWebActivity.this.mContext
						.getString(R.string.dialog_ok));
				exitReminder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			// Every console message is written to a file and to the shared log list. A message
			// whose text or source contains /login finishes with result 899, which the parent
			// passes up the same way.
			try {
				String msg = message + "<br>Line: " + lineNumber + "<br>URL: "
						+ sourceID;
				printlnFile(msg);
				if (msg.contains("/login")) {
					setResult(899);
					finish();
	
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Hides the page. If a view is already shown, the new one is refused by calling its
			// callback at once; otherwise it fills video_fullView and the close button is hidden.
			super.onShowCustomView(view, callback);
			webView.setVisibility(View.INVISIBLE);
			if (myView != null) {
				callback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				myView = view;
				myCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
				close_textView1.setVisibility(View.GONE);
			}

		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Only undoes onShowCustomView while a view is shown; the WebView is told through
			// myCallback after the view is removed.
			if (myView != null) {
				myView.setVisibility(View.GONE);
				video_fullView.removeView(myView);
				myView = null;
				video_fullView.setVisibility(View.GONE);
				myCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
				close_textView1.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * 记录异常日志
	 */
	private void printlnFile(String msg) throws IOException {
		// Adds the message to the shared log list, then writes it in GBK to logs/JSerror under the
		// cache path, in a file named "yyyy-MM-dd HH_mm_ss.txt". A second message in the same
		// second replaces that file, because FileOutputStream truncates it.
		InvokeResult  result = new InvokeResult();
		result.url = "JSerror";
		result.returnObject = msg;
		application.logInvokeResults.add(result);
		File f = new File(FileUtil.getFileCachePath()  + "/logs/JSerror",
				getTime().replaceAll(":", "_") + ".txt");

		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		f.createNewFile();
		PrintWriter p = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(f), "gbk"));
		p.println(msg);
		p.flush();
		p.close();
	}

	/**
	 * 获取当前时间字符串
	 * 
	 * @return
	 */
	private String getTime() {
		// Builds yyyy-MM-dd HH:mm:ss by hand, padding each field to two digits. Calendar months
		// start at 0, so month index 2 becomes 3 and then 03; hour 9 becomes 09.
		Calendar cal = Calendar.getInstance();
		String ty = String.valueOf(cal.get(Calendar.YEAR));
		String tm = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String td = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

		String th = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String tmin = String.valueOf(cal.get(Calendar.MINUTE));
		String ts = String.valueOf(cal.get(Calendar.SECOND));
		if (tm.length() < 2) {
			tm = "0" + tm;
		}
		if (td.length() < 2) {
			td = "0" + td;
		}
		if (th.length() < 2) {
			th = "0" + th;
		}
		if (tmin.length() < 2) {
			tmin = "0" + tmin;
		}
		if (ts.length() < 2) {
			ts = "0" + ts;
		}
		/** 当前系统日期 */
		String time = ty + "-" + tm + "-" + td + " " + th + ":" + tmin + ":"
				+ ts;
		return time;
	}

	@Override
	public void setTitle(final String text) {
		// textView1 exists only when showtitle is set, so otherwise the call is ignored. The ""
		// prefix turns a null text into "null".
		if (textView1 != null) {
			textView1.setText("" + text);
		}
	}

	/**
	 * Stores a page function that onBackPressed calls instead of navigating, unless a pay callback
	 * or returnView 1 takes priority. An empty string turns it off.
	 */
	public void setOnback(String action) {
		backaction = action;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Branches are tried in a fixed order mixing request and result codes, and the first match
		// wins. Most of them deliver to CommonCallBack and then clear it.
		super.onActivityResult(requestCode, resultCode, data);

		// 3458 is a scan result. RESULT_OK fills text and format with cancelled false,
		// RESULT_CANCELED sends empty strings with cancelled true, and any other code sends {}.
		if (requestCode == 3458) {
			JSONObject obj = new JSONObject();
			if (resultCode == RESULT_OK) {
				try {
					obj.put(TEXT, data.getStringExtra("SCAN_RESULT"));
					obj.put(FORMAT,
							data.getStringExtra("SCAN_RESULT_FORMAT"));
					obj.put(CANCELLED, false);
				} catch (JSONException e) {
				}
			} else if (resultCode == RESULT_CANCELED) {
				try {
					obj.put(TEXT, "");
					obj.put(FORMAT, "");
					obj.put(CANCELLED, true);
				} catch (JSONException e) {
				}
			}
			loadJS(CommonCallBack, obj.toString());
			CommonCallBack = null;
		} else {
			// A camera result sends the photo path as a quoted JS string, or '' if no file was
			// written. This check sits outside the chain below, so the same result can also match
			// a later result-code branch.
			if (requestCode == REQ_CAMERA) {
				if (!new File(imagePaths).exists()) {
					imagePaths = "";
				}
				loadJS(CommonCallBack, "'" + imagePaths + "'");
				CommonCallBack = null;

			}

			// Passes the param extra up to this activity's own caller and closes.
			if (resultCode == 2333) {
				String menuCode = data.getStringExtra("param");
				Intent intent = new Intent();
				intent.putExtra("param", menuCode);
				setResult(2333, intent);
				finish();
			} else if (resultCode == 90) {
				int code = data.getIntExtra("code", 0);
				String result = data.getStringExtra("result");
				loadJS(CommonCallBack, code + "," + result.toString());
				CommonCallBack = null;
			} else if (requestCode == 333) {
				JSONArray array = new JSONArray();
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> uriList = (ArrayList<String>) data
							.getExtras().get("file_list");
					for (int i = 0; i < uriList.size(); i++) {
						array.put(uriList.get(i));
					}
				}
				loadJS(CommonCallBack, array.toString());
				CommonCallBack = null;
			} else if (requestCode == 335) {
				JSONArray array = new JSONArray();
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> file_list = (ArrayList<String>) data
							.getExtras().get("file_list");
					ArrayList<String> select_file_list = (ArrayList<String>) data
							.getExtras().get("select_file_list");
					int size = file_list.size();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("thumb", file_list.get(i));
							jsonObject.put("pic", select_file_list.get(i));
							array.put(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
					}
				}
				String json = array.toString();
				loadJS(CommonCallBack, "'" + json + "'");
				CommonCallBack = null; 
			} else if (resultCode == 401) {
				loadJS(data.getStringExtra("js"), data.getStringExtra("data"));
			} else if (resultCode == REQ_PAY) {
				String dType = data.getStringExtra("dataType");
				if (!TextUtils.isEmpty(dType) && dType.equals("3")) {
					loadJS("page.doGoBack", "");
				} else {
					loadJS("page.endBanlance", data.getStringExtra("dataType"));
				}
			} else if (resultCode == REQ_PAY_RESULT) {
				loadJS(data.getStringExtra("js"), data.getStringExtra("data"));
			} else if (resultCode == 899) {
				setResult(899);
				this.finish();
			} else if (requestCode == 765) {

				try {
					Uri contactData = data.getData();
					Cursor cursor = managedQuery(contactData, null, null, null,
							null);
					cursor.moveToFirst();
					String num = getContactPhone(cursor);
					Log.d("num====", num);
					loadJS(CommonCallBack, "'" + num + "'");
					CommonCallBack = null;
				} catch (Exception e) {
				}
			} else if (resultCode == 88) {
				setResult(88);
				this.finish();
			} else if (resultCode == 900003) {
				loadJS(loginCallback, param);
				loginCallback = null;
			} else if (data != null) {
				boolean goback = data.getBooleanExtra("goback", false);
				String dojs = data.getStringExtra("dojs");
				if (!TextUtils.isEmpty(dojs)) {
					String param = data.getStringExtra("param");
					if (webView.canGoBack() && goback) {
						webView.goBack();
						loadJS(dojs, param);
					} else {
						loadJS(dojs, param);
					}
				} else {
					super.onActivityResult(requestCode, resultCode, data);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void loadJS(final String js, final String param) {
		Log.d("xxD", "javascript:" + js + "(" + param + ")");
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (!(webView instanceof WebView)) {
					webView.loadUrl("javascript:" + js + "(" + param + ")");
				} else {
					WebviewInstrumentation.loadUrl((WebView) webView,
							"javascript:" + js + "(" + param + ")");
				}
			};
		});
	}

	/**
	 * web功能重置字号
	 */
	public void updateFontzise(int size) {
		// Maps 0 to 3 onto SMALLER, NORMAL, LARGER and LARGEST. Any other value, e.g. -1 or 7,
		// gives NORMAL.
		WebSettings.TextSize data;
		switch (size) {
		case 0:
			data = WebSettings.TextSize.SMALLER;
			break;
		case 1:
			data = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			data = WebSettings.TextSize.LARGER;
			break;
		case 3:
			data = WebSettings.TextSize.LARGEST;
			break;
		default:
			data = WebSettings.TextSize.NORMAL;
			break;
		}
		webView.getSettings().setTextSize(data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 0 opens the log window; the base class still sees every item.
		if (item.getItemId() == 0) {
			showLogPopuptWindow();
		}
		return super.onOptionsItemSelected(item);
	}

	private void showLogPopuptWindow() {

	}

	/**
	 * 通过反射设置WebView配置回调中的WindowManager
	 */
	public void setConfigCallback(boolean isNull) {
		// Follows WebView's internal fields mWebViewCore, mBrowserFrame and sConfigCallback by
		// reflection, then sets that static object's mWindowManager to the application window
		// manager, or null when isNull. A missing field throws and is swallowed, and a null
		// sConfigCallback returns early, so neither case changes anything.
		try {
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			WindowManager windowManager = null;
			if (!isNull) {
				// Comes from the application context, so the static holder never references this
				// activity.
				windowManager = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
			}
			field.set(configCallback, windowManager);
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			}
		}
	}

private BaseWebViewClient.OnCustomerUrlLoadingListener mCustomerUrlLoadingListener = new BaseWebViewClient.OnCustomerUrlLoadingListener() {
		
		@Override
		public void onCustomerUrlLoading(WebView view, String url) {
			
		}
	};

	/**
	 * True only when external storage is mounted; otherwise it shows a toast and returns false.
	 */
	public final boolean checkSDcard() {

		boolean flag = true;

		if (!(Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED))) {

			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();

			flag = false;

		}

		return flag;

	}

	/**
	 * Offers the camera or the gallery. After either one starts, compressPath is reset to
	 * image/compress.jpg under the system cache path, and its folder is created; chosePic
	 * therefore deletes the previous compressPath value.
	 */
	protected final void selectImage() {

		if (!checkSDcard())
			return;

		String[] selectPicTypeStr = { "拍照", "相册" };

		new AlertDialog.Builder(this)

		.setItems(selectPicTypeStr,

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {

				case 0:
					openCarcme();
					break;
				case 1:
					chosePic();
					break;
				}
				compressPath = FileUtil.getSystemCachePath()+"/image";
				new File(compressPath).mkdirs();
				compressPath = compressPath+ File.separator + "compress.jpg";

			}

		}).show();

	}

	/**
	 * 启动摄像头
	 */
	public void openCarcme() {
		// The photo path is a timestamped jpg in a temp folder on external storage. The folder is
		// created, or an existing file with that name is deleted, and the camera writes there
		// through EXTRA_OUTPUT. onActivityResult reports the path only if the file then exists.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		imagePaths = Environment.getExternalStorageDirectory().getPath()
				+ "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
		File vFile = new File(imagePaths);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * 选择图片
	 */
	private void chosePic() {
		// Opens a chooser for any image type under REQ_CHOOSE, after deleting the file at
		// compressPath.
		PicFileUtils.delFile(compressPath);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}

	/**
	 * The cursor must be on a contact row. Returns "" when the contact has no number; otherwise it
	 * queries that contact's phone rows and keeps the last one, e.g. two numbers return the
	 * second.
	 */
	private String getContactPhone(Cursor cursor) {

		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";

		if (phoneNum > 0) {
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);

			String contactId = cursor.getString(idColumn);

			Cursor phone = application.getContentResolver().query(

			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

			null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { contactId }, null);

			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

					String phoneNumber = phone.getString(index);
					result = phoneNumber;
				}
				if (!phone.isClosed()) {
					phone.close();
				}
			}

		}

		return result;

	}

	@Override
	public void showAuthenticationDialog() {
		// Shows at most one session-timeout dialog at a time, and only OK can close it. OK resets
		// the application's login state, sets initMenu_Must and closes with 88 so the callers
		// unwind too.
		try {
			if (mReloginDialog == null || !mReloginDialog.isShowing()) {
				IAlertDialogListener alertDialogListener = new IAlertDialogListener() {
					@Override
					public void okButtonClick(Dialog dialog) {
						mReloginDialog.dismiss();
						if (application != null) {
							application.islogined = false;
							application.initMenu_Must = true;
							application.cookie = null;
							application.GBSSPwderrortimes = 0;
							application.hasPassGBSSpwd = false;
						}
						
						setResult(88);
						finish();
					}

					@Override
					public void cancelButtonClick(Dialog dialog) {
					}
				};

				mReloginDialog = new CommonDialog(this, R.style.dialog,
						alertDialogListener);
				mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
				mReloginDialog.setAlertBtnCount(false);
				mReloginDialog.setCanceledOnTouchOutside(false);
				mReloginDialog.setCancelable(false);
				mReloginDialog.setSingleBtnText(getString(R.string.dialog_ok));
				mReloginDialog.show();
			}
		} catch (Exception e1) {
		}
	}

	private CommonDialog mReloginDialog = null;

	@Override
	public void onBackPressed() {
		// Order of priority: pay pages confirm before leaving, returnView 1 closes, a page-set
		// back action runs, and otherwise the history goes back, closing at its start.
		if (PayCallBack != null) {
			showDialog("温馨提示", "本次支付尚未完成，是否保存草稿单后退出支付？",
					"['保存并退出', '继续支付']", "page.endBanlance");

		} else if (returnView == 1) {
			finish();
		} else if (backaction != null && !backaction.equals("")) {
			loadJS(backaction, "");
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	private void showLoading() {
	}

	@Override
	public void dismissLoading() {
	}

	private void showToast(final String value) {
	}

	/**
	 * 支付页面返回主页的处理
	 **/
	@Override
	public void backFromPayPage() {
		// Returns result 8888 (REQ_PAY) with PayCallBack and dataTyp. The parent's REQ_PAY branch
		// turns type 3 into page.doGoBack and any other type into page.endBanlance.
		Intent data = new Intent();
		data.putExtra("js", PayCallBack);
		data.putExtra("dataType", dataTyp);
		setResult(8888, data);
		finish();
	}

	/**
	 * Set by the pay dialogs: 0 from okButtonClick, 2 from otherButtonClick, -1 on cancel and 3 on
	 * timeout.
	 */
	private String dataTyp = "";

	/**
	 * 支付弹出框
	 **/
	@Override
	public void showDialog(final String title, final String msg,
			final String btnTitles, final String callbackid) {
		// Runs on the UI thread, so timers and bridge threads may call it. btnTitles is parsed as
		// a JSON array, and org.json accepts the single-quoted form; anything unparsable falls
		// back to ['确定'].
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONArray jObject = new JSONArray();
				try {
					jObject = new JSONArray(btnTitles);
				} catch (Exception e) {
					try {
						jObject = new JSONArray("['确定']");
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
				}
				try {
					CommonViewDialog mYdialog = new CommonViewDialog(
							CordovaWebActivity.this);
					TextView textView = new TextView(CordovaWebActivity.this);
					textView.setTextColor(Color.BLACK);
					textView.setText(msg);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					mYdialog.setMainView(textView);
					String[] a = new String[jObject.length()];
					for (int i = 0; i < jObject.length(); i++) {
						a[i] = jObject.getString(i);
					}
					// Only okButtonClick leaves the page (dataTyp 0); the other paths just record
					// a type and close the dialog.
					mYdialog.setBtns(new DialogListener() {

						@Override
						public void otherButtonClick(Dialog dialog) {
							dialog.dismiss();
							dataTyp = "2";
						}

						@Override
						public void okButtonClick(Dialog dialog) {
							dialog.dismiss();
							dataTyp = "0";
							backFromPayPage();
						}

						@Override
						public void cancelButtonClick(Dialog dialog) {
							dialog.dismiss();
						}
					}, a);
					mYdialog.setCancelable(true);
					mYdialog.setCanceledOnTouchOutside(false);
					mYdialog.cancleCallBack = new RequestCallback() {

						@Override
						public void done(int code, Object res) {
							dataTyp = "-1";
						}
					};
					mYdialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 弹出框，点击任意按钮之后都返回主页 */
	public void showDialog2(final String title, final String msg,
			final String btnTitles) {
		// Every button ends with dataTyp 3 and backFromPayPage, and the final setCancelable(false)
		// removes the cancel path, so a timeout always returns to the caller.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONArray jObject = new JSONArray();
				try {
					jObject = new JSONArray(btnTitles);
				} catch (Exception e) {
					try {
						jObject = new JSONArray("['确定']");
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
				}
				try {
					CommonViewDialog mYdialog = new CommonViewDialog(
							CordovaWebActivity.this);
					TextView textView = new TextView(CordovaWebActivity.this);
					textView.setTextColor(Color.BLACK);
					textView.setText(msg);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					mYdialog.setMainView(textView);
					String[] a = new String[jObject.length()];
					for (int i = 0; i < jObject.length(); i++) {
						a[i] = jObject.getString(i);
					}
					mYdialog.setBtns(new DialogListener() {

						@Override
						public void otherButtonClick(Dialog dialog) {
							dialog.dismiss();
							dataTyp = "3";
							backFromPayPage();
						}

						@Override
						public void okButtonClick(Dialog dialog) {
							dialog.dismiss();
							dataTyp = "3";
							backFromPayPage();
						}

						@Override
						public void cancelButtonClick(Dialog dialog) {
							dialog.dismiss();
							dataTyp = "3";
							backFromPayPage();

						}
					}, a);
					mYdialog.setCancelable(true);
					mYdialog.setCanceledOnTouchOutside(false);
					mYdialog.setCancelable(false);
					mYdialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	LocationClient mLocationClient = null;

	/**
	 * Starts a one-shot, high-accuracy location request in gcj02 coordinates with address. Each
	 * call creates a new client. The listener sends latitude then longitude to CommonCallBack as
	 * two numbers, e.g. fn(1.5,2.5), or 0.0,0.0 for a null fix, then stops the client without
	 * clearing CommonCallBack.
	 */
	public void getLocation() {
		mLocationClient = new LocationClient(getApplicationContext()); 

		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				double x = 0;
				double y = 0;
				if (bdLocation != null) {
					x = bdLocation.getLatitude();
					y = bdLocation.getLongitude();
				}
				// 在此处回调js方法来设置经度纬度
				loadJS(CommonCallBack, "" + x + "," + y);
				mLocationClient.stop();
			}
		}); // 注册定位监听接口
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度优先
		option.setCoorType("gcj02"); // 设置返回的坐标类型为gcj02
		// Together with stop() in the listener, this keeps the request to a single fix.
		option.setScanSpan(Integer.MAX_VALUE); // 定位间隔设为最大值
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start(); // 定位开始
	
	}
}
