/*
 * Fragment version of the change-password form, shown inside MainTabActivity. onISSCreateView
 * inflates and wires the views and builds mPasswordBiz. Confirm runs the same field checks and
 * background request as the activity, but a successful change opens LoginActivity and finishes the
 * host. The back key and the cancel image both hide the keyboard and open a discard dialog whose
 * outcome depends on the "FromAssistantToModifyPassword" argument. loadTheme and onCleanTheme
 * share isLoadSkin, so skin backgrounds are removed only when they were applied.
 */
package com.tellenia.modules.assistant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.assistant.biz.ModifyPasswordBiz;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改密码
 * 
 */
public class ModifyPasswordFragment extends ISSFragmentEx {
	private ModifyPasswordBiz mPasswordBiz;
	private EditText mOldPasswordEt;
	private EditText mNewPasswordEt;
	private EditText mInputNewPasswordEt;
	private ImageView mCancleBtn;
	private Button mConfirmBtn;
	private RelativeLayout bgTitle;
	private ImageView imgBar;
	private TextView mTitileTv;
	private String TAG = ModifyPasswordFragment.class.getSimpleName();
	/**
	 * Set by loadTheme when skin drawables are applied; while it is false, onCleanTheme leaves the
	 * backgrounds alone.
	 */
	private boolean isLoadSkin = false;
	private void setTitle(){
		mTitileTv.setText(getResources().getString(R.string.change_password));
	}
	@Override
	public View onISSCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated against container without attaching, so the root's layout parameters follow the
		// container; the returned view is attached by the fragment host.
		View layout = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.assistant_change_password, container, false);
		
		bgTitle = (RelativeLayout) layout.findViewById(R.id.rl_order_title);
		imgBar = (ImageView) layout.findViewById(R.id.img_bar);
		mTitileTv = (TextView) layout.findViewById(R.id.title);
		
		mOldPasswordEt = (EditText) layout
				.findViewById(R.id.et_old_password);
		mNewPasswordEt = (EditText) layout
				.findViewById(R.id.et_new_password);
		mInputNewPasswordEt = (EditText) layout
				.findViewById(R.id.et_input_passwords_again);
		mConfirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(mConfirmBtnClickListener);
		
		mCancleBtn = (ImageView) layout.findViewById(R.id.cancel);
		mCancleBtn.setOnClickListener(mCancleBtnClickListener);

		
		// Built with the host activity and the inherited db field; modifyPasswordTask uses it for
		// the request.
		mPasswordBiz = new ModifyPasswordBiz(getActivity(), db);
		setTitle();
		return layout;
	}
	@Override
	public boolean onBackKeyUp() {
		// Hides the keyboard when a decor view exists, opens the discard dialog and returns true,
		// reporting the back key as handled.
		View view = getActivity().getWindow().peekDecorView();
		if (null != view) {
			InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		//返回，让用户选择是否需要退出密码修改
		showDialog();
		return true;
	}
	@Override
	public void onDestroy() {
		
			super.onDestroy();
	}
	private View.OnClickListener mConfirmBtnClickListener = new View.OnClickListener() {

		public void onClick(View arg0) {

			// Same ordered checks as the activity: the first failure toasts and stops, and only
			// when all pass are the old and new passwords sent, in that order.
			String oldPasswordSt = mOldPasswordEt.getText().toString();
			String newPasswordSt = mNewPasswordEt.getText().toString();
			String inputNewPasswordSt = mInputNewPasswordEt.getText()
					.toString();

			// 判断输入框是否输入完整信息
			if ((oldPasswordSt.equals("") && oldPasswordSt != null)) {
				ViewUtil.showShortToast(getActivity(), R.string.old_password_not_null);

			} else if (newPasswordSt.equals("") && newPasswordSt != null) {
				ViewUtil.showShortToast(getActivity(), R.string.new_password_not_null);

			} else if ((inputNewPasswordSt.equals("") && inputNewPasswordSt != null)) {
				ViewUtil.showShortToast(getActivity(), R.string.input_password_not_null);
			}
			// 判断2次新密码输入是否一致
			else if (!inputNewPasswordSt.equals(newPasswordSt)) {
				ViewUtil.showShortToast(getActivity(), R.string.input_password_again_wrong);
			}
			// 判断新密码与原密码是否一致
			else if (oldPasswordSt.equals(newPasswordSt)) {
				ViewUtil.showShortToast(getActivity(), R.string.new_pwd_old_pws_same);
			} else {                                                     
				modifyPasswordTask task = new modifyPasswordTask(
						getActivity());
				task.execute(new String[] { oldPasswordSt, newPasswordSt });
			}
		}
	};

	@Override
	public void onResume() {
		// On each resume, the host's back background and navigation bar are hidden; the bar is
		// shown again only when the arguments carry FromAssistantToModifyPassword set to true. The
		// cast needs the host to be MainTabActivity.
		super.onResume();
		Bundle bundle = getArguments();
		MainTabActivity activity = (MainTabActivity) getActivity();
		if (activity != null) {
			activity.hideBackBackground();
            activity.hideNavigateBar();
		}
		
		if (bundle != null) {
			if (bundle.getBoolean("FromAssistantToModifyPassword", false)) {
				activity.showNavigateBar();
			}
		}
	}
	/**
	 * Same request flow as the activity's task; only the success branch differs.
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
			// The log line below dereferences the result, so ModifyPassword must return a non-null
			// InvokeResult.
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
			// Status 0 means returnObject is JSON with an int "result" and a string "msg"; result
			// 0 is success, and other values toast msg. A non-zero status toasts returnObject as a
			// String; JSON errors are only printed.
			if (result.status == 0) {
				try {
					JSONObject jsonObj = new JSONObject(String.valueOf(result.returnObject));
					int returnResult = jsonObj.getInt("result");
					String returnMsg = jsonObj.getString("msg");
					if (returnResult == 0) {
						// 修改密码成功后，跳转到登录界面
						Activity activity = getActivity();
						if (activity != null) {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							// Login is started before the host finishes, and the toast uses the
							// finishing activity as its context.
							activity.startActivity(intent);
							activity.finish();
							ViewUtil.showShortToast(activity, R.string.modify_password_success);
						}
					} else {
						ViewUtil.showShortToast(getActivity(), String.valueOf(returnMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ViewUtil.showShortToast(getActivity(),
						(String) result.returnObject);
			}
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
	/**
	 * OK depends on the arguments: with none, it opens LoginActivity and finishes the host; with
	 * FromAssistantToModifyPassword true, it pops this fragment off MainTabActivity; with
	 * arguments lacking that flag, it only dismisses the dialog. Cancel just dismisses.
	 */
	private IAlertDialogListener listener = new IAlertDialogListener() {
		public void okButtonClick(Dialog dialog) {
			dialog.cancel();
			Bundle bundle = getArguments();
			if (bundle == null) {
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else {
				if (bundle.getBoolean("FromAssistantToModifyPassword", false)){
					MainTabActivity activity = (MainTabActivity)getActivity();
					if (activity != null) {
						activity.popFragment();
					}
				}
			}
		}

		public void cancelButtonClick(Dialog dialog) {
			dialog.cancel();
		}

	};
	private View.OnClickListener mCancleBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same steps as onBackKeyUp: hide the keyboard if the decor view exists, then ask
			// before leaving.
			View view = getActivity().getWindow().peekDecorView();
			if (null != view) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			showDialog();

		}

	};

	/**
	 * Cancelable two-button discard prompt with no checkbox; both answers go to listener.
	 */
	private void showDialog() {

		CommonDialog tip = new CommonDialog(getActivity(), R.style.dialog, listener);

		tip.setAlertMsg("您是否要放弃修改密码？");
		tip.setCancelable(true);
		tip.setAlertBtnCount(true);
		tip.setHaveCheckBox(false);
		tip.setCancelBtnText("取消");
		tip.setOkBtnText("确定");
		tip.show();
	}
	@Override
	public void loadTheme() {
		super.loadTheme();
		// Any theme whose file name is not "normal" replaces the title and bar backgrounds with
		// the theme's "bg_title" and "img_bar" drawables.
		ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
		if (!"normal".equals(them.getFileName())) {
			bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
			imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			isLoadSkin = true;
		}
	}

	@Override
	public void onCleanTheme() {
		super.onCleanTheme();
		// Clears the backgrounds only if loadTheme set them; each drawable's callback is also
		// cleared so it no longer refers to the view.
		if (isLoadSkin) {
			Drawable drawable = bgTitle.getBackground();
			if (drawable != null) {
				bgTitle.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}

			drawable = imgBar.getBackground();
			if (drawable != null) {
				imgBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}
}
