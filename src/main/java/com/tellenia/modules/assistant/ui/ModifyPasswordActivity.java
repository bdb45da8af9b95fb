/*
 * Activity form for changing the password. onCreate inflates the change-password layout, wires the
 * buttons and builds mPasswordBiz. On confirm, the three fields are checked and modifyPasswordTask
 * is run; its doInBackground calls ModifyPasswordBiz.ModifyPassword, and onPostExecute handles the
 * JSON reply. The back area hides the soft keyboard and opens a confirmation dialog whose OK
 * button closes the activity. A successful change also closes it.
 */
package com.tellenia.modules.assistant.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.assistant.biz.ModifyPasswordBiz;
import com.iss.ua.common.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改密码
 * 
 */
public class ModifyPasswordActivity extends ISSBaseActivity {
	/**
	 * Built in onCreate from this activity and the inherited db field; modifyPasswordTask uses it
	 * for the password request.
	 */
	private ModifyPasswordBiz mPasswordBiz;
	private EditText mOldPasswordEt;
	private EditText mNewPasswordEt;
	private EditText mInputNewPasswordEt;
	private Button mConfirmBtn;
	private RelativeLayout bgTitle;
	private TextView mTitileTv;
	/**
	 * Uses ModifyPasswordFragment's simple name, so this activity and the fragment log under the
	 * same tag.
	 */
	private String TAG = ModifyPasswordFragment.class.getSimpleName();
	private boolean isLoadSkin = false;
	LinearLayout login_btn_back;
	/**
	 * Answer handler for the discard dialog: OK dismisses it and finishes the activity, dropping
	 * any typed input; cancel only dismisses it and leaves the form as it was.
	 */
	private IAlertDialogListener listener = new IAlertDialogListener() {
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();
			ModifyPasswordActivity.this.finish();
		}
		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}
	};
	private void setTitle(){
		mTitileTv.setText(getResources().getString(R.string.change_password));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the root's XML layout parameters are dropped; the view is
		// attached by setContentView below.
		View layout = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.assistant_change_password, null);
		
		bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
		mTitileTv = (TextView) layout.findViewById(R.id.title);
		
		mOldPasswordEt = (EditText) layout
				.findViewById(R.id.et_old_password);
		mNewPasswordEt = (EditText) layout
				.findViewById(R.id.et_new_password);
		mInputNewPasswordEt = (EditText) layout
				.findViewById(R.id.et_input_passwords_again);
		mConfirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(mConfirmBtnClickListener);
		
		login_btn_back = (LinearLayout)layout.findViewById(R.id.login_btn_back);
		// The back area does not close the screen directly; it hides the keyboard and asks for
		// confirmation through showDialog.
		login_btn_back.setOnClickListener(mCancleBtnClickListener);

		
		mPasswordBiz = new ModifyPasswordBiz(this, db);
		setTitle();
		setContentView(layout);
		
		setAllFont();
	}
	/**
	 * Shows a cancelable two-button dialog without a checkbox asking whether to give up the
	 * change; the answer goes to listener.
	 */
	private void showDialog() {

		CommonDialog tip = new CommonDialog(this, R.style.dialog, listener);

		tip.setAlertMsg("您是否要放弃修改密码？");
		tip.setCancelable(true);
		tip.setAlertBtnCount(true);
		tip.setHaveCheckBox(false);
		tip.setCancelBtnText("取消");
		tip.setOkBtnText("确定");
		tip.show();
	}
	private View.OnClickListener mConfirmBtnClickListener = new View.OnClickListener() {

		// Checks run in order, and the first failure shows a toast and stops: empty old, empty
		// new, empty repeat, repeat differs from new, new equals old. Example: old "abc", new
		// "xyz", repeat "xyw" fails the repeat check; old "abc" with new and repeat "abc" fails
		// the last check.
		public void onClick(View arg0) {

			String oldPasswordSt = mOldPasswordEt.getText().toString();
			String newPasswordSt = mNewPasswordEt.getText().toString();
			String inputNewPasswordSt = mInputNewPasswordEt.getText()
					.toString();

			// 判断输入框是否输入完整信息
			if ((oldPasswordSt.equals("") && oldPasswordSt != null)) {
				ViewUtil.showShortToast(getBaseContext(), R.string.old_password_not_null);

			} else if (newPasswordSt.equals("") && newPasswordSt != null) {
				ViewUtil.showShortToast(getBaseContext(), R.string.new_password_not_null);

			} else if ((inputNewPasswordSt.equals("") && inputNewPasswordSt != null)) {
				ViewUtil.showShortToast(getBaseContext(), R.string.input_password_not_null);
			}
			// 判断2次新密码输入是否一致
			else if (!inputNewPasswordSt.equals(newPasswordSt)) {
				ViewUtil.showShortToast(getBaseContext(), R.string.input_password_again_wrong);
			}
			// 判断新密码与原密码是否一致
			else if (oldPasswordSt.equals(newPasswordSt)) {
				ViewUtil.showShortToast(getBaseContext(), R.string.new_pwd_old_pws_same);
			} else {                                                     
				modifyPasswordTask task = new modifyPasswordTask(
						getBaseContext());
				// The array order matters: index 0 is the old password and index 1 the new one,
				// passed on as-is to ModifyPassword.
				task.execute(new String[] { oldPasswordSt, newPasswordSt });
			}
		}
	};

	/**
	 * Runs the password change request in doInBackground and reports the outcome with toasts in
	 * onPostExecute; each confirm click builds a new task.
	 */
	private class modifyPasswordTask extends
	UIAsyncTask<String, Integer, InvokeResult> {
		InvokeResult result;


		public modifyPasswordTask(Context context) {
			super(context);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected InvokeResult doInBackground(String... params) {
			Log.e(TAG, "doInBackground begin ");
			// The result is kept in the field and returned; the log line below dereferences it, so
			// ModifyPassword must return a non-null InvokeResult.
			result = mPasswordBiz.ModifyPassword(params);
			Log.e(TAG, "返回结果：" + result.returnObject);
			Log.e(TAG, "doInBackground end ");
			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void updateProgress(Integer entity) {

		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(InvokeResult result) {
			// Status 0 means the call itself went through and returnObject is JSON text with an
			// int "result" and a string "msg"; result 0 is success, and any other value shows msg.
			// A non-zero status instead shows returnObject, which must then be a String. A
			// JSONException is only printed, with no toast.
			if (result.status == 0) {
				try {
					JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// 修改密码成功后，关闭当前界面
						finish();
						ViewUtil.showShortToast(getBaseContext(), R.string.modify_password_success);
					} else {
						ViewUtil.showShortToast(getBaseContext(), String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ViewUtil.showShortToast(getBaseContext(),
						(String) result.returnObject);
			}
			// The base handling runs after the reply has been shown.
			super.onPostExecute(result);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onUserCancel() {
			LogUtil.d(TAG, "用户取消");
		}
	}
	private View.OnClickListener mCancleBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// peekDecorView returns null before the window's decor exists, so the keyboard is
			// hidden only when there is a window to take the token from.
			View view = getWindow().peekDecorView();
			if (null != view) {
				InputMethodManager inputmanger = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			showDialog();

		}

	};
}
