/*
 * Exposes a bridge object that lets page script inside a WebView show toasts, dialogs and loading
 * indicators, read and write persisted and in-memory key-value data, change text size and check
 * network state. Each UI action is posted to the owning activity's UI thread with runOnUiThread,
 * and results go back to the page through loadJS, which evaluates a named script function. The
 * activity, its application object and the WebView are captured once in the constructor and shared
 * by every method. The update check runs as CheckUpdateThread, which fills fields read afterwards
 * by the dialog listeners and the handler.
 */
package com.talnolin.webviewcomponent.webapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnotro.chameleon.Application;
import com.selnotro.chameleon.util.LogUtil;
import com.tellenia.R;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.skinnew.SkinColorConfigure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 公用类封装WebObject
 * 
 */
@SuppressLint("HandlerLeak")
public class BaseWebObject {
	WebView webView;

	Activity activity;
	WebActivity webactivity;
	Application application;

	/**
	 * 构造方法
	 * 
	 * @param web
	 */
	public BaseWebObject(WebView web) {
		this.webView = web;
		// The WebView must have been created with an Activity as its context, or this cast throws.
		this.activity = (Activity) webView.getContext();
		// When the activity is not a WebActivity the cast fails, the exception is swallowed and
		// webactivity stays null, so only the loading methods are affected.
		try {
			this.webactivity = (WebActivity) activity;
		} catch (Exception e){

		}
		this.application = (Application) activity.getApplication();
		this.updateUtil = new UpdateUtil(activity);
	}

	/**
	 * 显示toast，默认显示时长1
	 * 
	 * @param txt
	 */
	public void showToast(final String txt) {
		// Duration 1 is the value of Toast.LENGTH_LONG.
		this.showToast(txt, 1);
	}

	/**
	 * 显示Toast
	 * 
	 * @param txt
	 * @param duration
	 */
	public void showToast(final String txt, final Integer duration) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, txt, duration).show();
			}
		});
	}

	/**
	 * 弹出Toast，忽略time，显示时长1
	 * 
	 * @param txt
	 * @param time
	 */
	public void showToast(String txt, String time) {
		// The time string is not parsed; every call uses duration 1.
		showToast(txt, 1);
	}

	/**
	 * 显示Dialog
	 * 
	 * @param title
	 * @param message
	 * @param btnTitles
	 * @param callback
	 */
	public void showDialog(final String title, final String message, final String btnTitles, final String callback) {

		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// The page callback receives 0 for the ok button and 1 for the cancel button, after
			// the dialog is cancelled.
			final CommonDialog exitReminder = new CommonDialog(activity,R.style.dialog,new IAlertDialogListener() {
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

			// btnTitles is a JSON array of labels, e.g. ["OK","Cancel"] gives a two-button dialog
			// with OK first, ["OK"] gives one button, and entries past the second are ignored.
			try { // 动态生成按钮
				JSONArray array = new JSONArray(btnTitles);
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
						exitReminder.setAlertBtnCount(false);
						exitReminder.setSingleBtnText(btnstxt[0]);
					}
				} else {
					// An empty or unparsable array only shows a toast; the dialog is still built
					// and shown below with its default buttons.
					showToast("按钮文字参数非法");
				}
			} catch (JSONException e) {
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

	/**
	 * 显示LoadingDialog,默认不可以被去除
	 */
	public void showLoading() {
		this.showLoading("", false);
	}

	/**
	 * 显示LoadingDialog,是否可以被去除
	 * 
	 * @param cancelable
	 */
	public void showLoading(Boolean cancelable) {
		this.showLoading("", cancelable);
	}

	/**
	 * 显示LoadingDialog,默认不可以被去除
	 * 
	 * @param text
	 */
	public void showLoading(String text) {
		// The text argument is not forwarded; this behaves like showLoading().
		this.showLoading("", false);
	}


	public void showLoading(String text, final boolean cancelable) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
				// Exceptions, including the case where webactivity is null, are printed instead of
				// propagated.
				webactivity.showLoading(cancelable);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});	

	}

	/**
	 * 释放Dialog
	 */
	public void dismissLoading() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webactivity.dismissLoading();
			}
		});

	}

	/**
	 * 加载js文件
	 * 
	 * @param js
	 * @param param
	 */
	public void loadJS(final String js,final String param) {

		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// param is inserted as raw script, so a page callback "onDone" with param "0"
				// becomes javascript:onDone(0); string arguments need their own quotes.
				String data = "javascript:" + js + "(" + param + ")";
				LogUtil.e("webload",data);
				webView.loadUrl(data);
			}
		});
	}

	/**
	 * 读取存储对象，默认字体大小返回TextSize的分类号s=0，m=1，l=2，xl=3
	 * 
	 * @param key
	 * @return
	 */
	public String readUserDefault(String key) {
		 String data;
		// key must be non-null since equals is called on it; "systemFontSize" reads from separate
		// font storage rather than the general web cache.
		if (key.equals("systemFontSize")) {
			data = TelleniaPreferenceManager.instance().getWebFontSize(activity);
		} else{
			data = TelleniaPreferenceManager.instance().getWebLocalCache(activity, key);
		}
		// Null and empty stored values both come back as an empty string.
		if(TextUtils.isEmpty(data)) {
			data = "";
		}
		return data;
	}

	/**
	 * 存储对象，默认字体大小s=0，m=1，l=2，xl=3
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveUserDefault(String key, String value) {
		// The value is stored before it is parsed, so a non-numeric value is still saved even
		// though the toast reports failure.
		if (key.equals("systemFontSize")) {
			TelleniaPreferenceManager.instance().saveWebFontSize(activity, value + "");
			try {
				// Integer.valueOf throws on non-numeric text, e.g. "large", which lands in the
				// catch; a numeric value such as "2" later maps to LARGER.
				final int fontsize = Integer.valueOf(value);
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateFontzise(fontsize);
					}
				});

			} catch (Exception e) {
				this.showToast("改变字体大小失败");
			}
		} else {
			// The four season names map to four skin keys; any other value saves no theme but
			// still triggers the menu and skin reset below.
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
				// The menu rebuild flag and skin reset follow every CurrentThemeName write, so the
				// new colours are applied.
				this.application.initMenu_Must = true;
				SkinColorConfigure.getInstance(activity).reSet(activity);
			}
			// Font size aside, every key, theme included, is also written to the web cache under
			// its own name.
			TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		}
		return true;
	}

	/**
	 * 存储对象
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveUserDefault(String key, Boolean value) {
		TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		return true;
	}

	/**
	 * 存储对象
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveUserDefault(String key, Integer value) {
		TelleniaPreferenceManager.instance().saveWebLocalCache(activity, key, value + "");
		return true;
	}

	/**
	 * 读取内存缓存对象
	 * 
	 * @param key
	 * @return
	 */
	public Object readMemory(String key) {
		Object o;
		// isLogin yields the strings "1" or "0", while hasUpdate yields Integer 1 or 0, so the
		// page sees different types for these two keys.
		if (key.equals("isLogin")) {
			if (this.application.islogined) {
				o = "1";
			} else {
				o = "0";
			}
		} else if (key.equals("hasUpdate")) {
			if (this.application.hasUpdate) {
				o = 1;
			} else {
				o = 0;
			}
		} else {
			// Other keys come from the application's web cache, with a missing entry returned as
			// an empty string.
			o = this.application.getWebCache(key);
			if (o == null) {
				o = "";
			}
		}
		return o;
	}

	/**
	 *  存储对象，
	 * @param key
	 * @param value
	 */
	public void saveMemory(String key, Boolean value) {
		// A null Boolean is stored as "false" rather than "null".
		if (value != null) {
			this.application.saveWebCache(key, value + "");
		} else {
			this.application.saveWebCache(key, "false");
		}
	}

	/**
	 *  存储对象，
	 * @param key
	 * @param value
	 */
	public void saveMemory(String key, Integer value) {
		// A null Integer is stored as "0".
		if (value != null) {
			this.application.saveWebCache(key, value + "");
		} else {
			this.application.saveWebCache(key, "0");
		}
	}

	/**
	 *  存储对象，正常该key-value存入缓存
	 * @param key
	 * @param value
	 */
	public void saveMemory(String key, String value) {
		// A null string is stored as an empty string.
		if (value != null) {
			this.application.saveWebCache(key, value + "");
		} else {
			this.application.saveWebCache(key, "");
		}

	}

	/**
	 * 读取AndroidView
	 * @param resouce
	 * @return
	 */
	public View getView(int resouce) {
		final View view = LayoutInflater.from(activity).inflate(resouce, null);
		return view;
	}

	/**
	 * 修改系统字体
	 * @param size
	 */
	public void updateFontzise(int size) {
		// Sizes 0 to 3 match the codes saved under systemFontSize; any other value falls back to
		// NORMAL.
		WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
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

	/**
	 * 判断网络状态
	 */
	public int checkNetState() {			
		// Delegates to the application object and returns its connection type code unchanged.
		return this.application.getConnectedType(activity);
	}

	/**
	 * 会话超时，重新登录个人中心
	 */
	private CommonDialog mReloginDialog = null;
	
	/**
	 * Only one relogin dialog is kept: a new one is built only when none exists or the previous
	 * one is no longer showing, so repeated session-timeout calls do not stack dialogs.
	 */
	public void showAuthenticationDialog() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mReloginDialog == null || (!mReloginDialog.isShowing())) {
						IAlertDialogListener alertDialogListener = new IAlertDialogListener() {
							@Override
							public void okButtonClick(Dialog dialog) {
								// Pressing ok clears the login state, cookie and password counters
								// on the application before closing the activity.
								mReloginDialog.dismiss();
								if (application != null){
									application.islogined = false;
									application.initMenu_Must = true;
									application.cookie = null;
									application.GBSSPwderrortimes = 0;
									application.hasPassGBSSpwd = false;
								}
								// The activity finishes with result code 88, which its caller
								// receives in onActivityResult.
								activity.setResult(88);
								activity.finish();
							}

							@Override
							public void cancelButtonClick(Dialog dialog) {

							}

						};
						mReloginDialog = new CommonDialog(activity, R.style.dialog, alertDialogListener);
						mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
						mReloginDialog.setAlertBtnCount(false);
						mReloginDialog.setCanceledOnTouchOutside(false);
						mReloginDialog.setCancelable(false);
						mReloginDialog.setSingleBtnText(activity.getString(R.string.dialog_ok));
						mReloginDialog.show();
					}
				} catch (Exception e){
					
				}
			}
		});
	}
	
	/**
	 * These fields are filled from the first update result by dealUpdateData and read later by the
	 * listeners, e.g. url when a download starts.
	 */
	private UpdateResult update;
	private String version = "";
	private String url = "";
	private String appSize = "";
	private String description = "";
	private int force;
	private SettingBiz mBiz;
	private UpdateUtil updateUtil = null;
	/**
	 * Set by the handler when the user cancels, it ends the minimum-wait loop in doInBackground
	 * early and makes the check return null.
	 */
	private boolean isCanceled = false;
	private boolean isChecked = false;
	private CommonDialog dialog;

	/**
	 * The handler is passed to the progress dialog and to downloadApk, so their cancel messages
	 * arrive here on the thread that created this object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 103 marks the check as cancelled and then falls through into the 114
				// case, so it also runs the download cancellation and its toast.
				case 103:
					isCanceled = true;
					isChecked = false;
					ViewUtil.showShortToast(activity, activity.getString(R.string.check_cancel));
					// 继续执行下载取消处理
				case 114:
					updateUtil.downloadCanceled();
					ViewUtil.showShortToast(activity, R.string.dialog_cancle_download);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Used for force 1: cancel just closes the dialog, ok starts downloading from url.
	 */
	private IAlertDialogListener selectableListenner = new IAlertDialogListener() {
		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
		}

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(activity, url, mHandler);
		}
	};
	/**
	 * Used for force 2: declining closes the dialog and finishes the activity, ok starts the
	 * download.
	 */
	private IAlertDialogListener forceListenner = new IAlertDialogListener() {
		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
			activity.finish();
		}

		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(activity, url, mHandler);
		}
	};
	/**
	 * Both buttons only close the dialog.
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
	private List<UpdateResult> list = new ArrayList<UpdateResult>();

	/**
	 * The first execute parameter, if given, names the page function told about a failed check;
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground does not.
	 */
	public class CheckUpdateThread extends AsyncTask<String, Integer, List<UpdateResult>> {
		long startTime;
		String callbackforHtml;
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
			isCanceled = false;
			// The progress dialog gets mHandler so cancelling it can send the cancel message.
			progressDialog = ViewUtil.showProgressDialog(activity, mHandler, "", activity.getString(R.string.check_indicate));
			if (mBiz == null)
				mBiz = new SettingBiz(activity);

		}

		@Override
		protected List<UpdateResult> doInBackground(String... params) {
			
			if (params!=null) {
				callbackforHtml=params[0];
			}
			isChecked = true;
			list = mBiz.checkUpdateFromNet();

			// 设置最少处理时间
			long handleTime = System.currentTimeMillis() - startTime;
			// Keeps the progress dialog up for at least 2000 ms, e.g. a network check finished at
			// 500 ms sleeps in 200 ms steps until 2000 ms have passed, unless cancelled first.
			while (isCanceled == false && handleTime < 2000L) {
				handleTime = System.currentTimeMillis() - startTime;
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Cancellation, a null list and an empty list all return null, which onPostExecute
			// treats as failure.
			if (isCanceled == true || list == null || list.size() == 0) {
				return null;
			} else {
				isCanceled = false;
				return list;
			}
		}

		@Override
		protected void onPostExecute(List<UpdateResult> result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			// Only the failure path calls the page callback, passing false; on success the outcome
			// is shown by a native dialog instead.
			if (result == null || result.size() == 0) {
				ViewUtil.showShortToast(activity, R.string.dialog_error_reminder);
				if (callbackforHtml!=null) {
					loadJS(callbackforHtml,"false");
				}
			} else
				dealUpdateData(result);

			isChecked = false;
		}

		private void dealUpdateData(List<UpdateResult> list) {
			isChecked = false;
			// Only the first result is used.
			update = list.get(0);
			version = update.versionNo;
			url = update.url;
			appSize = update.appSize;
			description = update.desc;
			force = update.force;
			showUpdateDialog(force);
		}

		private void showUpdateDialog(int force) {
			String fileSize = appSize + "(M)";
			// force 1 shows an optional update, 2 a required one, 0 a no-update notice; any other
			// value shows nothing.
			if (force == 1) {
				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, selectableListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(activity.getString(R.string.dialog_no_need_update));
				updateDialog.setContent(description);
				updateDialog.setFileSize(fileSize);
				updateDialog.setVersion(version);
				updateDialog.setCancelBtnText(activity.getString(R.string.dialog_cancel));
				updateDialog.setOkBtnText(activity.getString(R.string.dialog_ok));
				updateDialog.setCancelable(false);
				updateDialog.show();

			} else if (force == 2) {
				// Same layout as the optional case but with forceListenner, so declining closes
				// the activity.
				UpdateDialog updateDialog = new UpdateDialog(activity, R.style.dialog, forceListenner);
				updateDialog.setDialogType(1);
				updateDialog.setContent(description);
				updateDialog.setFileSize(fileSize);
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

}
