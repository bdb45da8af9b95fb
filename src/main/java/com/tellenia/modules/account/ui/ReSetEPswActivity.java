/*
 * Screen for changing the account password. It checks the old password and the new one typed
 * twice, then sends the old and new passwords to AccountNetBiz.resSetEPwd from a background task.
 * On creation, and when the tips text is tapped, it fetches the password policy text and shows it
 * in showtips, which stays tappable only after a failed fetch. Both tasks read returnObject as
 * JSON with a boolean "success". On success the user confirms a dialog that clears login state on
 * the shared application object and returns result code 88 to the caller. A result of 88 coming
 * back from the retrieve-password screen is passed up the same way.
 */
package com.tellenia.modules.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.iss.ua.common.utils.log.LogUtil;

import org.json.JSONObject;

public class ReSetEPswActivity extends ISSBaseActivity {
	EditText set_originalpsw_edit;
	LinearLayout login_btn_back;
	String titleString;
	private AccountNetBiz accountNetBiz;
	public TextView getpsw_text, showtips;
	EditText set_npsw_edit2, reset_npsw_edit2;
	String originText, npswText, resetnpswText;
	Button btn_ok;
	RelativeLayout titlecontainer;
	private boolean isLoadSkin = false;

	protected void onCreate(Bundle savedInstanceState) {
		if (Application.isRecycled) {
			Application.reStart();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_epsw_layout);
		titleString = getIntent().getStringExtra("title");
		accountNetBiz = new AccountNetBiz(ReSetEPswActivity.this);
		set_originalpsw_edit = (EditText) findViewById(R.id.set_originalpsw_edit);
		login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);
		getpsw_text = (TextView) findViewById(R.id.getpsw_text);
		set_npsw_edit2 = (EditText) findViewById(R.id.set_npsw_edit2);
		reset_npsw_edit2 = (EditText) findViewById(R.id.reset_npsw_edit2);
		showtips = (TextView) findViewById(R.id.showtips);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		titlecontainer = (RelativeLayout) findViewById(R.id.titlecontainer);

		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(
				this);
		them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
		// Marks that the skin was applied, so onDestroy knows to detach the title background.
		isLoadSkin = true;

		// Any failure reading the skin colour is swallowed, leaving the layout's own title
		// background.
		try {
			int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
			titlecontainer.setBackgroundColor(titlecolor);
		} catch (Exception e) {
		}

		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The task runs only when checkEditText passes; that check also stores the three
				// texts in the fields the task reads.
				if (checkEditText())
					new ResSetEPwd().execute();
			}
		});

		getpsw_text
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mActivity,
								GetEPswActivity.class);
						// onActivityResult ignores the request code and reacts only to result code
						// 88.
						mActivity.startActivityForResult(intent, 0);
					}
				});

		showtips.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new GetTipsTask().execute();
			}
		});

		login_btn_back
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// Policy tips are fetched once on creation; tapping showtips retries, but only while
		// GetTipsTask has left it enabled after a failure.
		new GetTipsTask().execute();

		setAllFont();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AuthenticationDialog.getInstance(ReSetEPswActivity.this).setContext(
				this);
		if (!TextUtils.isEmpty(titleString))
			BaiduStatUtil.onPageStart(this, titleString);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(titleString))
			BaiduStatUtil.onPageEnd(this, titleString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 88 means the caller must log in again, so it is forwarded upward and this screen closes;
		// any other result keeps the screen open.
		if (resultCode == 88) {
			setResult(88);
			finish();
		}
	}

	// 验证三个密码
	private boolean checkEditText() {
		// Checks run in order and only the first failure shows a toast; e.g. old "a", new "b",
		// repeat "c" shows the mismatch message. True only when all three are non-empty and the
		// two new entries are exactly equal, with no trimming.
		boolean result = false;
		originText = set_originalpsw_edit.getText().toString();
		npswText = set_npsw_edit2.getText().toString();
		resetnpswText = reset_npsw_edit2.getText().toString();
		if (TextUtils.isEmpty(originText)) {
			showToast("请输入原密码");
		} else if (TextUtils.isEmpty(npswText)) {
			showToast("请输入新密码");
		} else if (TextUtils.isEmpty(resetnpswText)) {
			showToast("请再次输入新密码");
		} else if (!npswText.equals(resetnpswText)) {
			showToast("两次新密码不一致");
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoadSkin) {
			// Clears the title background and its drawable callback so the drawable no longer
			// refers to this view; setBackground needs API 16, so older devices use
			// setBackgroundDrawable.
			Drawable drawable = titlecontainer.getBackground();
			if (drawable != null) {
				if (Build.VERSION.SDK_INT >= 16){
					titlecontainer.setBackground(null);
				}else{
					titlecontainer.setBackgroundDrawable(null);
				}
				drawable.setCallback(null);
			}
			isLoadSkin = false;
		}
	}

	// 修改E帆网密码
	private class ResSetEPwd extends AsyncTask<String, Void, InvokeResult> {

		protected void onPreExecute() {
			showLoading(false);
		}

		protected InvokeResult doInBackground(String... params) {
			// Any exception from the network call leaves this null, which onPostExecute reports as
			// a generic failure.
			InvokeResult resultData = null;
			try {
				// resetnpswText equals npswText here, since checkEditText required them to match.
				resultData = accountNetBiz.resSetEPwd(originText,
						resetnpswText);
			} catch (Exception e) {
			}
			return resultData;
		}

		protected void onPostExecute(InvokeResult result) {
			dismissLoading();
			if (null == result) {
				showToast("修改失败");
			} else {
				try {
					// A null returnObject, bad JSON or a missing "success" key throws into the
					// catch and shows the failure toast; an empty string only dismisses loading
					// and shows nothing.
					String data = result.returnObject.toString();
					LogUtil.e("ReSetEPswActivity", data);
					if (!TextUtils.isEmpty(data)) {
						JSONObject json = new JSONObject(data);
						boolean success = json.getBoolean("success");
						if (success) {
							showDialog("温馨提示", "e帆网密码修改成功，请重新登录！",
									"", false, new DialogListener() {
										@Override
										public void otherButtonClick(
												Dialog dialog) {
											dialog.dismiss();
										}

										@Override
										public void okButtonClick(Dialog dialog) {
											dialog.dismiss();
											// Resets login state on the shared application object,
											// including the session cookie and the password error
											// counter, so the caller has to log in again.
											application.islogined = false;
											application.initMenu_Must = true;
											// 完成以后，清空当前设备sessionID缓存
											application.cookie = null;
											application.GBSSPwderrortimes = 0;
											application.hasPassGBSSpwd = false;
											mActivity.setResult(88);// 通知调用方需重新登录
											finish();
										}

										@Override
										public void cancelButtonClick(
												Dialog dialog) {
											dialog.dismiss();
										}
									}
							);

						} else {
							// The server's exceptionCode is shown as the message; an empty value
							// falls back to the generic text, and a missing key throws into the
							// catch with the same result.
							String exceptionCode = json.getString("exceptionCode");
							if (TextUtils.isEmpty(exceptionCode)) {
								showToast("修改失败");
							} else
								showToast(exceptionCode);

						}
					}
				} catch (Exception e) {
					showToast("修改失败");
				}
			}
		}
	}

	/**
	 * Uses showtips' enabled state as a retry switch: it is enabled only when fetching or parsing
	 * the policy failed.
	 */
	private class GetTipsTask extends AsyncTask<String, Void, InvokeResult> {

		protected void onPreExecute() {
			showLoading(false);
			// Disabling during the fetch stops a second tap from starting another request while
			// one is in flight.
			showtips.setEnabled(false);
		}

		protected InvokeResult doInBackground(String... params) {
			InvokeResult resultData = null;
			try {
				resultData = accountNetBiz.getTipsTask();
			} catch (Exception e) {
			}
			return resultData;
		}

		protected void onPostExecute(InvokeResult result) {
			dismissLoading();
			if (null == result) {
				showtips.setEnabled(true);
				showtips.setText("获取策略失败，点击刷新");
			} else {
				try {
					LogUtil.e("数据", result.returnObject.toString());
					String data = result.returnObject.toString();
					if (!TextUtils.isEmpty(data)) {
						JSONObject json = new JSONObject(data);
						boolean success = json.getBoolean("success");
						if (success) {
							// The tip text is returnObject.regexTips inside the JSON; an empty tip
							// shows "无策略" and leaves the view disabled, so no retry is offered.
							JSONObject tipsObject = json
									.getJSONObject("returnObject");
							String regexTips = tipsObject.getString("regexTips");
							if (!TextUtils.isEmpty(regexTips)) {
								showtips.setText(regexTips);
								showtips.setEnabled(false);
							} else {
								showtips.setText("无策略");
								showtips.setEnabled(false);
							}
						} else {
							showtips.setText("获取策略失败，点击刷新");
							showtips.setEnabled(true);
						}
					} else {
						showtips.setText("获取策略失败，点击刷新");
						showtips.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showtips.setText("获取策略失败，点击刷新");
					showtips.setEnabled(true);
				}
			}
		}
	}
}
