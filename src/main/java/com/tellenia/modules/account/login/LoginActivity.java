/*
 * Runs the login screen: on open it fetches a captcha in the background, and the login button
 * validates the inputs before LoginTask calls the server off the main thread. Every outcome
 * returns as a numbered message to mHandler on the main thread, which shows toasts, reloads the
 * captcha or moves on. A successful login continues in a fixed chain: message 0 starts
 * checkUpdate, whose dialogs or a cancelled download lead to checkPasswordUpdate, and message 108
 * runs LoginSuccess. Fields such as needUpdateApp, mNeedPassword and randomCode are written on
 * background threads and read later on the main thread along this chain.
 */
package com.tellenia.modules.account.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.GetNumTipResultEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.LoginRequestResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.UpdateDialogLogin;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.BadgeInfoManager;
import com.tellenia.modules.ConfigManager;
import com.tellenia.modules.TelleniaApplication;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.account.ui.AgreementActivity;
import com.tellenia.modules.account.ui.GetPswActivity;
import com.tellenia.modules.advertising.ui.AdvertisingActivity;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.order.net.OrderProductlistNet;
import com.tellenia.modules.pushserver.PushServerAlarmManager;
import com.tellenia.modules.setting.ui.clear.cache.ClearCache;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.component.push.mainline.PushMeta;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoginActivity extends ISSBaseActivity {

	private final String TAG = LoginActivity.class.getSimpleName();
	private boolean isLoadSkin = false;
	@ViewInject(id = R.id.card_num_edit)
	EditText mAccount;
	@ViewInject(id = R.id.password_edit)
	EditText mPassword;
	/**
	 * The click value names the method login(View) by string, so the method and this value must be
	 * renamed together.
	 */
	@ViewInject(id = R.id.login_btn, click = "login")
	ImageView mLogin;
	// 非正式机入口,测试用(Debug)
	@ViewInject(id = R.id.icon_img_test)
	ImageView imgTestIcon;

	/**
	 * Copies of the field texts taken when login is tapped; loginCheck reads the fields again
	 * itself rather than using these.
	 */
	private String mEditAccount = "";
	private String mEditPassWord = "";
	private String mEditAuthCode = "";
	/**
	 * Set by message 103 on the main thread, polled by LoginTask's background loop, and reset by
	 * LoginTask after each run.
	 */
	private boolean isCanceled = false;
	@ViewInject(id = R.id.agreement)
	CheckBox checkRead;
	@ViewInject(id = R.id.agreement_details, click = "toViewDetails")
	TextView agreementDetais;
	@ViewInject(id = R.id.getpsw_text, click = "getPswThread")
	TextView getPsw;
	/**
	 * Starts true to match the checkbox, which init checks; the listener keeps the two in step.
	 */
	private boolean isReadAgreement = true;
	@ViewInject(id = R.id.psw_label)
	ImageView passwordLabel;
	@ViewInject(id = R.id.account_label)
	ImageView accountLabel;
	@ViewInject(id = R.id.check_label)
	ImageView captchaLable;
	@ViewInject(id = R.id.check_edit)
	EditText mCheckNumber;
	@ViewInject(id = R.id.check_img, click = "onGetNewAuthCodeClicked")
	ImageView captchaShow;
	@ViewInject(id = R.id.load_captcha, click = "onGetNewAuthCodeClicked")
	TextView showLoadCaptcha;
	private UpdateUtil updateUtil = null;
	/**
	 * Latest decoded captcha, written by getAuthCodeTask in the background and put on screen by
	 * message 111.
	 */
	private Bitmap captcha = null;
	/**
	 * Sent with each captcha request as its fileName value.
	 */
	private String fileName = FileUtil.getFileCachePath() + "/authCode.jpg";
	/**
	 * Path returned by getAuthCode; showAuthCodeImage decodes the image from this same path.
	 */
	private String authCodeUrl;
	/**
	 * Regenerated by getAuthCode for every captcha request and sent again with the login.
	 */
	private String randomCode = "";
	/**
	 * These reply strings are compared against "1" and "0"; isBomb is read by LoginTask, and the
	 * others by checkPasswordUpdate.
	 */
	private String mNeedPassword;
	private String passwordMsg;
	private String delayChangePsw;
	private String isBomb;
	/**
	 * True from the end of loginCheck until LoginTask.onPostExecute; while it is set, the back key
	 * offers no exit dialog.
	 */
	private boolean isLogin = false;

	/**
	 * Code from the login reply: 0 no update, 1 optional, 2 forced.
	 */
	private int needUpdateApp = 0;
	private String appUrl = "";
	@ViewInject(id = R.id.login_layout_container)
	LinearLayout lyContainer;
	private AccountNetBiz accountNetBiz;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// isLogin is set by LoginTask from the background thread and reset in its
				// onPostExecute; the update check only runs while it is still true.
				if (isLogin) {
					checkUpdate();
				}
				break;
			case 1:
				// A failed login needs a new captcha, so the entry is cleared and a new image
				// requested.
				String errorInfo = (String) msg.obj;
				ViewUtil.showShortToast(LoginActivity.this, errorInfo);
				mCheckNumber.setText("");
				new getAuthCodeTask().execute();
				break;
			case 103:
				isCanceled = true;
				ViewUtil.showShortToast(LoginActivity.this, R.string.login_cancel);
				break;
			case 104:
				ViewUtil.showShortToast(LoginActivity.this, R.string.account_is_not_exist);
				break;
			case 105:
				ViewUtil.showShortToast(LoginActivity.this, (Integer) msg.obj);
				mAccount.setText("");
				break;
			case 106:
				// Like 105, but the password field is cleared.
				ViewUtil.showShortToast(LoginActivity.this, (Integer) msg.obj);
				mPassword.setText("");
				break;
			case 107:
				ViewUtil.showShortToast(LoginActivity.this, R.string.catcha_edit_is_not_null);
				break;
			case 108:
				// Reached from checkPasswordUpdate when no change is needed, or from the postpone
				// button of its dialog.
				LoginSuccess();
				break;
			case 109:
				ViewUtil.showShortToast(LoginActivity.this, R.string.data_inexistence);
				break;
			case 110:
				ViewUtil.showShortToast(LoginActivity.this, R.string.read_agreement);
				break;
			case 111:
				showLoadCaptcha.setVisibility(View.GONE);
				captchaShow.setImageBitmap(captcha);
				captchaShow.setVisibility(View.VISIBLE);
				break;
			case 112:
				ViewUtil.showShortToast(LoginActivity.this, R.string.get_catcha_failed);
				// The label becomes a prompt; tapping it calls onGetNewAuthCodeClicked, which
				// fetches again.
				dealWithFailedCatcha();
				break;
			case 114:
				// Download cancelled from this handler fetches a fresh captcha, because the
				// earlier randomCode has been used by the login.
				updateUtil.downloadCanceled();
				ViewUtil.showShortToast(getApplicationContext(), R.string.dialog_cancle_download);
				new getAuthCodeTask().execute();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		((TelleniaApplication)this.getApplicationContext()).setBusinessActivityRunning(false);


		// init must run first: it creates accountNetBiz, which the captcha task started by
		// loadData uses.
		init();
		loadData();
		loadTheme();
	}

	private void loadTheme() {
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		// Skins other than "normal" replace the backgrounds here; isLoadSkin tells onDestroy that
		// those drawables must be detached.
		if (!"normal".equals(them.getFileName())) {
			lyContainer.setBackgroundDrawable(them.getDrawable("bg_login"));
			accountLabel.setBackgroundDrawable(them.getDrawable("img_user"));
			passwordLabel.setBackgroundDrawable(them.getDrawable("img_password"));
			captchaLable.setBackgroundDrawable(them.getDrawable("img_check_num"));
			mLogin.setBackgroundDrawable(them.getSelectDrawable("btnLoginDrawable"));
			mAccount.setHintTextColor(them.getColor("eidt_hint"));
			mPassword.setHintTextColor(them.getColor("eidt_hint"));
			mCheckNumber.setHintTextColor(them.getColor("eidt_hint"));
			showLoadCaptcha.setTextColor(them.getColor("eidt_hint"));
			isLoadSkin = true;
		}
	}

	private void loadData() {

		new getAuthCodeTask().execute();
	}

	/**
	 * Fetches the captcha path and decodes it off the main thread; any exception is swallowed and
	 * shows up only as a null or empty authCodeUrl, which selects message 112 instead of 111.
	 */
	public class getAuthCodeTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Set here as well as in onGetNewAuthCodeClicked because the task is also started
				// from onCreate and from handler cases 1 and 114, which do not go through that
				// guard.
				isGettingAuthCode = true;

				// If getAuthCode throws, the empty catch below leaves authCodeUrl and captcha as
				// they were.
				authCodeUrl = getAuthCode();
				// Decoding must follow the assignment above, since showAuthCodeImage reads
				// authCodeUrl.
				captcha = showAuthCodeImage();
				LogUtil.i("authCodeUrl", authCodeUrl);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the main thread after doInBackground, so the refresh button accepts taps
			// again once the outcome is known.
			isGettingAuthCode = false;
			if (authCodeUrl == null || authCodeUrl.length() == 0) {
				mHandler.sendEmptyMessage(112);
			} else {
				mHandler.sendEmptyMessage(111);
			}
		}
	}

	private void init() {
		// The debug entry icon stays visible only when ConfigManager reports debug status.
		if (!ConfigManager.getInstance(this).getDebugStatus()) {
			imgTestIcon.setVisibility(View.GONE);
		}
		db = DBUtil.getDB(this);
		updateUtil = new UpdateUtil(this);
		accountNetBiz = new AccountNetBiz(this);

		mAccount.setFocusable(true);
		mAccount.requestFocus();
		// Prefills the account saved by the last successful loginCheck.
		String lastAccount = TelleniaPreferenceManager.instance().getUserAccount(this);
		mAccount.setText(lastAccount);

		mCheckNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s is the live Editable, so after a rejected character is deleted the value saved
				// below is already the shortened text.
				checkInputLegitimacy(s);
				mEditAuthCode = s.toString();

			}
		});

		/* 默认已读同意协议 */
		checkRead.setChecked(true);
		checkRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					isReadAgreement = true;
				} else {
					isReadAgreement = false;
				}

			}
		});

		// Underlines the agreement link text.
		agreementDetais.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 反注册认证框
		AuthenticationDialog.getInstance(getApplicationContext()).unregeditBoardcast();
		Intent intent = new Intent();
		intent.setAction(BroadcastConstants.BROADCAST_RETURN_TO_LOGIN);
		// Announces to listeners of this action that the app is back at the login screen.
		sendBroadcast(intent);
	}

	public void login(View view) {

		// Copies are taken here on the main thread for validation only.
		mEditAccount = mAccount.getText().toString();
		mEditPassWord = mPassword.getText().toString();
		mEditAuthCode = mCheckNumber.getText().toString();

		boolean isNull = checkEditIsNull(mEditAccount, mEditPassWord, mEditAuthCode, isReadAgreement);

		if (isNull) {

			new LoginTask().execute();
		}

	}

	/**
	 * Opens the agreement text under request code 10, with activityId 0.
	 */
	public void toViewDetails(View v) {

		Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
		intent.putExtra("activityId", 0);
		startActivityForResult(intent, 10);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

	}

	/**
	 * Opens the password recovery screen under request code 11.
	 */
	public void getPswThread(View v) {

		Intent intent = new Intent(LoginActivity.this, GetPswActivity.class);
		startActivityForResult(intent, 11);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

	}

	/**
	 * Shows a progress dialog, runs loginCheck and the minimum wait off the main thread, and
	 * closes the dialog in onPostExecute; message 0 is what starts the steps after login.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void> {

		long startTime;
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
			progressDialog = ViewUtil.showProgressDialog(LoginActivity.this, mHandler, "", LoginActivity.this.getString(R.string.load_message));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs the network login synchronously on this background thread; on failure it may
			// already have posted an error message before returning false.
			isLogin = loginCheck();
			// The loop pads the login to at least 2000 ms from onPreExecute, polling every 200 ms
			// so a cancel (message 103 sets isCanceled) ends the wait early; a reply after 300 ms
			// still keeps the dialog up until the 2000 ms mark.
			while (isCanceled != true && System.currentTimeMillis() - startTime < 2000) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// A cancel received during the wait discards a successful result: isLogin is forced
			// back to false so message 0 is never sent and no update or password dialog appears.
			if (isCanceled != true) {
				if (isLogin) {
					if (!isCanceled) {
						// When the server marks the login with "1", local cached data is cleared
						// on this background thread before the update check is queued.
						if ("1".equals(isBomb)) {
							Log.e(TAG, "开始清除数据...");
							ClearCache clearCache = new ClearCache(LoginActivity.this.getApplicationContext());
							clearCache.clean();
						}
						mHandler.sendEmptyMessage(0);
						isCanceled = false;
					}

				}

			} else {
				isCanceled = false;
				isLogin = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			// Runs after doInBackground has already queued message 0, so handler case 0 may see
			// isLogin as false if this runs first; the order of these two on the main thread
			// decides whether checkUpdate runs.
			isLogin = false;
		}

	}

	/**
	 * Loads the product sales list after login on a background thread; any failure is ignored.
	 */
	private class SynchronizeDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 登录成功后请求销售商品列表
			Context context = LoginActivity.this.getApplicationContext();
			try {
				OrderProductlistNet orderProductlistNet = new OrderProductlistNet(context);
				 orderProductlistNet.GetSalesListForProductRequest();

			} catch (Exception e) {}

			return null;
		}
	}

	// 获取消息中心未读消息个数以及经销商下单数量
	private class GetNumTipTask extends AsyncTask<GetNumTipResultEntity, Integer, InvokeResult> {
		Integer saleNum;//消息中心销售通告
		Integer newsNum;//消息中心资讯数量
		Integer shoppingNum;//商品下单

		/**
		 * The network call runs here in the background; parsing and the badge updates run in
		 * onPostExecute on the main thread.
		 */
		@Override
		protected InvokeResult doInBackground(GetNumTipResultEntity... arg0) {

			InvokeResult result = accountNetBiz.getNumTip();
			return result;
		}

		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			Context context = LoginActivity.this.getApplicationContext();
			BadgeInfoManager badgeInfoManager = BadgeInfoManager.getInstance(context);
			// Badges change only for status 0 with result "0"; otherwise they keep whatever values
			// BadgeInfoManager already had.
			if (result != null && result.status == 0) {
				String content = result.returnObject.toString();

				Type type = new TypeToken<GetNumTipResultEntity>() {
				}.getType();
				LogUtil.e("returnContent", content);

				GetNumTipResultEntity entity = (GetNumTipResultEntity) JsonParser.json2Object(content, type);

				if (entity.result.equals("0")) {
					saleNum=entity.salesNum;
					newsNum=entity.myNewsNum;
					shoppingNum = entity.shoppingCarNum;
					// Keys 1, 3 and 5 hold the news, sales and shopping-cart counts.
					badgeInfoManager.put(1, newsNum);
					badgeInfoManager.put(3, saleNum);
					badgeInfoManager.put(5, shoppingNum);
				}
			}		
		}
	
		}

	/**
	 * Order matters: the load state is saved and the next screen started before finish(); the
	 * broadcast receiver for the authentication dialog is registered again here after init()
	 * unregistered it, and the background sync, badge counts and push service start only after a
	 * successful login.
	 */
	private void LoginSuccess() {

		// Both flags are set before finish, so they are in place when the caller or the next
		// screen runs.
		application.islogined = true;
		application.loginback = true;
		TelleniaPreferenceManager.instance().saveLoadState(this, 0);
		if (getCallingActivity() != null) {
			// started for a result: hand back to the caller (web pages wait for 900003)
			setResult(getIntent().getBooleanExtra("loginforWeb", false) ? 900003 : RESULT_OK, new Intent().putExtra("exit", false));
		} else {
		// Only when no caller waits for a result does the advertising screen open next.
		Intent intent = new Intent(LoginActivity.this, AdvertisingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
		finish();
		// 注册认证框广播接收者
		AuthenticationDialog.getInstance(getApplicationContext()).regeditBoardcast();
		((TelleniaApplication)this.getApplicationContext()).setBusinessActivityRunning(true);
		// 登录成功后，异步同步数据
		new SynchronizeDataTask().execute();
		// These start after finish(); they use the application context or accountNetBiz, not this
		// screen's views.
		new GetNumTipTask().execute();
		startPushServer();//登入后启动推送服务

	}

	/**
	 * The push login uses the trimmed account text from the field, while the server login used it
	 * untrimmed.
	 */
	private void startPushServer(){
		String account = mAccount.getText().toString().trim();
		PushMeta pushMeta = new PushMeta("push.example", 5220, account,
				"PUSH_PASSWORD");
		PushServerAlarmManager pushServerAlarmManager = PushServerAlarmManager.getInstance(this
				.getApplicationContext());
		pushServerAlarmManager.setPushMeta(pushMeta);
		pushServerAlarmManager.start();
	}
	// 获取验证码
	public void onGetNewAuthCodeClicked(View v) {

		// Ignores taps while a captcha request is in flight, so only one request runs at a time
		// from this button.
		if (!isGettingAuthCode) {
			isGettingAuthCode = true;
			showLoadCaptcha.setText(R.string.load_catcha);
			// Shows the loading label and hides the old image until message 111 or 112 arrives.
			if (showLoadCaptcha.getVisibility() != View.VISIBLE) {
				showLoadCaptcha.setVisibility(View.VISIBLE);
			}
			if (captchaShow.getVisibility() != View.GONE) {
				captchaShow.setVisibility(View.GONE);
			}
			new getAuthCodeTask().execute();
		}

	}

	/**
	 * Runs after the update step. Change is required only when the flag is "1"; "1" for the delay
	 * flag allows postponing, "0" forces it, and any other delay value shows no dialog and never
	 * reaches LoginSuccess. Any flag other than "1" continues to LoginSuccess through message 108.
	 */
	private void checkPasswordUpdate() {
		if (mNeedPassword.equals("1")) {
			if (delayChangePsw.equals("1")) {
				CommonDialog updatePswDialog = new CommonDialog(this, R.style.dialog, selectUpdatePswListener);
				updatePswDialog.setAlertMsg(passwordMsg);
				updatePswDialog.setAlertBtnCount(true);
				updatePswDialog.setCancelBtnText(getString(R.string.dialog_delay));
				updatePswDialog.setOkBtnText(getString(R.string.dialog_ok));
				updatePswDialog.show();
			} else if (delayChangePsw.equals("0")) {
				CommonDialog updatePswDialog = new CommonDialog(this, R.style.dialog, forceUpdatePswListener);
				updatePswDialog.setAlertMsg(passwordMsg);
				updatePswDialog.setAlertBtnCount(false);
				updatePswDialog.setSingleBtnText(getString(R.string.dialog_ok));
				updatePswDialog.show();
			}
		} else {
			mHandler.sendEmptyMessage(108);
		}
	}

	/* 修改密码提示框监听 */

	private IAlertDialogListener selectUpdatePswListener = new IAlertDialogListener() {

		// Optional change: OK opens the change-password screen, which also finishes this one, and
		// cancel continues the login through 108.
		@Override
		public void okButtonClick(Dialog dialog) {

			updatePsw();
			dialog.cancel();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {

			dialog.cancel();
			mHandler.sendEmptyMessage(108);
		}
	};

	/**
	 * Forced password change: the only ways out are the change-password screen or closing the
	 * login screen.
	 */
	private IAlertDialogListener forceUpdatePswListener = new IAlertDialogListener() {

		@Override
		public void okButtonClick(Dialog dialog) {

			dialog.cancel();
			updatePsw();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
			closeApp();
		}
	};

	// 只允许输入可见的ASCII字符，否则删除最后输入的字符
	protected void checkInputLegitimacy(Editable s) {
		String input = s.toString();
		if (input.length() > 0) {
			String tem = input.substring(input.length() - 1, input.length());
			int mid = tem.toCharArray()[0];
			// Codes 32 (space) and below and above 126 are rejected: typing "abc " drops the
			// trailing space, and a tab is dropped too.
			if (mid <= 32 || mid > 126) {
				// Deleting inside afterTextChanged fires the watcher again on the shorter text,
				// which is then checked again.
				s.delete(s.toString().length() - 1, s.toString().length());
				ViewUtil.showShortToast(this, R.string.input_error);
			}
		}
	}

	/**
	 * Called from LoginTask's background thread; it reads the field texts and, on success, stores
	 * the reply fields later used by checkUpdate and checkPasswordUpdate. Result "0" is success,
	 * "2" and "3" map to handler messages 104 and 109, and "1" shows the server message and
	 * reloads the captcha through case 1.
	 */
	private boolean loginCheck() {
		// The captcha typed here must match the image from the latest request, since the latest
		// randomCode goes with it.
		String account = mAccount.getText().toString();
		String password = mPassword.getText().toString();
		String captcha = mCheckNumber.getText().toString();
		Log.d("loginCheck", "loginCheckIsStart");
		try {

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("account", account);
			jsonObject.put("password", password);
			jsonObject.put("captcha", captcha);
			jsonObject.put("randomCode", randomCode);

			InvokeResult result = accountNetBiz.loginOpenAPI(jsonObject);

			if (result != null && result.status == 0) {
				String content = result.returnObject.toString();
				LogUtil.e("returnContent", content);

				Type type = new TypeToken<LoginRequestResult>() {
				}.getType();
				LoginRequestResult loginResult = (LoginRequestResult) JsonParser.json2Object(content, type);

				if (loginResult.result.equals("0")) {

					mNeedPassword = loginResult.returnObject.isNeedChangePassword;

					passwordMsg = loginResult.returnObject.changePasswordWarningTip;

					delayChangePsw = loginResult.returnObject.isDelayChangePassword;

					appUrl = loginResult.returnObject.appUrl;

					needUpdateApp = loginResult.returnObject.needUpdateApp;
					
					isBomb = loginResult.returnObject.isBomb;

					// Token and dealer number are stored first, then the preferences, all before
					// returning true to LoginTask.
					UECCommonUtil.setLoginToken(loginResult.loginToken);

					UECCommonUtil.setDealerNo(account);

					// 首次登陆状态
					int firstUser = loginResult.returnObject.firstLogin;

					TelleniaPreferenceManager.instance().saveUserAccount(this, account);
					TelleniaPreferenceManager.instance().saveUserStatus(this, firstUser);
					// the logged-in menu that home loads (rootId, menuData, authType)
					TelleniaPreferenceManager.instance().saveUserFunctionList(this, new JSONObject(content).getJSONObject("returnObject").toString());
					return true;

				} else if (loginResult.result.equals("2")) {
					mHandler.sendEmptyMessage(104);
				} else if (loginResult.result.equals("3")) {
					mHandler.sendEmptyMessage(109);
				} else if (loginResult.result.equals("1")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = loginResult.msg;
					mHandler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = 1;
				// A non-zero status shows the server's returnObject text, and a null result shows
				// the network error string.
				msg.obj = result != null ? result.returnObject.toString() : getString(R.string.net_exception);
				mHandler.sendMessage(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Despite the name, true means every field is filled and the agreement is checked; fields are
	 * tested in order and only the first problem is reported.
	 */
	public boolean checkEditIsNull(String account, String password, String checkNumber, boolean isRead) {

		Message msg = new Message();
		// isNull is still false whenever the else-if tests run, so their isNull != true parts
		// never change the outcome.
		boolean isNull = false;
		if (account == null || account.length() == 0) {
			isNull = false;
			// The message carries a string resource id that case 105 shows before clearing the
			// account field.
			msg.what = 105;
			msg.obj = R.string.account_is_not_null;
			mHandler.sendMessage(msg);
		}

		else if (isNull != true && (password == null || password.length() == 0)) {
			isNull = false;
			msg.what = 106;
			msg.obj = R.string.password_is_not_null;
			mHandler.sendMessage(msg);
		}

		else if (isNull != true && (checkNumber == null || checkNumber.length() == 0)) {
			isNull = false;
			mHandler.sendEmptyMessage(107);
		}

		else if (isNull != true && isRead != true) {
			isNull = false;
			mHandler.sendEmptyMessage(110);
		}

		else {
			isNull = true;
		}

		return isNull;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a login is in flight the exit dialog is not offered.
			if (!isLogin) {
				ViewUtil.showExitDialog(LoginActivity.this, R.string.exit_info, exitListener);
			}
		}
		return false;
	}

	/**
	 * Guards onGetNewAuthCodeClicked; set by that method and by getAuthCodeTask, and cleared in
	 * the task's onPostExecute.
	 */
	private boolean isGettingAuthCode = false;

	/**
	 * A new randomCode (current time in ms) is made for every captcha request and sent again with
	 * the login, so the captcha typed must belong to the latest request; refreshing the image
	 * makes an earlier entry useless.
	 */
	private String getAuthCode() {
		randomCode = String.valueOf(System.currentTimeMillis());

		JSONObject json = new JSONObject();

		try {
			json.put("fileName", fileName);
			json.put("randomCode", randomCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs on getAuthCodeTask's background thread.
		InvokeResult authCodeResult = accountNetBiz.getAuthCode(json);
		String content = null;
		// Returns null when status is not 0, which onPostExecute treats the same as an empty path
		// and reports as a failed captcha.
		if (authCodeResult.status == 0) {
			content = authCodeResult.returnObject.toString();
		}
		return content;
	}

	/**
	 * Only finishes this screen; unlike exitListener it does not call ExitApp.
	 */
	private void closeApp() {
		// 关闭APP
		LoginActivity.this.finish();
	}

	private void updatePsw() {
		// 修改密码
		Intent mIntent = new Intent();
		// Opens the change-password tab of the main screen with its navigation bar hidden, then
		// closes the login screen.
		mIntent.setClass(getApplicationContext(), MainTabActivity.class);
		mIntent.putExtra("main_tab_tag", "tab_tag_change_password");
		mIntent.putExtra("backActivity", "loginActivity");
		mIntent.putExtra("navigateBarVisible", false);
		startActivity(mIntent);
		LoginActivity.this.finish();
	}

	private Bitmap showAuthCodeImage() {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at half width and height (a 200x80 file becomes 100x40); an OutOfMemoryError
		// yields a null bitmap, which is shown as an empty image.
		opts.inSampleSize = 2;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(authCodeUrl, opts);
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	private void dealWithFailedCatcha() {
		// The loading label stays, with its text changed to a prompt, and the captcha entry is
		// cleared.
		showLoadCaptcha.setText(R.string.click_get);
		mCheckNumber.setText("");
	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 114:
				updateUtil.downloadCanceled();
				ViewUtil.showShortToast(getApplicationContext(), R.string.dialog_cancle_download);

				// Both values lead to the password check once a download is cancelled; for a
				// forced update (2) nothing happens and the login flow stops here.
				if (needUpdateApp == 1) {
					checkPasswordUpdate();
				}
				if (needUpdateApp == 0) {
					checkPasswordUpdate();
				}

				break;
			}
		};
	};

	private IAlertDialogListener selectableListenner = new IAlertDialogListener() {
		// 选择升级的代码块
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			// The download gets handle, so cancelling it can resume the login at the password
			// check.
			updateUtil.downloadApk(LoginActivity.this, appUrl, handle);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
			// Postponing the optional update goes straight to the password check.
			checkPasswordUpdate();
		}
	};

	private IAlertDialogListener exitListener = new IAlertDialogListener() {
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();
			ExitApp exitApp = new ExitApp(getApplicationContext());
			exitApp.exit();
			// exitApp.exit is followed by finishing this screen as well.
			LoginActivity.this.finish();
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}
	};

	private IAlertDialogListener forceListenner = new IAlertDialogListener() {
		// 强制升级的代码块
		@Override
		public void okButtonClick(Dialog dialog) {
			dialog.dismiss();
			updateUtil.downloadApk(LoginActivity.this, appUrl, handle);
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			dialog.dismiss();
			// Refusing a forced update leads to the exit dialog, not to the password check.
			ViewUtil.showExitDialog(LoginActivity.this, R.string.exit_info, exitListener);
		}
	};

	private void checkUpdate() {
		// 如果为0就不需要升级，为1就可以选择升级，为2就需要强制升级；
		if (needUpdateApp == 1) {
			UpdateDialogLogin updateDialog = new UpdateDialogLogin(this, R.style.dialog, selectableListenner);
			updateDialog.setType(2);
			updateDialog.setContent("系统当前已存在新版本，请更新最新版本");
			updateDialog.setOkBtnText("现在升级");
			updateDialog.setCancelBtnText("以后再说");
			// Not cancelable, so the back key cannot skip the choice.
			updateDialog.setCancelable(false);
			updateDialog.show();
		} else if (needUpdateApp == 2) {
			UpdateDialogLogin updateDialog = new UpdateDialogLogin(this, R.style.dialog, forceListenner);
			updateDialog.setType(2);
			updateDialog.setContent("系统当前已存在新版本，必须下载并安装最新版本才能继续使用");
			updateDialog.setCancelable(false);
			updateDialog.setOkBtnText("确定");
			updateDialog.setCancelBtnText("取消");
			updateDialog.show();
		} else if (needUpdateApp == 0) {
			// Both 0 and any value other than 1 or 2 skip the update dialogs and go straight to
			// the password check.
			checkPasswordUpdate();
		} else {
			checkPasswordUpdate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing each background and its callback on destroy drops the view references held by
		// the skin drawables.
		if (isLoadSkin) {
			Drawable drawable = lyContainer.getBackground();
			if (drawable != null) {
				lyContainer.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = accountLabel.getBackground();
			if (drawable != null) {
				accountLabel.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = passwordLabel.getBackground();
			if (drawable != null) {
				passwordLabel.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = captchaLable.getBackground();
			if (drawable != null) {
				captchaLable.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = mLogin.getBackground();
			if (drawable != null) {
				mLogin.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

		}
	}

}
