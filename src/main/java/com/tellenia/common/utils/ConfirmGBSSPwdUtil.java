/*
 * Asks the user for a business password before continuing, unless Application already records the
 * "password" auth type, in which case the callback succeeds at once. Otherwise a password dialog
 * is shown on the UI thread. On confirm, the input is encoded with ECBUtil and sent by runThread
 * on a background thread, and the result is passed back to the UI thread. Success resets the
 * shared error counter and calls the caller's callback. Each failure increments the counter; the
 * fifth clears the session fields, shows a session-timeout dialog and signals groupCallback with
 * code 89.
 */
package com.tellenia.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.ComfirmPswRequestParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.modules.home.ui.HomeGroupActivity;
import com.tellenia.modules.home.ui.SecondaryMenuActivity;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmGBSSPwdUtil
{
	/**
	 * The activity provides the UI thread and the dialog context, and application holds the shared
	 * login and error-count state.
	 */
	Activity mActivity;
	CommonDialog exitReminder;
	Application application;
	public LoadingDialog progressDialog;
	private CommonDialog mReloginDialog = null;

	public ConfirmGBSSPwdUtil(Activity mActivity)
	{
		this.mActivity = mActivity;
		application = (Application) mActivity.getApplication();
	}

	public void confirmBusinessPwd(final RequestCallback callback)
	{
		// On this path the callback runs synchronously on the caller's thread, and the error
		// counter is cleared.
		if (TextUtil.isValidate(application.authType) && "password".equals(application.authType))
		{
			callback.done(1, null);
			application.GBSSPwderrortimes = 0;
			application.hasPassGBSSpwd = true;
		}
		else
		{
			// The dialog is built on the UI thread, so callers may start the check from any
			// thread.
			mActivity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						exitReminder = new CommonDialog(mActivity, R.style.dialog, new IAlertDialogListener()
						{

							@Override
							public void okButtonClick(final Dialog dialog)
							{
								// A connection type of 0 is treated as offline; the dialog stays
								// open so the user can retry.
								if(application.getConnectedType(mActivity) == 0) {
									showToast("网络连接异常，请稍后再试！");
									return;
								}
								if (!TextUtils.isEmpty(exitReminder.edittext.getText()))
								{
									// An empty field shows a toast instead; otherwise the encoded
									// text is what gets sent.
									String ecbpwd = ECBUtil.enCodeECBByKey(exitReminder.edittext.getText().toString());
									
										// The loading dialog is not cancellable, so it stays up
										// until the result arrives.
										showLoading(false);
										runThread(ecbpwd, new RequestCallback()
										{
											@Override
											public void done(final int code, Object res)
											{
												// runThread calls back on its worker thread, so the
												// result is moved to the UI thread before any dialog
												// is touched.
												mActivity.runOnUiThread(new Runnable()
												{
													@Override
													public void run()
													{

														dismissLoading();
														if (code == 1)
														{
															dialog.dismiss();
															callback.done(1, null);
															application.GBSSPwderrortimes = 0;
															application.hasPassGBSSpwd = true;
															application.authType = "password";
														}
														else
														{
															application.GBSSPwderrortimes++;
															// The remaining attempts are 5 minus the counter;
															// after a second failure the counter is 2 and the
															// message offers 3 more tries.
															if (application.GBSSPwderrortimes < 5)
															{
																int i = 5 - application.GBSSPwderrortimes;
																exitReminder.setErrorTips("密码错误，您还可以输入" + i + "次。输错5次后，需要重新登录！");
															}
															else
															{
																// After five failures the session fields and the
																// counter are reset, and groupCallback receives 89.
																exitReminder.dismiss();
																showAuthenticationDialog();
																if (application != null)
																{
																	application.islogined = false;
																	application.initMenu_Must = true;
																	application.cookie = null;
																	application.GBSSPwderrortimes = 0;
																	application.hasPassGBSSpwd = false;
																}
																application.groupCallback.done(89, null);
															}
														}
													}
												});
											}
										});
									

								}
								else
								{
									showToast("请输入密码");
								}
							}

							@Override
							public void cancelButtonClick(Dialog dialog)
							{
									// Cancelling tells groupCallback with code 1 only when the
									// host is a top-level home screen.
									dialog.cancel();
									// 在一级页面时点击取消则返回到group最初界面
									if(mActivity instanceof HomeGroupActivity || mActivity instanceof HomeActivity)
										application.groupCallback.done(1, null);
							}
						});
						exitReminder.setTitle("请输入e帆网密码");
						exitReminder.ispassword(true);
						try
						{
							// Labels are parsed from a JSON array: two or more entries give ok and
							// cancel buttons, one gives a single button, and none shows a toast
							// and returns without showing the dialog.
							String btnTitles = "['确认','取消']";
							JSONArray jObject = new JSONArray(btnTitles);
							if (jObject.length() > 0)
							{
								String[] btnstxt = new String[jObject.length()];

								for (int i = 0; i < jObject.length(); i++)
								{
									btnstxt[i] = jObject.getString(i);
								}
								if (jObject.length() > 1)
								{
									exitReminder.setAlertBtnCount(true);
									exitReminder.setOkBtnText(btnstxt[0]);
									exitReminder.setCancelBtnText(btnstxt[1]);
								}
								else
								{
									exitReminder.setAlertBtnCount(false);
									exitReminder.setSingleBtnText(btnstxt[0]);
								}
							}
							else
							{
								showToast("参数存在错误");
								return;
							}
						}
						catch (JSONException e)
						{
							showToast("参数存在错误");
							e.printStackTrace();
						}

						// The message is empty and the dialog cannot be cancelled, so only its
						// buttons close it.
						exitReminder.setAlertMsg("");
						exitReminder.setCancelable(false);
						exitReminder.setCanceledOnTouchOutside(false);
						exitReminder.show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Reports through requestCallback on the worker thread: 1 when the body's success is true, -2
	 * when it is false, and -1 on a JSON error or a non-zero status.
	 */
	public void runThread(final String pwd, final RequestCallback requestCallback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpClientComponent clientComponent2 = HttpClientComponent.getInstance(mActivity);
				String baseUrl = AppConstants.URL_verifyGbssPwd;
				ComfirmPswRequestParam netEntity = new ComfirmPswRequestParam();
				netEntity.commonParam = UECCommonUtil.buildCommonParam(mActivity);
				netEntity.pwd = pwd;
				String versionRequest = JsonParser.object2Json(netEntity);
				InvokeResult Result = new InvokeResult();
				Result = clientComponent2.invokeNetMethod(baseUrl, versionRequest);
				if (Result.status.intValue() == 0)
				{
					try
					{
						JSONObject jbody = new JSONObject(Result.returnObject.toString());
						boolean success = jbody.getBoolean("success");
						if (success)
						{
							requestCallback.done(1, Result.returnObject.toString());
						}
						else
						{
							requestCallback.done(-2, Result.returnObject.toString());
						}
					}
					catch (JSONException e)
					{
						requestCallback.done(-1, Result.returnObject.toString());
					}
				}
				else
				{
					// Setting the counter to 5 makes the UI handler's increment reach 6, which is
					// not below 5, so a 302 always takes the session-reset path.
					if (Result.realcode == 302)
					{
						application.GBSSPwderrortimes = 5;
					}
					requestCallback.done(-1, Result.returnObject.toString());
				}

			}
		}).start();
	}

	public void showToast(final String txt)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(mActivity, txt, 200).show();
			}
		});
	}

	public void showLoading()
	{
		showLoading("" , true);
	}

	
	public void showLoading(boolean cancleable)
	{
		showLoading("" , cancleable);
	}
	
	/**
	 * The loading dialog is created once; the cancellable flag is applied only at creation, so
	 * later calls cannot change it.
	 */
	public void showLoading(String message, boolean cancleable)
	{
		try
		{
			if (progressDialog == null)
			{
				progressDialog = new LoadingDialog(mActivity);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(cancleable);
			}
			if (!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Does nothing if no loading dialog exists or it is hidden; exceptions are ignored.
	 */
	public void dismissLoading()
	{
		try
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The null and isShowing check stops a second relogin dialog from stacking on one already
	 * visible. Its only button clears the session fields, and for a SecondaryMenuActivity it also
	 * signals groupCallback with code 1.
	 */
	public void showAuthenticationDialog()
	{
		mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					if (mReloginDialog == null || !mReloginDialog.isShowing())
					{
						IAlertDialogListener alertDialogListener = new IAlertDialogListener()
						{

							@Override
							public void okButtonClick(Dialog dialog)
							{
								mReloginDialog.dismiss();
								if (application != null)
								{
									application.islogined = false;
									application.initMenu_Must = true;
									application.cookie = null;
									application.GBSSPwderrortimes = 0;
									application.hasPassGBSSpwd = false;
								}
								if (mActivity instanceof SecondaryMenuActivity){
									application.groupCallback.done(1, "");
								}
							}

							@Override
							public void cancelButtonClick(Dialog dialog)
							{

							}
						};
						mReloginDialog = new CommonDialog(mActivity, R.style.dialog, alertDialogListener);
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
		});
	}
}
