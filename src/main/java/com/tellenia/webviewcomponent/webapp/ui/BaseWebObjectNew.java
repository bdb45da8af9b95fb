/*
 * Connects a WebView page to native features of its host Activity: toasts, dialogs whose button
 * choice is reported by calling a JavaScript callback, a loading indicator, persistent and
 * in-memory key/value storage, web font size and skin theme changes, network state, a
 * session-timeout relogin flow and an app update check. The toast, dialog, loading and script
 * methods post their work to the activity's UI thread. Results reach the page through loadJS,
 * which builds a javascript: URL. The update check runs as an AsyncTask whose first result is
 * copied into shared fields that the update dialog listeners later read.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseWebObjectNew {

	WebView webView;
	Activity activity;
	CubeAndroid webactivity;
	Application application;

	private SettingBiz mBiz;

	private UpdateResult update;
	private String version = "";
	private String url = "";
	private String appSize = "";
	private String description = "";
	private CommonDialog dialog;
	private int force;

	private UpdateUtil updateUtil = null;

	public BaseWebObjectNew(WebView webView) {
		this.webView = webView;
		// The WebView's tag must already hold the host Activity; if the tag is not an Activity,
		// this cast throws and construction fails.
		activity = (Activity) webView.getTag();
		try {
			// If the host is not a CubeAndroid, the exception is swallowed and webactivity stays
			// null. dismissLoading then skips its call, and showLoading's call fails inside its
			// own try and is only logged.
			webactivity = (CubeAndroid) activity;
		}catch(Exception e){
		
		}
		application = (Application) activity.getApplication();
		updateUtil = new UpdateUtil(activity);
	}
	
	public void showToast(String txt) {
		// Passes 1 as the toast duration, which is Toast.LENGTH_LONG.
		showToast(txt, 1);
	}

	public void showToast(final String txt, final Integer time) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, txt, time).show();
			}
		});

	}
	
	public void showToast(final String txt, final String time) {
		showToast(txt, 1);
	}
	
	/**
	 * btnTitles is a JSON array of button labels. The page's callback receives 0 when the OK
	 * button is pressed and 1 when the cancel button is pressed.
	 */
	public void showDialog(final String title, final String message, final String btnTitles, final String callback) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CommonDialog exitReminder = new CommonDialog(activity, R.style.dialog, new IAlertDialogListener() {

					@Override
					public void okButtonClick(Dialog dialog) {
						dialog.cancel();
						loadJS(callback, "0");
					}

					@Override
					public void cancelButtonClick(Dialog dialog) {
						dialog.cancel();
						loadJS(callback, "1");
					}
				});
				try {
					JSONArray array = new JSONArray(btnTitles);
					// For example, ["OK","Cancel"] gives two buttons and ["OK"] gives one. An
					// empty array only shows the toast, and the dialog is still shown with the
					// dialog's own default buttons.
					if (array.length() > 0) {
						String[] btnstxt = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							btnstxt[i] = array.getString(i);
						}
						if (array.length() > 1) {
							exitReminder.setAlertBtnCount(true);
							exitReminder.setOkBtnText(btnstxt[0]);
							exitReminder.setCancelBtnText(btnstxt[1]);
						} else {
							//如果按钮数目为1
							exitReminder.setAlertBtnCount(false);
							exitReminder.setSingleBtnText(btnstxt[0]);
						}

					} else {
						showToast("按钮文字参数非法");
					}
				} catch (JSONException e) {
					// Input that is not a JSON array is handled the same way as an empty array,
					// and the dialog is still shown.
					showToast("按钮文字参数非法");
					e.printStackTrace();
				}
				exitReminder.setAlertMsg(message);
				exitReminder.setCancelable(true);
				exitReminder.setCanceledOnTouchOutside(false);
				exitReminder.show();
			}
		});

	}

	public void showLoading() {
		showLoading("", false);
	}
	
	public void showLoading(Boolean cancelable) {
		showLoading("", cancelable);
	}
	
	public void showLoading(String str) {
		showLoading("", false);
	}

	public void showLoading(String str, final boolean cancelable) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					webactivity.showLoading(cancelable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void dismissLoading() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (webactivity != null) {
					webactivity.dismissLoading();
				}
			}
		});

	}

	public void loadJS(final String js, final String param) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String data = "";
				// For example, js "onDone" with param "0" gives javascript:onDone(0). param is
				// inserted as raw script, so a string argument must arrive already quoted.
				data = "javascript:" + js + "(" + param + ")";
				LogUtil.e("webload", data);

        if(webView instanceof WebView){
          WebviewInstrumentation.loadUrl((WebView)webView, data);
        }else{
          webView.loadUrl(data);
        }
			}
		});

	}

	public String readUserDefault(String key) {
		String data = "";
		// The key "systemFontSize" reads the dedicated font size preference instead of the general
		// web cache. A null or empty stored value is returned as "".
		if (key.equals("systemFontSize")) {
			data = TelleniaPreferenceManager.instance().getWebFontSize(activity);
		} else {
			data = TelleniaPreferenceManager.instance().getWebLocalCache(activity, key);
		}
		if (TextUtils.isEmpty(data))
			data = "";
		return data;
	}

	public boolean saveUserDefault(String key, String value) {
		// The font size preference is saved before parsing. If the value is not an integer, the
		// preference keeps the raw text, only a toast is shown, and the WebView's text size is not
		// changed.
		if (key.equals("systemFontSize")) {
			TelleniaPreferenceManager.instance().saveWebFontSize(activity, value + "");
			try {
				int fontsize = Integer.valueOf(value);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateFontzise(fontsize);
					}
				});
			} catch (Exception e) {
				showToast("改变字体大小失败");
			}
		} else {
			// Each of the four season names maps to a skin id. Any other value saves no theme, but
			// the menu is still flagged for rebuild, the skin colours are reset, and the value is
			// still written to the web cache below.
			if (key.equals("CurrentThemeName")) {
				if (value.equals("春天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinSpring");

				} else if (value.equals("夏天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinSummer");

				} else if (value.equals("秋天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinAutumn");

				} else if (value.equals("冬天")) {
					TelleniaPreferenceManager.instance().saveCurrentTheme(activity, "skinWinter");

				}

				application.initMenu_Must = true;
				SkinColorConfigure.getInstance(activity).reSet(activity);
			}
			TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		}

		// Always returns true, including when parsing the font size failed.
		return true;
	}

	public boolean saveUserDefault(String key, Boolean value) {
		TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		return true;
	}

	public boolean saveUserDefault(String key, Integer value) {
		TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		return true;
	}

	/**
	 * 获取内存中的缓存
	 * 
	 * @param key
	 * @return
	 */
	public Object readMemory(String key) {
		Object o = "";
		// The return type depends on the key. "isLogin" yields the String "1" or "0", "hasUpdate"
		// yields the Integer 1 or 0, and any other key yields the cached value, or "" when nothing
		// is cached.
		if (key.equals("isLogin")) {
			if (application.islogined)
				o = "1";
			else
				o = "0";
		} else if (key.equals("hasUpdate")) {
			if (application.hasUpdate)
				o = 1;
			else
				o = 0;
		} else {
			o = application.getWebCache(key);
			if (o == null)
				o = "";
		}
		return o;
	}

	/**
	 * 保存内存中的缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void saveMemory(String key, Boolean value) {
		// Every overload stores the value as a string. A null Boolean is stored as "false", a null
		// Integer as "0" and a null String as "".
		if (value != null)
			application.saveWebCache(key, value + "");
		else
			application.saveWebCache(key, "false");
	}

	public void saveMemory(String key, Integer value) {
		if (value != null) {
			application.saveWebCache(key, value + "");
		} else {
			application.saveWebCache(key, "0");
		}
	}

	public void saveMemory(String key, String value) {
		if (value != null) {
			application.saveWebCache(key, value + "");
		} else {
			application.saveWebCache(key, "");
		}
	}

	public View getView(int resouce) {
		View view = LayoutInflater.from(activity).inflate(resouce, null);
		return view;
	}

	public void updateFontzise(int size) {
		WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
		// The codes 0 to 3 map to sizes from smaller to largest, for example 2 gives LARGER. Any
		// other number leaves NORMAL in place.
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
		}
		webView.getSettings().setTextSize(data);
	}
	
	/***
	 * 获取网络状态
	 * 
	 * @return 网络状态
	 */
	public int checkNetState() {
		return application.getConnectedType(activity);
	}
	
	private CommonDialog mReloginDialog = null;
	public void showAuthenticationDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					// A new relogin dialog is built only when none exists or the previous one is
					// no longer showing, so repeated session-timeout calls do not stack dialogs.
					if(mReloginDialog == null || !mReloginDialog.isShowing()){
						IAlertDialogListener alertDialogListener = new IAlertDialogListener() {
							@Override
							public void okButtonClick(Dialog dialog) {
								// Clears every login-related field on the application before
								// leaving, so the next screen starts logged out with the menu
								// flagged for rebuild.
								mReloginDialog.dismiss();
								if(application != null){
									application.islogined = false;
									application.initMenu_Must = true;
									application.cookie = null;
									application.GBSSPwderrortimes = 0;
									application.hasPassGBSSpwd = false;
									application.paramList.clear();
								}
								goHome();
							}
							@Override
							public void cancelButtonClick(Dialog dialog) {}
						};
						mReloginDialog = new CommonDialog(activity,R.style.dialog,alertDialogListener);
						mReloginDialog.setAlertMsg(com.tellenia.R.string.session_timeout_tip);
						mReloginDialog.setAlertBtnCount(false);
						mReloginDialog.setCanceledOnTouchOutside(false);
						// Neither outside touches nor the back key close this dialog, so the user
						// can leave it only through its single OK button.
						mReloginDialog.setCancelable(false);
						mReloginDialog.setSingleBtnText(activity.getString(com.tellenia.R.string.dialog_ok));
						mReloginDialog.show();
					}
				}catch(Exception e){
				}
			}
		});
	}
	
	private void goHome(){
		activity.sendBroadcast(new Intent("com.tellenia.2.gohome"));
		// Returns result code 88 to the caller, and then finishes this activity.
		activity.setResult(88);
		activity.finish();

		// Goes through every activity map registered on the application, finishing each
		// WebActivity or CubeAndroid and removing its entry.
		for(int i = 0; i< application.activitiesMap.size(); i++){
			Map<String, Activity> activityMap = application.activitiesMap.get(i);
			for(String key : activityMap.keySet()) {
				Activity ac = activityMap.get(key);
				if(ac instanceof WebActivity || ac instanceof CubeAndroid) {
					ac.finish();
					activityMap.remove(key);
				}
			}
		}
	}

	public class CheckUpdateThread extends AsyncTask<String, Integer, List<UpdateResult>> {

		ProgressDialog progressDialog = null;
		long startTime;
		String callbackforHtml;

		@Override
		protected void onPreExecute() {
			// startTime and the isCanceled reset must happen before doInBackground, whose wait
			// loop measures from startTime and stops on isCanceled. The progress dialog is wired
			// to mHandler, which sets isCanceled when it receives message 103.
			startTime = System.currentTimeMillis();
			isCanceled = false;
			progressDialog = ViewUtil.showProgressDialog(activity, mHandler, "", activity.getString(R.string.check_indicate));

			if (mBiz == null) {
				mBiz = new SettingBiz(activity);
			}
		}

		@Override
		protected List<UpdateResult> doInBackground(String... params) {
			if (params != null) {
				// The first parameter, when present, names the page's JavaScript callback, which
				// receives false when the check yields nothing.
				callbackforHtml = params[0];
			}
			// The result is stored in the outer list field, not in a local variable.
			list = mBiz.checkUpdateFromNet();
			// 保证进度条能够显示2秒钟
			while (true && !isCanceled) {
				long currTime = System.currentTimeMillis();
				if (currTime - startTime < 2000) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			// A cancel, a null list or an empty list all return null, and onPostExecute treats
			// every one of these as an error.
			if (!isCanceled && list != null && list.size() != 0) {
				isCanceled = false;
				return list;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<UpdateResult> result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// This is the only path that calls the page's callback. On success, the flow continues
			// to the native update dialogs instead.
			if (result == null || result.size() == 0) {
				ViewUtil.showShortToast(activity, R.string.dialog_error_reminder);
				if (callbackforHtml != null) {
					loadJS(callbackforHtml, "false");
				}
			} else {
				dealUpdateData(result);
			}
		}

		/**
		 * @param list
		 *            force : 0 无需更新; 1 提示更新; 2 强制更新
		 */
		private void dealUpdateData(List<UpdateResult> list) {
			// Only the first entry is used. Its fields are copied into the outer object because
			// the download listeners read url after this task has finished.
			update = list.get(0);
			version = update.versionNo;
			url = update.url;
			appSize = update.appSize;
			description = update.desc;
			force = update.force;
			showUpdateDialog(force);
		}

		private void showUpdateDialog(int force) {
			// For example, an appSize of "12.5" is shown as "12.5(M)".
			String str = appSize + "(M)";
			// With force 1, cancel only closes the dialog. With force 2, cancel also finishes the
			// activity. With force 0, a notice is shown. Any other value shows nothing.
			if (force == 1) {

				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, selectableListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(activity.getString(R.string.dialog_no_need_update));
				updateDialog.setContent(description);
				updateDialog.setFileSize(str);
				updateDialog.setVersion(version);
				updateDialog.setCancelBtnText(activity.getString(R.string.dialog_cancel));
				updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
				updateDialog.setCancelable(false);
				updateDialog.show();
			} else if (force == 2) {
				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, forceListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(description);
				updateDialog.setFileSize(str);
				updateDialog.setVersion(version);
				updateDialog.setCancelBtnText(activity.getString(R.string.dialog_cancel));
				updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
				updateDialog.setCancelable(false);
				updateDialog.show();

			} else if (force == 0) {
				dialog = new CommonDialog(activity, R.style.dialog, noNeedListenner);
				dialog.setAlertMsg(activity.getString(R.string.dialog_no_need_update));
				dialog.setCancelable(false);
				dialog.setAlertBtnCount(false);
				dialog.setSingleBtnText(activity.getString(R.string.dialog_ok));
				dialog.show();
			}

		}

	}

	/**
	 * This flag is written by the handler and by the update task, and it is read from the task's
	 * background thread.
	 */
	private boolean isCanceled = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				super.handleMessage(msg);
				switch (msg.what) {
				// Messages 114 and 103 share the download-cancel handling. Only 103 also stops the
				// update check's wait loop and shows the check-cancelled toast.
				case 114:
				case 103:
					if (msg.what == 103) {
						isCanceled = true;
						ViewUtil.showShortToast(activity, activity.getString(R.string.check_cancel));
					}
					updateUtil.downloadCanceled();
					ViewUtil.showShortToast(activity, R.string.dialog_cancle_download);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private IAlertDialogListener selectableListenner = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			// mHandler is passed along so that a cancel message during the download reaches the
			// handler above.
			updateUtil.downloadApk(activity, url, mHandler);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
		}
	};
	private IAlertDialogListener forceListenner = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(activity, url, mHandler);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
			// Declining a forced update finishes the current activity.
			activity.finish();
		}
	};

	/**
	 * Starts empty and is replaced by each update check's result.
	 */
	private List<UpdateResult> list = new ArrayList<UpdateResult>();
	/**
	 * Used for the up-to-date notice, where both buttons only close the dialog.
	 */
	private IAlertDialogListener noNeedListenner = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
		}
	};
}
