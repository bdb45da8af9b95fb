/*
 * Lets the user unlock with a drawn gesture pattern, or leave for the normal login screen. onStart
 * decides on each start whether to show the pattern view or a prompt to set a pattern first. A
 * drawn pattern goes through the completion listener. A match clears the need-gesture-lock
 * preference and finishes. A miss counts toward a limit of five attempts, after which the user is
 * sent to LoginActivity. The forgot-password button first asks for confirmation through
 * alertDialog.
 */
package com.tellenia.modules.gestureslocus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.account.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description: 手势登录
 */
public class GestureslockMainActivity extends ISSBaseActivity {

	Button forgetpwd;
	Button normallogin;
	private LocusPassWordView lpwv;
	/**
	 * Wrong attempts so far; it starts at 0 and only rises on a mismatch.
	 */
	int errorcount; // 错误次数
	/**
	 * Kept so that the anonymous Runnable in alertDialog can pass the activity to CommonDialog.
	 */
	Activity mActivity;
	CommonDialog exitReminder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.gestureslocklogin_activity);
		lpwv = (LocusPassWordView) this.findViewById(R.id.mLocusPassWordView);
		forgetpwd = (Button) this.findViewById(R.id.forgetpwd);
		// 初始化监听器
		forgetpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog(new IAlertDialogListener() {

					@Override
					public void okButtonClick(Dialog dialog) {
						dialog.dismiss();
						// Confirming finishes this screen and opens login; cancelling only closes
						// the dialog and stays on the gesture screen.
						finish();
						gotologin();
					}

					@Override
					public void cancelButtonClick(Dialog dialog) {
						dialog.dismiss();
					}
				});

			}
		});
		normallogin = (Button) this.findViewById(R.id.normallogin);
		normallogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotologin();
				finish();
			}
		});
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {

				if (lpwv.verifyPassword(mPassword)) {// 验证成功
					// Clearing this preference to an empty string on success marks the gesture
					// lock as passed before the screen closes.
					TelleniaPreferenceManager.instance().setNeedGesturelock(
							getBaseContext(), "");
					finish();
				} else {
					// The count is checked before it is incremented. Misses one to four raise
					// errorcount to 1..4 and show 4..1 remaining chances. On the fifth miss
					// errorcount is already 4, so the user is redirected instead.
					if (errorcount >= 4) {
						showToast("密码错误5次，请重新登录!");
						finish();
						gotologin();
					} else {
						errorcount++;
						showToast("错误的密码,请重新输入!" + "剩余机会" + (5 - errorcount));
						// Marks the drawn pattern as wrong in the view so the user can draw again.
						lpwv.markError();
					}

				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		View noSetPassword = this.findViewById(R.id.tvNoSetPassword);
		TextView toastTv = (TextView) this.findViewById(R.id.login_toast);
		// This runs on every start, not only in onCreate, so visibility follows whether a pattern
		// is stored each time the screen becomes visible.
		if (lpwv.isPasswordEmpty()) {
			lpwv.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.VISIBLE);
			toastTv.setText("请先绘制手势密码");
			noSetPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							GestureslockMainActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
					// This screen finishes after opening SetPasswordActivity, so it is not left
					// underneath it.
					finish();
				}
			});
		} else {
			toastTv.setText("请输入手势密码");
			lpwv.setVisibility(View.VISIBLE);
			noSetPassword.setVisibility(View.GONE);
		}
	}

	public void gotologin() {
		Intent newIntent = new Intent();
		newIntent.setClass(getBaseContext(), LoginActivity.class);
		// With CLEAR_TOP, an existing LoginActivity in the task has the activities above it
		// removed, instead of a second copy being stacked.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Empty on purpose in effect: the back key is swallowed, so the screen can only be left by
	 * unlocking or through the two login buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void showToast(final String txt) {
		// Posting to the UI thread lets callers run on any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getBaseContext(), txt, 200).show();
			}
		});
	}

	/**
	 * Builds and shows the forgot-gesture confirmation dialog on the UI thread, with button labels
	 * parsed from a JSON array. Two or more labels give OK and Cancel buttons, and one label gives
	 * a single button. An empty array shows a toast and returns without showing the dialog. A
	 * parse error shows the toast but still shows the dialog with default buttons. The callbacks
	 * go to the given listener.
	 */
	public void alertDialog(final IAlertDialogListener li) {
		runOnUiThread(new Runnable() {
			private String btnTitles;

			@Override
			public void run() {
				try {
					// The field holds only the most recently built dialog.
					exitReminder = new CommonDialog(mActivity, R.style.dialog,
							li);
					exitReminder.setTitle("温馨提示");
					try {
						btnTitles = "['确认','取消']";
						JSONArray jObject = new JSONArray(btnTitles);
						if (jObject.length() > 0) {
							String[] btnstxt = new String[jObject.length()];
							for (int i = 0; i < jObject.length(); i++) {
								btnstxt[i] = jObject.getString(i);
							}
							if (jObject.length() > 1) {
								exitReminder.setAlertBtnCount(true);
								exitReminder.setOkBtnText(btnstxt[0]);
								exitReminder.setCancelBtnText(btnstxt[1]);
							} else {
								exitReminder.setAlertBtnCount(false);
								exitReminder.setSingleBtnText(btnstxt[0]);
							}
						} else {
							showToast("参数存在错误");
							return;
						}
					} catch (JSONException e) {
						showToast("参数存在错误");
						e.printStackTrace();
					}
					exitReminder.setAlertMsg("忘记手势密码，需要重新登录。");
					exitReminder.setCancelable(true);
					// Back can dismiss the dialog, but touches outside it cannot.
					exitReminder.setCanceledOnTouchOutside(false);
					exitReminder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
