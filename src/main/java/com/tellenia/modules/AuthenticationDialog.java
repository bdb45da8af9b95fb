/*
 * Shows one non-cancellable session-timeout dialog when a broadcast with the authentication-failed
 * action arrives, but only while the stored context is one of three home activities. A
 * process-wide singleton keeps the context from the latest getInstance call, so the dialog
 * attaches to whichever activity called last. The receiver is registered on the application
 * context, and a flag makes registering and unregistering happen once each. Pressing OK clears
 * login state on the Application, sets a result on the activity, notifies groupCallback and lets
 * the next broadcast show a dialog again.
 */
package com.tellenia.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.home.ui.SecondaryMenuActivity;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * 
 * 未登录session失效&无权限按钮提示对话框
 *
 */
public class AuthenticationDialog {
	
	 Application application;
	 private String TAG = AuthenticationDialog.class.getSimpleName();
	private static AuthenticationDialog authentication = null;
	
	private Context context = null;
	
	/**
	 * True from the moment a dialog is shown until its OK button is pressed; while true, further
	 * broadcasts show nothing.
	 */
	private boolean isShowing = false;
	
	/**
	 * Tracks whether mBroadCastReceiver is currently registered with the application context.
	 */
	private boolean regeditBoardcast = false;
	private AuthenticationDialog(Context context){
		this.context = context;
	}
	
	/**
	 * Only the first call creates the instance, but every call replaces its context, so the most
	 * recent caller is the activity checked and used to build the dialog.
	 */
	public static AuthenticationDialog getInstance(Context context){
		
		if(authentication == null){
			authentication = new AuthenticationDialog(context);
		}
		authentication.setContext(context);
		return authentication;
	}
	
	public void setContext(Context context){
		// The cast throws ClassCastException unless the application context is this app's
		// Application subclass.
		application = (Application) context.getApplicationContext();
		this.context = context;
	}
	
	/**
	 * Registering on the application context lets the receiver outlive the calling activity; the
	 * flag makes repeated calls do nothing.
	 */
	public void regeditBoardcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
		if(!regeditBoardcast){
			context.getApplicationContext().registerReceiver(mBroadCastReceiver, intentFilter);
			regeditBoardcast = true;
		}
		
	}
	/**
	 * Unlike regeditBoardcast, registers without consulting the flag, then sets it.
	 */
	public void regeditBoardcast1(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
			context.getApplicationContext().registerReceiver(mBroadCastReceiver, intentFilter);
			regeditBoardcast = true;
	}
	public void unregeditBoardcast(){
		// Unregistering only when the flag is set avoids the IllegalArgumentException Android
		// throws for a receiver that is not registered.
		if(regeditBoardcast){
			context.getApplicationContext().unregisterReceiver(mBroadCastReceiver);
			regeditBoardcast = false;
		}
		
	}
	
	private CommonDialog mReloginDialog = null;
	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			LogUtil.d(TAG, "received broadcast:" + action);
			if (BroadcastConstants.BOARDCAST_AUTHENTICATION_NO.equals(action)) {
				authenticationFailedBoardcast(intent);
			}

		}
	};
	/**
	 * 未登录/无权限对话框弹出
	 */
	private void authenticationFailedBoardcast(Intent intent) {
		Log.d("authCheck", "receive authentication failed boardcast.ShowFlag="
				+ isShowing);
		// Broadcasts that arrive while the stored context is not an activity, or is another
		// activity, are dropped.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			if (activity instanceof HomeGroupActivity || activity instanceof HomeActivity || activity instanceof SecondaryMenuActivity) {
				if (!isShowing) {
					// Any earlier dialog is dismissed and discarded before a new one is built.
					if (mReloginDialog != null) {
						if (mReloginDialog.isShowing()) {
							mReloginDialog.dismiss();
						}
						mReloginDialog = null;
					}
					IAlertDialogListener alertDialogListener = new IAlertDialogListener() {

						@Override
						public void okButtonClick(Dialog dialog) {
							mReloginDialog.dismiss();
							// Clearing the flag here is what allows the next authentication-failed
							// broadcast to show a dialog.
							isShowing = false;
							if (application != null) {
								application.islogined = false;
								application.initMenu_Must = true;
								application.cookie = null;
								application.GBSSPwderrortimes = 0;
								application.hasPassGBSSpwd = false ;
							}
							
							// The activity gets result code 88 and groupCallback receives 89 with
							// null data.
							activity.setResult(88);
							application.groupCallback.done(89,null);
							mReloginDialog = null;
						}

						@Override
						public void cancelButtonClick(Dialog dialog) {
						}
					};
					mReloginDialog = new CommonDialog(context, R.style.dialog,
							alertDialogListener);
					mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
					mReloginDialog.setAlertBtnCount(false);
					mReloginDialog.setCanceledOnTouchOutside(false);
					mReloginDialog.setCancelable(false);
					mReloginDialog.setSingleBtnText(context
							.getString(R.string.dialog_ok));
					// An exception from show() is ignored, and isShowing is still set to true
					// below.
					try {
						mReloginDialog.show();
					} catch (Exception e) {
						
					}
					isShowing = true;
				}
			}

		}
		
		

	}

	
	

}
