/*
 * Shows one web page in a WebView and connects it to native screens, dialogs and the camera. init
 * reads the launch intent (url, title, rotation, cache and script options), builds the layout,
 * registers the ctsCmd bridge and installs the custom web view and chrome clients. load then sets
 * cookies and loads the page. Intercepted url schemes, back presses and activity results either
 * become results for the caller or become JavaScript calls through loadJS, the only path native
 * code uses to call the page. JS callback names and image-upload state are kept in fields between
 * a request and its later result, so init must run before anything that touches webView.
 */
package com.talnolin.webviewcomponent.webapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotro.chameleon.phone.modules.RequestCallback;
import com.tellenia.R;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.LotteryEntity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.PicFileUtils;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.skin.ImageUtil;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.modules.zoomphoto.ImgFileListActivity;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;
import com.albetor.sdk.proxy.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载网络页面
 * 
 */
public class WebActivity extends BaseWebViewActivity
{
    /**
     * Tag for the LogUtil debug line written when the returnlogin scheme is intercepted.
     */
    private final String TAG = WebActivity.class.getSimpleName();
	// 网页显示
	WebView webView;
	/**
	 * Wired in init to onBackPressed, so the on-screen back button follows the same order of
	 * checks as the hardware key.
	 */
	LinearLayout login_btn_back;
	TextView textView1;

	/**
	 * Set to this in init. onJsAlert builds its dialog from it, so alerts need init to have run.
	 */
	Context mContext;

	// 页面是否来自sd卡
	boolean fromSD;

	// 横竖屏转换
	int rotation;

	// 页面共用来源，来源不同返回到相应界面
	private String PayCallBack;
	// 返回控制 0 为默认返回 1 为直接结束当前界面
	int returnView;
	// js变量
	String backaction;

	// js回调方法名
	public String CommonCallBack;
	/**
	 * Name of a JS function that onActivityResult calls with param when result code 900003
	 * arrives; it is cleared afterwards so it fires once.
	 */
	String loginCallback;

	// 定制皮肤
	RelativeLayout weblayout_NaviBar, web_titlelayout, webviewlayout;
	/**
	 * Only when true is the title bar shown and textView1 looked up. setTitle depends on textView1
	 * having been found here.
	 */
	boolean showtitle;
	/**
	 * Its background is painted with the skin caption color in updateTheme.
	 */
	ImageView titleBg;

	// 网络页面基地址
	String baseUrl;
	// 是否去掉缓存
	boolean unneedwebcache;
	// 执行js文件名
	String dojs;
	/**
	 * Argument text passed to the dojs function after each page finishes, and to loginCallback.
	 */
	String param;
	// 标题
	String title;
	// 提示
	ImageView tips_homeView;
	/**
	 * Limits the OutOfMemoryError retry in showTips_View to one nested attempt, so the call cannot
	 * recurse without end.
	 */
	private boolean tipsRetrying = false;

	private boolean isLoadSkin = false;
	
	/**
	 * Creates the page cache map. A non-empty activity-recycle preference means
	 * onSaveInstanceState wrote its marker earlier. In that case the AuthenticationDialog
	 * broadcast is registered again and the marker is reset to empty, so this happens once per
	 * save.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Proxy.start(this);
		Proxy.supportWebview(this);

		Proxy.start(this);
		caches = new HashMap<String, String>();
		String dataString = TelleniaPreferenceManager.instance()
				.getActivityRecycle(this);
		if (!TextUtils.isEmpty(dataString)) {
			AuthenticationDialog.getInstance(this).regeditBoardcast1();
			TelleniaPreferenceManager.instance().saveActivityRecycle(this, "");
		}
	}
	/**
	 * AuthenticationDialog is a shared instance, so each resumed activity points it back at
	 * itself.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AuthenticationDialog.getInstance(this).setContext(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the "1" marker that onCreate checks and clears.
		TelleniaPreferenceManager.instance().saveActivityRecycle(this, "1");
	}
	/**
	 * Reads every launch option from the intent before building views. The later steps (title,
	 * client setup, font) read these fields.
	 */
	@Override
	public void init()
	{
		Intent oInt = getIntent();
		baseUrl = oInt.getStringExtra("url");
		fromSD = oInt.getBooleanExtra("fromSD", false);
		rotation = oInt.getIntExtra("rotation", 0);
		PayCallBack = oInt.getStringExtra("PayCallBack");
		returnView = oInt.getIntExtra("returnView", 0);
		showtitle = oInt.getBooleanExtra("showtitle", false);
		unneedwebcache = oInt.getBooleanExtra("unneedwebcache", false);
		if (baseUrl != null && !baseUrl.contains("http")) {
			if (fromSD) {
				baseUrl = "file:///" + baseUrl;//SDCard = file:///sdcard/
			} else {
				baseUrl = "file:///android_asset/" + baseUrl;//Asset  = file:///android_asset/
			}
		}

		// Rotation 1 forces landscape and 2 follows the sensor. Any other value keeps the
		// orientation the activity already had.
		if (rotation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rotation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		dojs = oInt.getStringExtra("dojs");
		param = oInt.getStringExtra("param");
		title = oInt.getStringExtra("title");
		mContext = this;
		setContentView(R.layout.activity_web);
		weblayout_NaviBar = (RelativeLayout) findViewById(R.id.weblayout_NaviBar);
		web_titlelayout = (RelativeLayout) findViewById(R.id.web_titlelayout);
		webviewlayout = (RelativeLayout) findViewById(R.id.webviewlayout);
		titleBg = (ImageView) findViewById(R.id.setting_title_bg);

		if (showtitle) {
			web_titlelayout.setVisibility(View.VISIBLE);
			updateTheme();
			textView1 = (TextView) findViewById(R.id.textView1);
			if(!TextUtils.isEmpty(title)){
				textView1.setText(title);
			}
		}
		login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);
		login_btn_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				onBackPressed();
			}
		});
		webView = null;
		webView = (WebView) findViewById(R.id.mainwebview);
		// Cache and history are wiped before the first load, so a reused WebView cannot show or go
		// back to an earlier page.
		webView.clearCache(true);
		webView.clearHistory();	
		
		webView.requestFocus();
		// Hands each helper class name to CTSCmd together with the name it is given in the bridge.
		// The whole bridge is then exposed to page scripts as window.ctsCmd.
		CTSCmd cmd = new CTSCmd(webView);
		cmd.addobj("com.talnolin.webviewcomponent.webapp.ui.CTSTransfer", "Transfer");
		cmd.addobj("com.talnolin.webviewcomponent.webapp.ui.CTSTool", "Tools");
		cmd.addobj("com.talnolin.webviewcomponent.webapp.ui.Network", "Network");
		cmd.addobj("com.talnolin.webviewcomponent.webapp.ui.WebCache", "NHWebCache");
		cmd.addobj("com.talnolin.webviewcomponent.webapp.ui.DataBaseObj", "Database");
		webView.addJavascriptInterface(cmd, "ctsCmd");
		
		baseWebViewClient = new BaseWebViewClient()
		{
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// If automatic image loading is off when a page finishes, it is switched back on,
				// so images appear once the page has loaded.
				if (webView != null
						&& !webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				// The startup script runs after every finished page, including later navigations,
				// not just the first one. With no param, the call becomes dojs("").
				if(dojs != null)
				{
					if(param == null)
					{
						//没有参数时传空字符串
						loadJS(dojs, "");
					}
					else
					{
						loadJS(dojs, param);
					}
				}
			}
			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				if(failingUrl.contains("#"))
				{
					view.loadUrl(failingUrl.split("#")[0]);
					try
					{
						Thread.sleep(400);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					view.goBack();
					view.goBack();
					return;
				}
				
			};
			
			// These empty overrides replace the base class handling of SSL and load errors with
			// nothing.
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

			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				
				// The url is decoded first so that embedded JSON and scheme markers can be
				// matched. If decoding throws, matching uses the undecoded url.
				try
				{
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
				// The prefix is matched case-insensitively, but the JSON is cut from the original
				// text starting at its opening brace. On valid JSON, the caller receives result
				// REQ_PAY with the JSON in "data" and PayCallBack in "js", and this screen closes.
				// On invalid JSON the error is only logged, and the url is still consumed.
				if (url.toLowerCase().indexOf("requestnative:{\"sueccess\"") > -1)
				{
					int startPos = url.indexOf("{\"sueccess\"");
					String strJson = url.substring(startPos, url.length());
					
					try
					{
						JSONObject jsonObject = new JSONObject(strJson);
						Intent data = new Intent();
						data.putExtra("data", jsonObject.toString());
				        data.putExtra("js", PayCallBack);
				        setResult(WebActivity.REQ_PAY,data);
				        finish();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					return true;
				}
				else if(url.indexOf("returnhome:") > -1)
				{
					// Result code 88 with no data is returned to the caller.
					WebActivity.this.setResult(88);
					finish();
					return true;
				}
				else if(url.indexOf("returnlogin:") > -1)
				{
					// The page stays open while the session dialog is shown. All three schemes
					// return true, so the WebView never navigates to them.
					showAuthenticationDialog();
					LogUtil.d(TAG, "send no authentication broadcast");
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

		};

		// The registered listener has an empty body, so custom url loading reported by the base
		// client has no effect here.
		baseWebViewClient
				.addOnCustomerUrlLoadingListener(mCustomerUrlLoadingListener);
		// 初始化webView : chrome client 添加指定的javascript对象
		initWebView(webView, baseWebViewClient, baseWebChromeClient);
		
		
		// Set after initWebView, so this cache mode is the last one applied.
		if (unneedwebcache)
		{
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		// 设置字体
		String textsizes = TelleniaPreferenceManager.instance().getWebFontSize(this);
		// The stored font size defaults to 1 (NORMAL). A non-numeric stored value makes
		// Integer.valueOf throw NumberFormatException.
		int textsize = 1;
		if (textsizes != null && !textsizes.equals(""))
		{
			textsize = Integer.valueOf(textsizes);
		}
		updateFontzise(textsize);

		// Looked up at the end of init. showTips_View depends on it being set.
		tips_homeView = (ImageView) findViewById(R.id.tips_homeView);
		

	}

	/**
	 * Points the theme manager at the image set for the current season, then paints the title
	 * background with the skin caption color. Any failure there is swallowed, and the layout's own
	 * background stays.
	 */
	public void updateTheme() 
	{
		
		ThemeInfoManger theme = ThemeInfoManger.getInstance(WebActivity.this);
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(WebActivity.this);
		theme.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
		
		try 
		{
			int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
			titleBg.setBackgroundColor(titlecolor);
		} 
		catch (Exception e) 
		{
		}
		
	}

	/**
	 * A drawable that is found is shown as an overlay that hides itself on tap. A missing drawable
	 * shows a toast with the path. On OutOfMemoryError the code runs GC and finalization and
	 * retries once. A second OutOfMemoryError inside that retry is caught by the inner call and
	 * dropped.
	 */
	public void showTips_View(String imagepath) 
	{
		try 
		{
			Drawable drawable = ImageUtil.getDrawble(imagepath);
			if (drawable != null) 
			{
				tips_homeView.setImageDrawable(drawable);
				tips_homeView.setVisibility(View.VISIBLE); 
				tips_homeView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						tips_homeView.setVisibility(View.GONE);
					}
				});
			} 
			else 
			{
				showToast("找不到指引页："+imagepath);
			}
		} 
		catch (OutOfMemoryError e1) 
		{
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
	public void load()
	{
		/* 通过同步设置Cookie */
		CookiesUtil.setWebViewCookies(this);

		loadWebViewData(baseUrl);
		setAllFont();
	}

	/**
	 * Appends the URL-encoded JSON of the common parameters and a host argument to the given url.
	 * The caller must supply a url that already ends with a parameter name, e.g. "...?p=" becomes
	 * "...?p=%7B...%7D&host=...".
	 */
	private String uniformUrl(String url) {
		LotteryEntity adsParam = new LotteryEntity();// 公共参数
		adsParam.commonParam = UECCommonUtil.buildCommonParam(this);
		adsParam.promCode = "P1140101";
		String strParam = JsonParser.object2Json(adsParam);
		// 这个字符串需要编码
		strParam = URLEncoder.encode(strParam);
		url = url + strParam + "&host=" + AppConstants.URL_DOMAIN_GBSS;
		return url;
	}

	/** 页面缓存的数据 **/
	HashMap<String, String> caches;

	@Override
	public void onDestroy()
	{
		// Guarded because caches is only created in onCreate.
		try
		{
			caches.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
		dismissLoading();
		
		// Applies the app's enter and exit animations while the screen is being destroyed.
		overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
		if (isLoadSkin) 
		{
		}
	};

	private void printlnFile(String msg) throws IOException
	{
		// Each log file is named by getTime with colons replaced, like "yyyy-MM-dd HH_mm_ss.txt".
		// createNewFile leaves an existing file in place, and FileOutputStream then truncates it,
		// so two messages in the same second leave only the later one.
		File f = new File(FileUtil.getFileCachePath() + "/logs/JSerror", getTime().replaceAll(":", "_") +".txt");
		if(!f.getParentFile().exists())
		{
			f.getParentFile().mkdirs();
		}
		f.createNewFile();
		// Text is written in GBK, not the platform default charset.
		PrintWriter p = new PrintWriter(
				new OutputStreamWriter(new FileOutputStream(f),"gbk"));
		p.println(msg);
		p.flush();
		p.close();
	}

	public  static String getTime() {
	    Calendar cal = Calendar.getInstance();
	        String ty = String.valueOf(cal.get(Calendar.YEAR));
	        String tm = String.valueOf(cal.get(Calendar.MONTH) + 1);
	        String td = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	        String th = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
	        String tmin = String.valueOf(cal.get(Calendar.MINUTE));
	        String ts = String.valueOf(cal.get(Calendar.SECOND));
	        // Every field except the year is padded to two digits. For example, month index 2
	        // gives "3" after the +1, which becomes "03", and minute 7 becomes "07".
	        if (tm.length() < 2) tm = "0" + tm;
	        if(td.length() < 2) td = "0" + td;
	        if (th.length() < 2) th = "0" + th;
	        if (tmin.length() < 2) tmin = "0" + tmin;
	        if(ts.length() < 2) ts = "0" + ts;
	        String time = ty + "-" + tm + "-" + td + " " + th + ":" + tmin + ":" + ts;
	    return time;
	}
	
	public void setTitle(String text)
	{
		// textView1 is only set when showtitle was true. Concatenating with "" turns a null text
		// into "null".
		textView1.setText(""+text);
	}

	// 页面最终返回
	public void setOnback(String action)
	{
		// Once backaction is non-empty, back presses call this JS function instead of going back
		// or closing.
		backaction = action;
	}

	public static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Answered once, in the fallback branch of onActivityResult, with the camera or chooser uri,
	 * or with null on failure or cancel. It is then cleared so it is not answered twice.
	 */
	ValueCallback<Uri> mUploadMessage;
	private static final int REQ_CAMERA = 2; 
	private static final int REQ_CHOOSE = 3;
	/**
	 * Used both as the result code this screen returns and as a result code it checks in
	 * onActivityResult.
	 */
	private static final int REQ_PAY = 8888;

	BaseWebChromeClient baseWebChromeClient = new BaseWebChromeClient(this)
	{

		// Replaces the WebView alert with a one-button CommonDialog. OK confirms the JsResult, and
		// cancelling (back key or cancleCallBack) cancels it. Returning true tells the WebView the
		// alert is handled, so the page waits on result.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result)
		{
			try
			{
				CommonDialog exitReminder = new CommonDialog(mContext,
						R.style.dialog,new IAlertDialogListener()
				{
					
					@Override
					public void okButtonClick(Dialog dialog)
					{
						result.confirm();
						dialog.cancel();
					}
					
					@Override
					public void cancelButtonClick(Dialog dialog)
					{
						result.cancel();
						dialog.cancel();
					}
				});
				exitReminder.cancleCallBack = new RequestCallback()
				{

					@Override
					public void done(int code, Object res)
					{
						result.cancel();
					}
					
				};
				exitReminder.setAlertMsg(message);
				exitReminder.setCancelable(true);
				exitReminder.setCanceledOnTouchOutside(false);
				exitReminder.setAlertBtnCount(false);
				exitReminder.setSingleBtnText(mContext.getString(R.string.dialog_ok));
				exitReminder.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return true;
		}
		// 控制台消息写入日志文件，消息含 /login 时结束当前页面
		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID)
		{
			try
			{
				// The source url is part of msg, so a script loaded from any url containing
				// "/login" also triggers the close below. Each message goes to its own log file
				// first.
				String msg = message+"<br>Line: "+lineNumber+"<br>URL: "+sourceID;
				printlnFile(msg);

				if (msg.contains("/login"))
				{
					// Result code 899 is passed up. onActivityResult forwards the same code again,
					// so a chain of these screens closes together.
					WebActivity.this.setResult(899);
					WebActivity.this.finish();
				}
			}
			catch (Exception e)
			{
				
				e.printStackTrace();
			}
		};
	};

	private IAlertDialogListener exitListener = new IAlertDialogListener()
	{
		public void cancelButtonClick(Dialog dialog)
		{
			dialog.cancel();
		}

		public void okButtonClick(Dialog dialog)
		{
			dialog.cancel();
		}
	};
	
	/**
	 * Assigned in init, and the same object is passed to initWebView.
	 */
	BaseWebViewClient baseWebViewClient;
	private BaseWebViewClient.OnCustomerUrlLoadingListener mCustomerUrlLoadingListener = new BaseWebViewClient.OnCustomerUrlLoadingListener()
	{

		@Override
		public void onCustomerUrlLoading(WebView view, String url)
		{
		}
	};

	public void loadJS(String js, String param)
	{
		// The param text is inserted unquoted, so callers must pass a valid JS literal. For
		// example, loadJS("cb", "'13'") runs "javascript:cb('13')", and a null param becomes
		// cb(null).
		Log.d("xxD", "javascript:" + js + "(" + param + ")");
		webView.loadUrl("javascript:" + js + "(" + param + ")");
	}

	@Override
	public void onBackPressed()
	{
		// When launched with PayCallBack, the caller gets REQ_PAY with only the "js" extra, so it
		// can run its callback without data.
		if (PayCallBack != null) {
			Intent data = new Intent();
	        data.putExtra("js", PayCallBack);
	        setResult(WebActivity.REQ_PAY,data);
	        finish();
		}
		// After the pay check: returnView 1 always closes, then the page's backaction script, then
		// WebView history, and otherwise the screen closes.
		if (returnView == 1)
		{
			finish();
		}
		else if (backaction != null && !backaction.equals(""))
		{
			loadJS(backaction, "");
		}
		else if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			this.finish();
		}
	}
	
	
	

	public void updateFontzise(int size)
	{
		// 0 to 3 map from SMALLER to LARGEST. Any other stored value leaves NORMAL.
		WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
		switch (size)
		{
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
			break;
		}
		webView.getSettings().setTextSize(data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu item id 0 opens the log popup. Every item still reaches super.
		if (item.getItemId() == 0) {
			showLogPopuptWindow();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses reflection to follow WebView.mWebViewCore, then the type's mBrowserFrame, then its
	 * static sConfigCallback, and sets that object's mWindowManager to the given manager. If any
	 * field is absent, the exception is swallowed and nothing changes. A null sConfigCallback also
	 * leaves things unchanged.
	 */
	public void setConfigCallback(WindowManager windowManager) 
	{
	    try {
	        Field field = WebView.class.getDeclaredField("mWebViewCore");
	        field = field.getType().getDeclaredField("mBrowserFrame");
	        field = field.getType().getDeclaredField("sConfigCallback");
	        field.setAccessible(true);
	        Object configCallback = field.get(null);

	        if (null == configCallback) 
	        {
	            return;
	        }
	 
	        field = field.getType().getDeclaredField("mWindowManager");
	        field.setAccessible(true);
	        field.set(configCallback, windowManager);
	    } 
	    catch (Exception e) 
	    {
	    }
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{ 
	        super.onConfigurationChanged(newConfig); 
	        // Both orientation branches are empty, so a configuration change only runs the base
	        // handling.
	        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	        { 
	                //横屏 
	        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){ 
	              //竖屏 
	        } 
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 333 is checked first. After it come result codes 401, REQ_PAY and 899, then
		// request 765, then result 900003, then the fallback. A contact pick that returns one of
		// those result codes therefore takes that branch instead.
		if (requestCode == 333) {
			JSONArray array = new JSONArray();
			if (resultCode == RESULT_OK && intent != null) {
				// The picked paths become a JSON array: ["a.jpg","b.jpg"] leads to
				// cb(["a.jpg","b.jpg"]), and a cancel sends cb([]).
				ArrayList<String> uriList = (ArrayList<String>) intent
						.getExtras().get("file_list");
				for (int i = 0; i < uriList.size(); i++) {
					array.put(uriList.get(i));
				}
			}
			loadJS(CommonCallBack, array.toString());
			CommonCallBack = null;
		} else if (resultCode == 401) {
			// Forwards the "js" and "data" extras from the screen that finished, so that screen
			// decides which page function runs.
			loadJS(intent.getStringExtra("js"), intent.getStringExtra("data"));
		}else if (resultCode == REQ_PAY) {
			loadJS(intent.getStringExtra("js"), intent.getStringExtra("data"));
		} else if (resultCode == 899) 
		{
			setResult(899);
			finish();
		}else if (requestCode == 765) {
			// Queries the returned contact uri, reads its first row and passes the number to
			// CommonCallBack as a quoted JS string. Any exception, such as a null intent, is
			// swallowed, and the callback is then kept.
			try {


				// 取得联系人的URI
				Uri contentUri = intent.getData();

				// 转换成Cursor
				Cursor cursor = managedQuery(contentUri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
				}

				String number = getContactPhone(cursor);
				loadJS(CommonCallBack, "'" + number + "'");
				CommonCallBack = null;
			} catch (Exception e) {

			}
		} else if (resultCode == 900003) {
			loadJS(loginCallback, param);
			loginCallback = null;
		} else {

			// The fallback handles the upload callback first: a successful camera shot gives
			// cameraUri, the original capture file, and a successful gallery pick gives the
			// compressed copy.
			if (null != mUploadMessage)
			{
				Uri uri = null;
	        	if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
	        		afterOpenCamera();
	        		uri = cameraUri;
				} else if (requestCode == REQ_CHOOSE && resultCode == RESULT_OK && intent != null) {
					uri = afterChosePic(intent);
				}

				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
			}
			// A result may ask this page to run a script. With goback set and history available,
			// the WebView steps back first. Both paths return before the final super call.
			if (intent != null) {
				boolean goback = intent.getBooleanExtra("goback", false);
				String dojs = intent.getStringExtra("dojs");
				if (!TextUtils.isEmpty(dojs)) {
					String param = intent.getStringExtra("param");
					if (webView.canGoBack() && goback) {
						webView.goBack();
						loadJS(dojs, param);
						return;
					} else {
						loadJS(dojs, param);
						return;
					}
				}
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	Uri cameraUri;
	String imagePaths;
	/**
	 * Shows a toast and returns false when external storage is not mounted, so callers abort
	 * before touching file paths.
	 */
	public final boolean checkSDcard() {
		final boolean b = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!b) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT)
					.show();
		}
		return b;
	}

	/**
	 * compressPath is set after openCarcme or chosePic has started the other activity but before
	 * its result arrives. The after-pick code therefore sees the new path, while chosePic's delete
	 * acts on the previous value.
	 */
	protected final void selectImage()
	{
		if (!checkSDcard())
			return;
		String[] selectPicTypeStr = { "拍照", "相册" };
		new AlertDialog.Builder(this).setItems(selectPicTypeStr,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
						case 0:
							openCarcme();
							break;

						case 1:
							chosePic();
							break;
						}
						compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
						new File(compressPath).mkdirs();
						compressPath += File.separator+"compress.jpg";
					}
				}).show();
	}
	private void chosePic2()
	{
		// Opens the in-app image list with request 333. onActivityResult turns its file_list into
		// a JSON array for CommonCallBack.
		Intent intent = new Intent(this, ImgFileListActivity.class);
		startActivityForResult(intent, 333);
		
	}
	
	private void chosePic()
	{
		// Deletes the old compressed image before the system chooser starts. The result comes back
		// under REQ_CHOOSE.
		PicFileUtils.delFile(compressPath);
		// 图片选择
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);

		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}
	
	// 打开相机，照片保存到临时目录
	private void openCarcme()
	{
		// Each shot gets a new file named by the current time in milliseconds. Missing directories
		// are created first, and the path and uri are kept in fields for onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/"
				+ System.currentTimeMillis()+".jpg";

		File vFile = new File(imagePaths);
		if(!vFile.exists()){
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}else{
			if(vFile.exists()){
				vFile.delete();
			}
		}
		cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * Target of every compression. selectImage resets it, so only one compressed image exists at a
	 * time.
	 */
	String compressPath="";
	/**************** 照相 ***************/
	private void afterOpenCamera()
	{
		// Registers the captured file in the MediaStore images table and writes a compressed copy
		// to compressPath.
		File f = new File(imagePaths);
        addImageGallery(f);
        PicFileUtils.compressFile(f.getPath(),compressPath);
	}

	private void addImageGallery(File file)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	/**************** 照相结束 ***************/

	/**************** 选择相册 ***************/
	private Uri afterChosePic(Intent data)
	{
		// Only paths ending in .png, .PNG, .jpg or .JPG are accepted. ".jpeg" or ".Jpg" shows the
		// toast and returns null, which the upload callback then receives.
		Uri uri = null;
		String[] proj =
		{ MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		} else {
			// 获得图片路径列的索引
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			String path = cursor.getString(column_index);
			if (null != path
					&& (path.endsWith(".png") || path.endsWith(".PNG")
					|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {
				File newFile = PicFileUtils.compressFile(path, compressPath);
				uri = Uri.fromFile(newFile);
			} else {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			}
		}

		return uri;
	}

	private String getContactPhone(Cursor cursor) {
		// Reads the first row's HAS_PHONE_NUMBER. When it is positive, all phone rows for that
		// contact id are queried. The loop overwrites result each time, so the last number wins.
		// Without numbers the result is "".
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人的电话号码的cursor;
			Cursor phones = application.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			if (phones.moveToFirst()) {
				// 遍历所有电话号码
				for (; !phones.isAfterLast(); phones.moveToNext()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					result = phoneNumber;
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return result;
	}

	/**
	 * Kept in a field so a second session timeout does not stack another dialog while one is
	 * showing.
	 */
	private CommonDialog mReloginDialog = null;

	public void showAuthenticationDialog()
	{
		try
		{
			// OK clears the login, menu, cookie and password state on application, returns result
			// 88 and closes. Cancel does nothing, and the dialog cannot be dismissed by back or by
			// an outside touch.
			if (mReloginDialog == null || !mReloginDialog.isShowing())
			{
				IAlertDialogListener reloginListener = new IAlertDialogListener()
				{

					@Override
					public void okButtonClick(Dialog dialog)
					{
						mReloginDialog.dismiss();
						// 清空用户信息
						if (application != null)
						{
							// 清除登录标识
							application.islogined = false;
							// 清空menu
							application.initMenu_Must = true;
							// 清空cookie
							application.cookie = null;
							application.GBSSPwderrortimes = 0;
							application.hasPassGBSSpwd = false;
						}
						mActivity.setResult(88);
						mActivity.finish();
					}

					@Override
					public void cancelButtonClick(Dialog dialog)
					{
						return;
					}
				};
				mReloginDialog = new CommonDialog(mActivity, R.style.dialog, reloginListener);
				mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
				mReloginDialog.setAlertBtnCount(false);
				mReloginDialog.setCanceledOnTouchOutside(false);
				mReloginDialog.setCancelable(false);
				mReloginDialog.setSingleBtnText(mActivity.getString(R.string.dialog_ok));
				mReloginDialog.show();
			}
		}
		catch (Exception e)
		{
		}
	}
}
