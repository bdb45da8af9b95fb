/*
 * Runs the bulk module-update dialog. The constructor strips the common module from the display
 * list. showUpdateDialog registers a receiver for the progress broadcast and shows a dialog
 * listing the modules, with upgrade-now and later buttons and a don't-prompt-again check box.
 * Upgrading rewrites each module's download URL and starts ModuleUpdateMethod. Progress broadcasts
 * then drive the progress bar until success, failure or network loss closes the dialog and
 * unregisters the receiver. The callback gets code 2 for success and 1 otherwise.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.CheckNetworkUtil;
import com.tellenia.moduleupdate.CubeApplication;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AllModuleUpdate_Util {

	Context mContext;
	CommonViewDialog mYdialog;

	ArrayList<CubeModule> checkModuleUpdate;
	ArrayList<CubeModule> forshow;

	AllModuleUpdate_Adapter adapter;

	ModuleUpdateMethod moduleUpdateControl;
	Application application;


	RequestCallback finishBack;

	TextView tipstext;

	public AllModuleUpdate_Util(Context mCon, ArrayList<CubeModule> checkModuleUpdate,  ArrayList<CubeModule> forshow) {
		mContext = mCon;
		application =(Application) mContext.getApplicationContext();
		this.checkModuleUpdate = checkModuleUpdate;
		this.forshow = forshow;
		// Only forshow is filtered, and checkModuleUpdate is left as passed, so the upgrade set
		// may include a module the dialog does not list.
		removeCommon();
	}

	public void showUpdateDialog(RequestCallback backMethod) {
		finishBack = backMethod;

		IntentFilter updateIntent = new IntentFilter();
		updateIntent.addAction("com.welcome.UpdateDialogProgress");
		// The receiver stays registered through the download. cancelButtonClick and the success,
		// failure and offline branches of the receiver unregister it.
		mContext.registerReceiver(updateBroadcast, updateIntent);
		mYdialog = new CommonViewDialog(mContext);
		View layView = LayoutInflater.from(mContext).inflate(R.layout.view_allmoduleupdate_list,null);
		ListView listView = (ListView) layView.findViewById(R.id.listforudpate);
		
		adapter = new AllModuleUpdate_Adapter(mContext, forshow);
		listView.setAdapter(adapter);

		mYdialog.setMainView(layView,200);
		String[] buttons = { "马上升级", "稍后再说" };
		mYdialog.setTitle("升级提示");
		
		mYdialog.setBtns(dialogListener, buttons);
		mYdialog.showCheckBox(true);
		mYdialog.setCheckText(mContext.getString(R.string.no_longer_prompt));

		mYdialog.show();
	}
	
	
	
	

	/**
	 * 监听
	 */
	DialogListener dialogListener = new DialogListener() {
		
		@Override
		public void okButtonClick(Dialog dialog) {
			// With the box ticked, status 1 is saved whichever button is pressed; all three
			// handlers do this.
			if (mYdialog.getCheckBoxState()) {
				TelleniaPreferenceManager.instance().saveUpdateAllTrafficStatus(mContext, 1);
			}
			if(CheckNetworkUtil.checkNetWork(mContext)){//网络正常才执行这部分操作
			// The dialog stays open during the download: the upgrade button is hidden and the
			// second button is relabelled to cancel the upgrade.
			if (mYdialog.button1 != null) {
				mYdialog.button1.setVisibility(View.GONE);
				mYdialog.setCancleRADIUS();
				mYdialog.button2.setText("取消升级");
				int size = checkModuleUpdate.size();
				for (int i = 0; i < size; i++) {
					CubeModule bean = checkModuleUpdate.get(i);
					// The URL joins the app's download base, the module identifier and the encoded
					// build with no separators.
					bean.setDownloadUrl(AppUtils.getDownloadUrl(mContext)
							+ bean.getIdentifier() + ECBUtil.enCodeBuildWithTag(bean.getBuild()));

					bean.setModuleType(4);
					bean.mustbeupdate = true;

				}

				// A new ModuleUpdateMethod is created per press and kept, so cancel and the
				// receiver can stop its update thread.
				moduleUpdateControl = new ModuleUpdateMethod(mContext);
				moduleUpdateControl.upgradeModule(checkModuleUpdate);

			}} else {
				showToast("网络连接异常，请稍后再试！");
			}
		}
		
		@Override
		public void otherButtonClick(Dialog dialog) {
			if (mYdialog.getCheckBoxState()) {
				TelleniaPreferenceManager.instance().saveUpdateAllTrafficStatus(mContext, 1);
			}
			dialog.dismiss();
		}
		
		@Override
		public void cancelButtonClick(Dialog dialog) {
			if (mYdialog.getCheckBoxState()) {
				TelleniaPreferenceManager.instance().saveUpdateAllTrafficStatus(mContext, 1);
			}
			if (updateBroadcast != null)
				mContext.unregisterReceiver(updateBroadcast);
			dialog.dismiss();
			// Empties the application-wide downloadMap as well as stopping this dialog's update
			// thread.
			CubeApplication.getInstance(mContext).downloadMap.clear();
			if (moduleUpdateControl != null)
				moduleUpdateControl.cancleUpdateThread();
			if (finishBack != null) {
				// Code 1 marks an ended-without-success outcome; only the success branch sends 2.
				finishBack.done(1, null);
			}
		}
	};
	

	public boolean isShowing() {
		if (mYdialog != null && mYdialog.isShowing()) {
			return true;
		}
		return false;
	}

	public void showToast(String txt) {
		Toast.makeText(mContext, txt, 200).show();
	}

	
	BroadcastReceiver updateBroadcast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			try {
				if (action == "com.welcome.UpdateDialogProgress") {
					// With connected type 0, the dialog closes with the network-error toast and
					// the callback gets 1. The receiver is unregistered only if the dialog was
					// still showing.
					if (application.getConnectedType(mContext) == 0) {
						if (mYdialog != null && mYdialog.isShowing()) {
							mYdialog.dismiss();
							if (moduleUpdateControl != null)
								moduleUpdateControl.cancleUpdateThread();
							checkModuleUpdate.clear();
							showToast("网络连接异常，请稍后再试！");

							if (updateBroadcast != null) {
								mContext.unregisterReceiver(updateBroadcast);
							}
						}
						if (finishBack != null) {
							finishBack.done(1, null);
						}
					} else {
						String Identifier = intent
								.getStringExtra("identifier");
						intent.getStringExtra("mainModule");
						String name = intent.getStringExtra("name");
						int progress = intent.getIntExtra("progress", 0);
						// A missing states extra defaults to 7, which takes the failure branch
						// below.
						int states = intent.getIntExtra("states", 7);
						if (states == 5) {
							// Progress is capped before display: 101 or more shows 100, exactly
							// 100 shows 99, and lower values pass through, e.g. 150 -> 100, 100 ->
							// 99, 42 -> 42.
							if(progress>=101){
								mYdialog.updateProgress(100);
							}else if(progress>99){
								mYdialog.updateProgress(99);
							}else{
								mYdialog.updateProgress(progress);
							}
							
							if (!TextUtils.isEmpty(name)) {
								mYdialog.updateText("下载" + name + "中...");
							} else {
								mYdialog.updateText("下载" + Identifier + "中...");
							}
							LogUtil.e("下载信息", name + "," + Identifier +":"+progress );
						} else if (states == 2) {
							mYdialog.dismiss();
							showToast("升级成功!");
							checkModuleUpdate.clear();

							if (updateBroadcast != null) {
								mContext.unregisterReceiver(updateBroadcast);
							}
							if (finishBack != null) {
								finishBack.done(2, null);
							}

						} else if (states == 7) {
							if (mYdialog != null && mYdialog.isShowing()) {
								mYdialog.cancel();
							}
							// The failure toast names the identifier when no module name was sent.
							name = TextUtils.isEmpty(name) ? Identifier : name;
							String errormsg = intent.getStringExtra("errormsg");
							showToast("升级失败:" + name + ",原因:" + errormsg);

							if (updateBroadcast != null) {
								mContext.unregisterReceiver(updateBroadcast);
							}
							if (finishBack != null) {
								finishBack.done(1, null);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception while handling a broadcast reports code 1 but leaves the dialog
				// and receiver as they were.
				if (finishBack != null) {
					finishBack.done(1, null);
				}
			}

		}
	};
	
	/**
	 * Edits forshow in place through its iterator, so the caller's list also loses the entry.
	 * Removing through the iterator avoids ConcurrentModificationException during the loop.
	 */
	public void removeCommon() {
		Iterator<CubeModule> iterator = forshow.iterator();
		while (iterator.hasNext()) {
			CubeModule c = iterator.next();
			if (!TextUtils.isEmpty(c.getIdentifier())) {
				// Drops the module whose identifier is exactly com.tellenia.common; modules with
				// an empty identifier are kept.
				if (c.getIdentifier().equals("com.tellenia.common")) {
					iterator.remove();
				}
			}
		}
	}

}
