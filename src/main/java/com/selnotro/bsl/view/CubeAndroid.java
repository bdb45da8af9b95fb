/*
 * Hosts one Cordova web page and serves the native side of its plug-in calls. init builds the
 * screen and registers this page in the application's activitiesMap stack under its URL. It also
 * hooks page load so the bridge script and any dojs call run after each load. Plug-ins call the
 * public methods here; most of them hop to the UI thread, and slow image work runs on threadPool.
 * Results of started screens return through onActivityResult, which routes them by request or
 * result code and answers the parked callback once through answer. onDestroy unregisters the page
 * and shuts the pool down.
 */
package com.selnotro.bsl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.util.BitmapUtils;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.LoadingDialog;
import com.tellenia.common.utils.PickPhotoDialog;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.zoomphoto.CropImageActivity;
import com.tellenia.modules.zoomphoto.CropImgsActivity;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.extras.plugins.CommonPlugin;
import common.extras.plugins.Plugin;

/**
 * The Cordova page: shows a module page (extra "url") in a web view whose JavaScript reaches the
 * plug-ins through cordova.exec(success, fail, service, action, args) (services "Plugin" and
 * "CommonPlugin"); their results come back to the page's callbacks. Other extras: "title" (shows
 * the title bar), "dojs"/"param" (a page function called with its parameter once the page has
 * loaded), "rotation" (1 landscape, 2 by the sensor).
 * A plug-in that opens another screen parks the page's callback in {@link #callback}; the
 * screen's result is answered to it in onActivityResult.
 */
public class CubeAndroid extends Activity implements CordovaInterface {
	/**
	 * Request codes of the screens this class starts itself; the literal codes tested in
	 * onActivityResult belong to screens started outside this class.
	 */
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CROP = 336;
	private static final int REQ_CAMERA_FOR_CROP = 337;

	/** The callback of the plug-in action waiting for another screen's result. */
	public CallbackContext callback;
	/** Set by the page's setBackAction: the back key only tells the page and does not leave it. */
	public boolean isCancelBackAction;
	/** The page's saveTempCache/readTempCache values, kept while the page lives. */
	public HashMap<String, String> caches = new HashMap<String, String>();

	/**
	 * Null until init runs and again after onDestroy, which is why the loaders check it.
	 */
	protected CordovaWebView appView;
	private Application application;
	/**
	 * Handed to Cordova through getThreadPool and used here for Base64 encoding; shut down in
	 * onDestroy.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * This page's own entry on the application's stack, mapping its URL to this activity. The same
	 * map object is pushed in init and removed in onDestroy.
	 */
	private final Map<String, Activity> pageMap = new HashMap<String, Activity>();
	private TextView titleView;
	private TextView rightButton;
	private ImageView tipsView;
	private String dojs;
	private String param;
	private CallbackContext backCallback;
	private PluginResult backResult;
	private CallbackContext rightButtonCallback;
	private LoadingDialog progressDialog;
	private TextView progressText;
	/**
	 * Upload counter shown by changeTextView; reset sets it back to 0.
	 */
	private int count = 0;
	/**
	 * Path the camera writes to. It is chosen before the camera starts and read back when the
	 * result arrives.
	 */
	private String imagePath;
	/**
	 * Set per shot by openCarcme; it decides whether the REQ_CAMERA result is answered as a path
	 * or as Base64.
	 */
	private boolean photoAsBase64;
	private CommonDialog reloginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (Application) getApplication();
		// Subclasses (BaseCordovaWebViewActivity) build and load their own page after this.
		if (getClass() == CubeAndroid.class) {
			init();
			loadUrl(getIntent().getStringExtra("url"));
		}
	}

	/** Builds the page: title bar, the web view with its plug-ins, the guide image. */
	public void init() {
		Intent intent = getIntent();
		// 0, the default, leaves the orientation as declared for the activity.
		int rotation = intent.getIntExtra("rotation", 0);
		if (rotation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rotation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		dojs = intent.getStringExtra("dojs");
		param = intent.getStringExtra("param");
		setContentView(R.layout.activity_web);
		titleView = (TextView) findViewById(R.id.textView1);
		rightButton = (TextView) findViewById(R.id.close_textView1);
		tipsView = (ImageView) findViewById(R.id.tips_homeView);
		String title = intent.getStringExtra("title");
		// The title bar stays hidden when no title is given, and the skin colour is applied only
		// when the bar shows.
		if (!TextUtils.isEmpty(title)) {
			findViewById(R.id.web_titlelayout).setVisibility(View.VISIBLE);
			titleView.setText(title);
			updateTheme();
		}
		findViewById(R.id.login_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Hidden until a page calls addRightButton.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightButtonCallback != null) {
					PluginResult r = new PluginResult(PluginResult.Status.OK, "");
					// Keeping the callback lets the same page callback fire on every later tap,
					// not only the first.
					r.setKeepCallback(true);
					rightButtonCallback.sendPluginResult(r);
				}
			}
		});

		appView = new CordovaWebView(this, this);
		// The activity is stored as the view's tag, so code holding the view can get back to this
		// page.
		appView.setTag(this);
		appView.getSettings().setDomStorageEnabled(true);
		appView.getSettings().setAllowFileAccess(true);
		((ViewGroup) findViewById(R.id.webviewlayout)).addView(appView,
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		appView.addPlugin("Plugin", new Plugin());
		appView.addPlugin("CommonPlugin", new CommonPlugin());
		appView.setWebChromeClient(new BaseWebChromeClient(this));
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bridge script is injected after every page load, navigations inside the view
				// included. It runs before the dojs call, so that call can already reach the
				// plug-ins.
				view.evaluateJavascript(CordovaWebView.BRIDGE_JS, null);
				// dojs runs on every page finish, so each navigation calls it again.
				if (!TextUtils.isEmpty(dojs)) {
					loadJS(dojs, param);
				}
			}
		});

		// Keyed by the start URL, not by whatever page the view shows later; HashMap also accepts
		// a null key when the extra is missing.
		pageMap.put(intent.getStringExtra("url"), this);
		// The map, not the activity, is pushed, so closePage can decide per URL which pages stay.
		application.activitiesMap.push(pageMap);
	}

	public void loadUrl(String url) {
		// Ignored before init, after onDestroy, and for a null URL.
		if (appView != null && url != null) {
			appView.loadUrl(url);
		}
	}

	/** Calls the page's function js with param (a JavaScript expression). */
	public void loadJS(final String js, final String param) {
		if (TextUtils.isEmpty(js)) {
			return;
		}
		// Posted to the UI thread because WebView calls must run there, while plug-ins may call in
		// from other threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (appView != null) {
					// param is inserted raw, so a string argument must arrive already quoted.
					// Example: js "onBack" with param "1" runs onBack(1), and a null param gives
					// onBack(null).
					appView.loadUrl("javascript:" + js + "(" + param + ")");
				}
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	public void setTitle(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleView != null) {
					// Concatenating with "" turns a null text into "null" rather than throwing.
					titleView.setText("" + text);
				}
			}
		});
	}

	/** The plain page keeps no request log; CordovaWebActivity shows the app's log here. */
	public void showLog() {
	}

	/** See {@link #showLog()}. */
	public void writeLog() {
	}

	/** Colours the title bar with the skin's caption colour. */
	public void updateTheme() {
		try {
			// Any failure reading the skin colour is printed and leaves the layout's own
			// background.
			findViewById(R.id.setting_title_bg).setBackgroundColor(SkinColorConfigure.getInstance(this).home_caption_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows a module's guide image over the page until it is tapped. */
	public void showTips_View(String imagepath) {
		// Does nothing without the guide view or when the file is missing.
		if (tipsView == null || !new File(imagepath).exists()) {
			return;
		}
		tipsView.setImageBitmap(BitmapFactory.decodeFile(imagepath));
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsView.setVisibility(View.GONE);
			}
		});
	}

	/** Shows text as the title bar's right button; a tap answers callback (kept for later taps). */
	public void addRightButton(String text, CallbackContext callback) {
		rightButtonCallback = callback;
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
	}

	/** Makes the back key answer callback with result (the page's setBackAction). */
	public void listenerKeyBack(CallbackContext callback, PluginResult result) {
		backCallback = callback;
		backResult = result;
	}

	@Override
	public void onBackPressed() {
		// The page is told first. With isCancelBackAction set, the key stops there; otherwise the
		// usual back handling follows as well.
		if (backCallback != null) {
			backCallback.sendPluginResult(backResult);
			if (isCancelBackAction) {
				return;
			}
		}
		// Web history comes first; the activity finishes only when the view cannot go back.
		if (appView != null && appView.canGoBack()) {
			appView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Closes the open web pages except those whose address contains one of the entries of the
	 * JSON array urls; an empty or unreadable list closes them all.
	 */
	public void closePage(final String urls) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<String> keep = new ArrayList<String>();
				try {
					JSONArray array = new JSONArray(urls);
					for (int i = 0; i < array.length(); i++) {
						keep.add(array.getString(i));
					}
				} catch (JSONException e) {
					// no list: every page closes
				}
				List<Map<String, Activity>> kept = new ArrayList<Map<String, Activity>>();
				// Drains the whole stack and finishes every page whose URL matches no kept entry.
				// Maps still holding pages are collected and pushed back in reverse, so the stack
				// keeps its order. Example: stack A (top), B, C with keep ["B"] finishes A and C
				// and leaves only B.
				while (!application.activitiesMap.isEmpty()) {
					Map<String, Activity> map = application.activitiesMap.pop();
					for (Iterator<Map.Entry<String, Activity>> it = map.entrySet().iterator(); it.hasNext();) {
						Map.Entry<String, Activity> page = it.next();
						boolean stays = false;
						for (String s : keep) {
							// Matching is by contains, not equals, so a kept entry keeps every
							// page whose URL includes that text. A page with a null URL always
							// closes.
							stays |= page.getKey() != null && page.getKey().contains(s);
						}
						if (!stays) {
							// This page itself is finished too when its URL is not kept.
							page.getValue().finish();
							it.remove();
						}
					}
					if (!map.isEmpty()) {
						kept.add(map);
					}
				}
				for (int i = kept.size() - 1; i >= 0; i--) {
					application.activitiesMap.push(kept.get(i));
				}
			}
		});
	}

	/** Takes a photo; the page gets its path, or its pixels in Base64 when isBase64. */
	public void openCarcme(boolean isBase64) {
		photoAsBase64 = isBase64;
		openCamera(REQ_CAMERA);
	}

	private void openCamera(int requestCode) {
		// Each shot gets a fresh file name from the current time; the folder is created first so
		// the camera has somewhere to write.
		File file = new File(FileUtil.getSystemCachePath() + "/image", System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		// Remembered for onActivityResult, which checks that this file exists.
		imagePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, requestCode);
	}

	/** Lets the user take or pick a photo and crop it; the page gets {"pic":..,"thumb":..}. */
	public void showPickPhotoDialog(final boolean showAlbum) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A one-element array lets the click listeners refer to the dialog that is still
				// being built.
				final PickPhotoDialog[] dialog = new PickPhotoDialog[1];
				dialog[0] = new PickPhotoDialog(CubeAndroid.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog[0].dismiss();
						openCamera(REQ_CAMERA_FOR_CROP);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog[0].dismiss();
						Intent intent = new Intent(CubeAndroid.this, CropImgsActivity.class);
						intent.putExtra("album", showAlbum);
						startActivityForResult(intent, REQ_CROP);
					}
				});
				dialog[0].show();
			}
		});
	}

	public void showLoading(boolean cancelable) {
		showLoading("", cancelable);
	}

	public void showLoading(String str, final boolean cancelable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(CubeAndroid.this);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				// Cancelability is reapplied on every call because the dialog is created once and
				// reused.
				progressDialog.setCancelable(cancelable);
				progressText = progressDialog.getUploadprogressTextView();
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				if (progressText != null) {
					// The progress count stays hidden until showTextView or changeTextView shows
					// it.
					progressText.setVisibility(View.GONE);
				}
			}
		});
	}

	public void dismissLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/** Shows the upload progress "n/total" (-1: "uploading"). */
	public void showTextView(int total) {
		if (progressText != null) {
			progressText.setVisibility(View.VISIBLE);
			// Example: total 5 shows "0/5".
			progressText.setText(total == -1 ? getString(R.string.uploading) : "0/" + total);
		}
	}

	/** Counts one more uploaded file of total; returns the count shown, or -1 with no loading view. */
	public int changeTextView(int index, int total) {
		if (progressText == null) {
			return -1;
		}
		progressText.setVisibility(View.VISIBLE);
		// The count is clamped to 1..total, shown, and then advanced. Example: after reset with
		// total 3, calls show 1/3, 2/3 and 3/3 and return 1, 2 and 3. A fourth call still shows
		// 3/3.
		count = Math.max(1, Math.min(count, total));
		progressText.setText(count + "/" + total);
		return count++;
	}

	public void reset() {
		count = 0;
	}

	/** Leaves a payment page: the opener gets result 8888. */
	public void backFromPayPage() {
		setResult(8888, new Intent());
		// Finishing right after setResult delivers the code to the activity that opened this page.
		finish();
	}

	/** A dialog with the buttons of the JSON array btnTitles; the page's callbackid gets the button's index. */
	public void showDialog(final String title, final String msg, final String btnTitles, final String callbackid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String[] buttons;
				try {
					JSONArray array = new JSONArray(btnTitles);
					buttons = new String[array.length()];
					for (int i = 0; i < buttons.length; i++) {
						buttons[i] = array.getString(i);
					}
				} catch (JSONException e) {
					// Unreadable button titles fall back to a single OK button.
					buttons = new String[] { getString(R.string.dialog_ok) };
				}
				CommonViewDialog dialog = new CommonViewDialog(CubeAndroid.this);
				TextView text = new TextView(CubeAndroid.this);
				text.setTextColor(Color.BLACK);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				text.setText(msg);
				dialog.setMainView(text);
				dialog.setTitle2(title);
				dialog.setBtns(new DialogListener() {
					@Override
					public void okButtonClick(Dialog d) {
						d.dismiss();
						// The chosen button reaches the page as a number argument of callbackid:
						// ok 0, cancel 1, other 2.
						loadJS(callbackid, "0");
					}

					@Override
					public void cancelButtonClick(Dialog d) {
						d.dismiss();
						loadJS(callbackid, "1");
					}

					@Override
					public void otherButtonClick(Dialog d) {
						d.dismiss();
						loadJS(callbackid, "2");
					}
				}, buttons);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	/** The session has ended: tells the user, logs out and goes back to the home screen. */
	public void showAuthenticationDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only one relogin dialog at a time; session errors that arrive while it shows are
				// ignored.
				if (reloginDialog != null && reloginDialog.isShowing()) {
					return;
				}
				reloginDialog = new CommonDialog(CubeAndroid.this, R.style.dialog, new IAlertDialogListener() {
					@Override
					public void okButtonClick(Dialog dialog) {
						dialog.dismiss();
						// Login state and cookie are cleared before setResult(88). Every page that
						// receives 88 in onActivityResult passes it on and finishes, unwinding to
						// the home screen.
						application.islogined = false;
						application.initMenu_Must = true;
						application.cookie = null;
						application.GBSSPwderrortimes = 0;
						application.hasPassGBSSpwd = false;
						setResult(88);
						finish();
					}

					@Override
					public void cancelButtonClick(Dialog dialog) {
					}
				});
				reloginDialog.setAlertMsg(R.string.session_timeout_tip);
				reloginDialog.setAlertBtnCount(false);
				reloginDialog.setCanceledOnTouchOutside(false);
				// Not cancelable, so the OK button is the only way out.
				reloginDialog.setCancelable(false);
				reloginDialog.setSingleBtnText(getString(R.string.dialog_ok));
				reloginDialog.show();
			}
		});
	}

	public void setAllFont() {
		// Starts at the first child of the content frame, the root of the inflated layout.
		changeFont((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				application.getYuanYouTypeface());
	}

	public void changeFont(ViewGroup viewTree, Typeface tf) {
		for (int i = 0; i < viewTree.getChildCount(); i++) {
			View child = viewTree.getChildAt(i);
			// Only TextViews, including subclasses such as Button and EditText, get the font. The
			// walk descends only into LinearLayout, RelativeLayout and FrameLayout, so views
			// inside other groups keep their typeface.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(tf);
			} else if (child instanceof LinearLayout || child instanceof RelativeLayout || child instanceof FrameLayout) {
				changeFont((ViewGroup) child, tf);
			}
		}
	}

	/** Answers the parked plug-in callback once. */
	private void answer(String value) {
		CallbackContext c = callback;
		// Cleared before answering, so a later result does not reach the same callback again.
		callback = null;
		if (c != null) {
			c.success(value);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras = data != null ? data.getExtras() : null;
		// Checked before any request code. Whichever screen returns 88 or 899, this page hands the
		// code to its own opener and closes, unwinding the stack.
		if (resultCode == 88 || resultCode == 899) { // home / log in again: close this page too
			setResult(resultCode);
			finish();
		} else if (resultCode == 401 && data != null) {
			loadJS(data.getStringExtra("js"), data.getStringExtra("data"));
		} else if (requestCode == 3458) { // scanner
			JSONObject obj = new JSONObject();
			try {
				// A cancelled or empty scan answers empty text and format with cancelled true.
				boolean ok = resultCode == RESULT_OK && data != null;
				obj.put("text", ok ? data.getStringExtra("SCAN_RESULT") : "");
				obj.put("format", ok ? data.getStringExtra("SCAN_RESULT_FORMAT") : "");
				obj.put("cancelled", !ok);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			answer(obj.toString());
		} else if (requestCode == REQ_CAMERA) {
			// An empty answer means no photo file was written, for example because the user backed
			// out.
			final String path = imagePath != null && new File(imagePath).exists() ? imagePath : "";
			if (path.length() == 0 || !photoAsBase64) {
				answer(path);
			} else {
				// Base64 encoding runs off the UI thread, so answer is called from a pool thread.
				threadPool.execute(new Runnable() {
					@Override
					public void run() {
						answer(BitmapUtils.bitmapToBase64NoCompress(BitmapUtils.checkImagePathForBase64(path)));
					}
				});
			}
		} else if (requestCode == REQ_CAMERA_FOR_CROP) {
			// The shot goes on to the cropper, whose result comes back as REQ_CROP and answers the
			// callback; the callback stays parked in between.
			if (imagePath != null && new File(imagePath).exists()) {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("filepath", imagePath);
				startActivityForResult(intent, REQ_CROP);
			} else {
				answer("");
			}
		} else if (requestCode == REQ_CROP) {
			JSONObject obj = new JSONObject();
			if (resultCode == RESULT_OK && extras != null) {
				try {
					// CropImageActivity crosses the names: thumb_file is the crop, pic_file its thumbnail.
					obj.put("pic", extras.getString("thumb_file"));
					obj.put("thumb", extras.getString("pic_file"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A cancelled crop answers "{}".
			answer(obj.toString());
		} else if (requestCode == 333) { // chosen photos: their paths
			JSONArray array = new JSONArray();
			if (resultCode == RESULT_OK && extras != null) {
				for (String path : extras.getStringArrayList("select_file_list")) {
					array.put(path);
				}
			}
			answer(array.toString());
		} else if (requestCode == 335) { // chosen photos: thumbnail, picture and original of each
			// A non-OK result passes null, which answers "[]".
			answerPhotos(resultCode == RESULT_OK ? extras : null);
		} else if (requestCode == 765) { // a contact's phone number
			// A cancelled pick answers an empty string.
			answer(resultCode == RESULT_OK && data != null ? contactPhone(data.getData()) : "");
		} else if (resultCode == 90 && data != null) { // contacts uploaded
			// Answered as a two-element array; code 1 with result "ok" gives [1,"ok"], and a
			// missing code becomes 0.
			answer(new JSONArray().put(data.getIntExtra("code", 0)).put(data.getStringExtra("result")).toString());
		} else if (requestCode == 900003) { // log-in asked by the page
			CallbackContext c = callback;
			callback = null;
			if (c != null) {
				// The log-in screen signals success by also returning 900003 as its result code;
				// the page then gets 1, otherwise 0.
				c.success(resultCode == 900003 ? 1 : 0);
			}
		} else if (data != null && !TextUtils.isEmpty(data.getStringExtra("dojs"))) {
			if (data.getBooleanExtra("goback", false) && appView.canGoBack()) {
				appView.goBack();
			}
			loadJS(data.getStringExtra("dojs"), data.getStringExtra("param"));
		}
	}

	private void answerPhotos(final Bundle extras) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				JSONArray array = new JSONArray();
				if (extras != null) {
					boolean base64 = extras.getBoolean("isBase64Result");
					ArrayList<String> thumbs = extras.getStringArrayList("file_list");
					ArrayList<String> pics = extras.getStringArrayList("select_file_list");
					ArrayList<String> originals = extras.getStringArrayList("original_file_list");
					for (int i = 0; i < pics.size(); i++) {
						try {
							JSONObject obj = new JSONObject();
							// Thumbnails and originals are matched to pictures by index; a shorter
							// or missing list gives "" for the extra pictures.
							String thumb = thumbs == null || thumbs.size() <= i ? "" : thumbs.get(i);
							// An empty thumbnail stays empty even in Base64 mode instead of being
							// encoded.
							obj.put("thumb", base64 && thumb.length() > 0 ? BitmapUtils.bitmapToBase64(thumb) : thumb);
							obj.put("pic", base64 ? BitmapUtils.bitmapToBase64(pics.get(i)) : pics.get(i));
							obj.put("original_pic", originals == null || originals.size() <= i ? "" : originals.get(i));
							array.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				answer(array.toString());
			}
		});
	}

	private String contactPhone(Uri contact) {
		String number = "";
		if (contact == null) {
			return number;
		}
		// The picked contact URI's last path segment is used as the contact id to look up its
		// phone rows.
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { contact.getLastPathSegment() }, null);
		if (phones != null) {
			// When the contact has several numbers, the last row the query returns is used.
			if (phones.moveToLast()) {
				number = phones.getString(0);
			}
			phones.close();
		}
		return number;
	}

	@Override
	protected void onDestroy() {
		if (appView != null) {
			appView.handleDestroy();
			appView.destroy();
			// Nulled so that later loadJS, loadUrl and onBackPressed calls skip the view.
			appView = null;
		}
		// Removes this page's map from the stack, whether or not closePage already dropped it.
		application.activitiesMap.remove(pageMap);
		// shutdown lets encoding already queued finish but accepts no new work.
		threadPool.shutdown();
		super.onDestroy();
	}
}
