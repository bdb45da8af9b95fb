/*
 * Shows the device's contacts with checkboxes and uploads the chosen ones to the server. onCreate
 * starts an AsyncTask that fills list through GetContractMember.getContact; onPostExecute then
 * attaches an adapter over that same list. checkAll and the row checkboxes both set isCheck on the
 * shared members. The confirm button gathers checked members, turns them into indexed form keys
 * and posts them on a worker thread. A true "success" in the response returns result 90 to the
 * caller, while a login redirect opens a relogin dialog that clears session state and goes home.
 */
package com.tellenia.modules.zoomphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractActivity extends ISSBaseActivity
{
	private ListView listView;
	private List<ContactMember> list;
	private List<ContactMember> listSelect;
	private ContactAdapter adapter;

	private Button sure;
	RelativeLayout relativeLayout1, titlecontainer;
	CommonDialog mReloginDialog;

	/**
	 * Set once the skin file is applied in onCreate; onDestroy checks it before releasing the
	 * title backgrounds.
	 */
	private boolean isLoadSkin = false;// 是否加载皮肤

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Note: 程序恢复标示的位置
		if (Application.isRecycled)
		{
			Application.reStart();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract);

		// Loading runs asynchronously, so list and adapter stay null until onPostExecute; clicking
		// confirm or select-all before then does nothing.
		loadContractData();

		// Filled only by the confirm button, from the members whose isCheck is true at that
		// moment.
		listSelect = new ArrayList<ContactMember>();

		listView = (ListView) findViewById(R.id.lv_contract);
		titlecontainer = (RelativeLayout) findViewById(R.id.titlecontainer);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		sure = (Button) findViewById(R.id.tv_sure);
		sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (list == null)
				{
					return;
				}
				// Cleared on each press so repeated presses do not add the same members twice.
				listSelect.clear();
				for (int i = 0; i < list.size(); i++)
				{
					ContactMember contactMember = list.get(i);
					if (contactMember.isCheck)
					{
						listSelect.add(contactMember);
					}
				}
				// Keys are indexed by position in the selection, not in the full list; if members
				// 2 and 5 are checked they become customerInfoVo[0] and customerInfoVo[1].
				JSONObject json = getSelectedContract(listSelect);
				uploadContacts2server(json, new RequestCallback()
				{
					@Override
					public void done(int code, Object res)
					{
						try
						{
							// A null response leaves the screen open with no result set.
							if (res == null)
							{
								return;
							}
							// The response text must parse as JSON with a boolean "success"; if it
							// is missing or unparsable, JSONException is caught below, and a false
							// value keeps the screen open.
							if (new JSONObject(res + "").getBoolean("success"))
							{
								Intent intent = new Intent();
								intent.putExtra("code", code);
								intent.putExtra("result", res + "");
								// The caller receives result code 90 with the request code and the
								// raw response string.
								setResult(90, intent);
								finish();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		});

		LinearLayout login_btn_back = (LinearLayout) this.findViewById(R.id.login_btn_back);
		login_btn_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				finish();
			}
		});
		ThemeInfoManger them = ThemeInfoManger.getInstance(ContractActivity.this);
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(ContractActivity.this);
		isLoadSkin = true;
		them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));

		try
		{
			// Title bars take their colour from the current skin; alpha 48 of 255 makes
			// relativeLayout1 a faint tint. Any exception from the skin lookup is swallowed,
			// leaving the layout's own backgrounds.
			int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
			titlecontainer.setBackgroundColor(titlecolor);

			relativeLayout1.setBackgroundColor(titlecolor);
			relativeLayout1.getBackground().setAlpha(48);
		}
		catch (Exception ex)
		{

		}

		setAllFont();// 设置全部字体
	}

	/**
	 * 加载手机通信录
	 */
	private void loadContractData()
	{
		new AsyncTask<Void, Void, List<ContactMember>>()
		{
			@Override
			protected void onPreExecute()
			{
				showLoading(true);
			}

			@SuppressWarnings("static-access")
			@Override
			protected List<ContactMember> doInBackground(Void... params)
			{
				// The result is stored in the field and null is returned, so onPostExecute reads
				// the field, not its argument.
				list = GetContractMember.getContact(mActivity);
				return null;
			}

			@Override
			protected void onPostExecute(List<ContactMember> result)
			{
				// The adapter shares this list instance, which is why flag changes made by
				// checkAll appear after notifyDataSetChanged.
				adapter = new ContactAdapter(mActivity, list);
				listView.setAdapter(adapter);
				dismissLoading();
			}
		}.execute();
	}

	/**
	 * 将选中的联系人转换为上传参数
	 * 
	 * @param list
	 * @return
	 */
	private JSONObject getSelectedContract(List<ContactMember> list)
	{
		JSONObject json = new JSONObject();
		for (int i = 0; i < list.size(); i++)
		{
			ContactMember contactMember = list.get(i);
			try
			{
				// fullName and firstName both carry the full contact name. groupName is never set
				// on ContactMember objects in this document, and org.json drops a key whose value
				// is null.
				json.put(getName(i, "fullName"), contactMember.contact_name);
				json.put(getName(i, "firstName"), contactMember.contact_name);
				json.put(getName(i, "mobile"), contactMember.contact_phone);
				json.put(getName(i, "groupName"), contactMember.groupName);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// An empty selection yields an empty object, which uploadContacts2server reports as zero
		// contacts without sending a request.
		return json;
	}

	/**
	 * 上传通信录到服务端
	 * 
	 * @param data
	 *            JSONObject
	 * @param callback
	 *            RequestCallback
	 */
	public void uploadContacts2server(final JSONObject data, final RequestCallback callback)
	{
		// A connection type of 0 only shows a toast: no request is made and the callback is never
		// called.
		if (application.getConnectedType(ContractActivity.this) == 0)
		{
			showToast("网络连接异常，请稍后再试！");
		}
		else
		{
			showLoading();
			// The request runs off the UI thread, so callback.done is also invoked on this worker
			// thread.
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						String baseUrl = AppConstants.URL_saveCustomerInfo;
						if (null != data && data.length() > 0)
						{
							HttpClientComponent clientComponent2 = HttpClientComponent
									.getInstance(ContractActivity.this);
							InvokeResult Result = new InvokeResult();
							Result = clientComponent2.invokeNetPost(baseUrl, data);

							// A login path in the response counts as an expired session: the
							// callback is skipped and the return happens before dismissLoading is
							// reached.
							if (Result.extendMessage != null
									&& Result.extendMessage.toString().contains("/login"))
							{
								showAuthenticationDialog();
								return;
							}

							// Both branches pass realcode and returnObject through unchanged; the
							// callback decides success from the response body.
							if (Result.realcode == 1)
							{
								callback.done(Result.realcode, Result.returnObject);
							}
							else
							{
								callback.done(Result.realcode, Result.returnObject);
							}
						}
						else
						{
							showToast("当前通信录数量为0");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// Any exception thrown by the request or by the callback ends up here.
						showToast("获取通信录失败");
					}
					// Reached after a completed call, an empty payload or an exception, but not
					// after the login redirect.
					dismissLoading();
				}
			}).start();
		}
	}

	/**
	 * 全选或取消全选联系人
	 * 
	 * @param v
	 */
	public void checkAll(View v)
	{
		// The checkbox's new state is applied to every member.
		CheckBox cb = (CheckBox) v;
		boolean checkAll = false;
		if (cb.isChecked())
		{
			checkAll = true;
		}
		else
		{
			checkAll = false;
		}
		// Before loading finishes, the box still toggles but no member changes.
		if (list == null || adapter == null)
		{
			return;
		}
		for (int i = 0; i < list.size(); i++)
		{
			ContactMember member = list.get(i);
			member.isCheck = checkAll;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds indexed form keys; getName(2, "mobile") gives "customerInfoVo[2].mobile".
	 */
	public String getName(int count, String laber)
	{
		String ParamLaber = "customerInfoVo";
		return ParamLaber + "[" + count + "]." + laber;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (isLoadSkin)
		{
			// Backgrounds are detached and the drawable's callback is cleared, so the skin
			// drawable no longer points back at these views.
			Drawable drawable = titlecontainer.getBackground();
			if (drawable != null)
			{
				// setBackground exists only from API 16; older devices use setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT >= 16)
				{
					titlecontainer.setBackground(null);
					relativeLayout1.setBackground(null);
				}
				else
				{
					titlecontainer.setBackgroundDrawable(null);
					relativeLayout1.setBackgroundDrawable(null);
				}
				drawable.setCallback(null);
			}
			isLoadSkin = false;
		}
	}
	

	/**
	 * 提示重新登录
	 */
	public void showAuthenticationDialog()
	{
		// Posted to the UI thread because the upload worker thread calls this method.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					IAlertDialogListener alertDialogListener = new IAlertDialogListener()
					{
						@Override
						public void okButtonClick(Dialog dialog)
						{
							// Logs the user out by resetting the shared session fields before
							// leaving.
							if (application != null)
							{
								// 注销，清理登录状态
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
						public void cancelButtonClick(Dialog dialog)
						{

						}
					};
					mReloginDialog = new CommonDialog(ContractActivity.this, R.style.dialog, alertDialogListener);
					mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
					mReloginDialog.setAlertBtnCount(false);
					// The dialog cannot be dismissed by outside touch or back, so the OK button is
					// the only way out.
					mReloginDialog.setCanceledOnTouchOutside(false);
					mReloginDialog.setCancelable(false);
					mReloginDialog.setSingleBtnText(ContractActivity.this.getString(R.string.dialog_ok));
					mReloginDialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Broadcasts the go-home action and finishes with result 88. It then finishes every tracked
	 * WebActivity or CubeAndroid instance and removes its entry from activitiesMap.
	 */
	private void goHome() {
		sendBroadcast(new Intent("com.tellenia.2.gohome"));
		setResult(88);
		finish();
		for (int i = 0; i < application.activitiesMap.size(); i++) {
			Map<String, Activity> activities = application.activitiesMap.get(i);
			for (String keyActivity : activities.keySet()) {
				Activity ac = activities.get(keyActivity);
				if ((ac instanceof WebActivity || ac instanceof CubeAndroid)) {
					ac.finish();
					activities.remove(keyActivity);
				}
			}
		}
	}
}
