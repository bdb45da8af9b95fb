/*
 * Shows a dialog describing a module install or upgrade, starts the download when the user
 * confirms, and follows its progress through a broadcast receiver. showUpdateDialog picks the
 * module (possibly a dependency of the requested one), registers updateBroadcast, inflates the
 * view and fills the shared widget fields bar, tipstext and precenttext, which updateProgress and
 * the receiver later use. The ok button starts ModuleUpdateMethod, and broadcasts then move the
 * progress bar, or close the dialog on completion, error or lost connection. The text of the
 * second button doubles as state: it tells the cancel handlers whether a download has started.
 * setNewInstall must be called before showUpdateDialog.
 */
package com.tellenia.common.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.CheckNetworkUtil;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Silences the lint warning about the SimpleDateFormat in showUpdateDialog, which is built without
 * an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class ModuleDetailDialog {

	Context mContext;
	RequestCallback cancleBack;
	/**
	 * Called with result code 1 when the update completes or when the user picks "稍后再说".
	 */
	RequestCallback finishBack;
	Application application;
	/**
	 * Module the dialog downloads and tracks; showUpdateDialog may set it to a dependency instead
	 * of the requested module.
	 */
	CubeModule cModule;
	/**
	 * Chooses install or upgrade wording and the flag saved to preferences; it is read when the
	 * dialog is built and again when ok is clicked.
	 */
	boolean isNewInstall;

	/**
	 * The Application cast assumes the app's Application class is
	 * com.tellenia.chameleon.Application; any other type throws ClassCastException here.
	 */
	public ModuleDetailDialog(Context context) {
		mContext = context;
		application = (Application) mContext.getApplicationContext();

		// Field initializers run before the constructor body, so defaultImg declared below already
		// holds the drawable id here.
		options = new DisplayImageOptions.Builder()
				.showStubImage(defaultImg).showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg).build();
	}

	int defaultImg = R.drawable.comm_default_loading_image;
	protected DisplayImageOptions options;
	protected AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in only the first time its URI loads during this object's life; later loads
	 * of the same URI appear without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * contains() on this list scans linearly, so the cost grows with the number of distinct
		 * icon URIs shown.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 提示框
	CommonViewDialog mYdialog;
	// 模块控制
	ModuleUpdateMethod moduleUpdateControl;

	ProgressBar bar;
	TextView tipstext;
	TextView precenttext;

	/**
	 * Confirmation asked before cancelling a running download; it is rebuilt on each request and
	 * also closed when the main dialog is dismissed.
	 */
	private CommonViewDialog cancelComfirmDialog;

	// 新提示框按钮设置
	DialogListener dialogListener = new DialogListener() {

		@Override
		public void otherButtonClick(Dialog dialog) {
			dialog.cancel();
		}

		@Override
		public void okButtonClick(Dialog dialog) {
			if (CheckNetworkUtil.checkNetWork(mContext)) {
				// Hiding the ok button stops a second start, and relabelling the other button to a
				// cancel label makes cancelButtonClick ask for confirmation from then on.
				if (mYdialog.button1 != null) {
					mYdialog.button1.setVisibility(View.GONE);
					mYdialog.setCancleRADIUS();
					if (isNewInstall) {
						mYdialog.button2.setText("取消安装");
						// Stores false for a first install and true for an upgrade.
						TelleniaPreferenceManager.instance().saveIsUpdateModule(
								mContext, false);
					} else {
						mYdialog.button2.setText("取消升级");
						TelleniaPreferenceManager.instance().saveIsUpdateModule(
								mContext, true);
					}

					moduleUpdateControl = new ModuleUpdateMethod(mContext);
					cModule.mustbeupdate = true;
					moduleUpdateControl.upgradeModule(cModule);
				}

			} else {
				Toast.makeText(mContext, "网络连接异常，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void cancelButtonClick(Dialog dialog) {
			// Before ok is pressed the second button shows one of the three decline labels, so the
			// dialog simply closes; only "稍后再说", used for hidden modules, reports to finishBack.
			// After ok its label is a cancel label, so a confirmation dialog appears instead.
			if ("不需要".equals(mYdialog.button2.getText().toString())||"不用,谢谢".equals(mYdialog.button2.getText().toString())||"稍后再说".equals(mYdialog.button2.getText().toString())) {
				dialog.dismiss();
				if("稍后再说".equals(mYdialog.button2.getText().toString())){
					if(finishBack!=null){
						finishBack.done(1, "稍后再说");
					}
				}
			} else {
				buildCancelDialog();
				cancelComfirmDialog.show();
			}
		}

	};

	/**
	 * Returns false until showUpdateDialog has created the dialog.
	 */
	public boolean isShowing() {
		if (mYdialog != null && mYdialog.isShowing()) {
			return true;
		}
		return false;
	}

	/** 更新广播通知 */
	BroadcastReceiver updateBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction() == "com.selnotro.module_process") {
				// A connection type of 0 is handled as a network failure, with the same toast as
				// the offline ok click. Cleanup runs only while the dialog is showing.
				if (application.getConnectedType(mContext) == 0) {

					if (mYdialog != null && mYdialog.isShowing()) {
						mYdialog.dismiss();
						if (moduleUpdateControl != null) {
							moduleUpdateControl.cancleUpdateThread();
						}
						Toast.makeText(mContext, "网络连接异常，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						if (updateBroadcast != null) {
							mContext.unregisterReceiver(updateBroadcast);
						}
					}
				} else {
					String Identifier = intent.getStringExtra("identifier");
					String mainModule = intent.getStringExtra("mainModule");
					String name = intent.getStringExtra("name");

					// A missing states extra defaults to 7, so such a broadcast takes the error
					// branch below.
					int progress = intent.getIntExtra("progress", 0);
					int states = intent.getIntExtra("states", 7);

					if (states == 5) {// 下载中
						// Only progress for the tracked module moves the bar; the label prefers
						// the display name and falls back to the identifier.
						if (mainModule.equals(cModule.getIdentifier())) {
							cModule.setProgress(progress);
							if (!TextUtils.isEmpty(name)) {
								updateProgress(name);
							}else{
								updateProgress(Identifier);
							}
						}
					} else if (states == 2) {// 更新完成
						// Completion hides the bar, then closes the dialog and reports code 1 with
						// no payload, but only if the dialog is still showing.
						bar.setVisibility(View.GONE);
						if (mYdialog != null && mYdialog.isShowing()) {
							mYdialog.cancel();
							if(finishBack!=null){
								finishBack.done(1, null);
							}
						}
					}else if(states == 7){
						// Error state: stops the download thread, shows the module name (or
						// identifier) with the error message from the broadcast, and unregisters
						// the receiver.
						if (mYdialog != null && mYdialog.isShowing()) {//错误
							mYdialog.dismiss();
							if (moduleUpdateControl != null) {
								moduleUpdateControl.cancleUpdateThread();
							}
							if (TextUtils.isEmpty(name)) {
								name = Identifier;
							}
							String errormsg = intent.getStringExtra("errormsg");
							Toast.makeText(mContext, "升级失败:" + name + ",原因:"+errormsg,
									Toast.LENGTH_SHORT).show();
							if (updateBroadcast != null) {
								mContext.unregisterReceiver(updateBroadcast);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 新提示框
	 * 
	 * @param bean
	 */
	public void showUpdateDialog(HomeFuncEntity bean) {
		// sourceModule keeps the requested module, so the name, hidden flag and restart checkbox
		// below refer to it even when cModule is replaced by a dependency.
		cModule = application.getCubeModuleWithUpdate(bean.uri);
		
		final CubeModule sourceModule = cModule;
		
		// 除类型1、2外，先检查依赖模块
		if (cModule.needupdatetype != 1 && cModule.needupdatetype != 2) {
			ArrayList<CubeModule> dependslist = AppUtils.checkDependsModule(mContext, bean.uri);
			if (dependslist != null && dependslist.size()>0) {
				cModule = dependslist.get(0);
			}else {
				Log.e("Module","检测依赖模块失败....");
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selnotro.module_process");
		// Registered on every call; it is unregistered on cancel, error, lost connection or a
		// confirmed cancel.
		mContext.registerReceiver(updateBroadcast, intentFilter);

		Log.d("toString",
				cModule.getDiscription() == null ? "" : cModule
						.getDiscription());

		// Closing the main dialog also closes any open cancel confirmation.
		mYdialog = new CommonViewDialog(
		 mContext){
			@Override
			public void dismiss() {
				super.dismiss();
				if(cancelComfirmDialog!=null){
					cancelComfirmDialog.dismiss();
				}
			}
		};

	
		View cancel_view = LayoutInflater.from(mContext).inflate(R.layout.view_modulesupdatedialog, null);
		ImageView icon = (ImageView) cancel_view.findViewById(R.id.update_moduleicon);
		bar = (ProgressBar) cancel_view.findViewById(R.id.progressBar_download);
		TextView module_name = (TextView) cancel_view.findViewById(R.id.update_modulesname);
		tipstext = (TextView) cancel_view.findViewById(R.id.tipstext); // 下载提示
		precenttext = (TextView) cancel_view.findViewById(R.id.precenttext);
		TextView moduleversion = (TextView) cancel_view.findViewById(R.id.update_modulesversion);
		// 更新详情
		TextView detailcontent = (TextView) cancel_view.findViewById(R.id.update_detailcontent);
		// 是否必须更新
		TextView mustupdate_tips = (TextView) cancel_view.findViewById(R.id.mustupdate_tips);
		TextView update_time = (TextView) cancel_view.findViewById(R.id.update_time);
		CheckBox restart_app_tip = (CheckBox) cancel_view.findViewById(R.id.restart_app_tip);
		try {
			String iconUrl = "";
			// URIs starting with "http" are used as is, and others get the server domain
			// prepended. A null attributes or iconUri lands in the catch, so the dialog still
			// shows without an icon.
			if(bean.attributes.iconUri.startsWith("http")){
				iconUrl = bean.attributes.iconUri;
			}else{
				iconUrl = AppConstants.URL_DOMAIN_EMCS+ bean.attributes.iconUri;
			}
			ImageLoader.getInstance().displayImage(iconUrl, icon, options, animateFirstListener);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(sourceModule.getName()))
			module_name.setText(sourceModule.getName());
		// Version, release note and date are shown only when no dependency replaced the module;
		// otherwise version and description are cleared.
		if (sourceModule ==cModule) {
			if (!TextUtils.isEmpty(cModule.getVersion()))
				moduleversion.setText("最新版本:"+cModule.getVersion());
			if (!TextUtils.isEmpty(cModule.getReleaseNote())) {
				detailcontent.setText("应用描述:"+cModule.getReleaseNote());
			}
			// createdAt is epoch milliseconds shown as yyyy-MM-dd; 0 or negative leaves the date
			// field unset.
			if(cModule.createdAt>0){
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(cModule.createdAt);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				update_time.setText("更新时间:"+format.format(calendar.getTime()));
			}
		} else {
			moduleversion.setText("");
			detailcontent.setText("");
		}
		mYdialog.setMainView(cancel_view);

		
		// The first entry labels the ok button; the second is the label cancelButtonClick compares
		// against.
		String BtnsText[] = new String[] { "", "" };
		mYdialog.showTitle(true);
		
		if (isNewInstall) {//首次安装
			mYdialog.setTitle2("模块详情");
			mustupdate_tips.setText("请进行首次安装，随即可以使用！");
			BtnsText = new String[] { "下载安装", "不需要" };
		}else{
			mYdialog.setTitle2("升级提示");
			if (sourceModule!=null) {
				// Visible modules offer "不用,谢谢". Hidden ones offer "稍后再说" plus a checkbox that
				// records a restart reminder.
				if (!sourceModule.isHidden()) {
					BtnsText = new String[] { "马上升级", "不用,谢谢" };
					mustupdate_tips.setText("有重要功能升级，请先进行安装！");
				} else {
					BtnsText = new String[] { "马上升级", "稍后再说" };
					restart_app_tip.setVisibility(View.VISIBLE);
					mustupdate_tips.setText("有功能升级，如体验可马上安装！");
					restart_app_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
							// Stores 1 when checked and 0 when unchecked under the module
							// identifier, and skips identifiers that TextUtil.isValidate rejects.
							if (TextUtil.isValidate(sourceModule.getIdentifier())) {
								if (ischeck) {
									Application.application.restartAppTipMap.put(sourceModule.getIdentifier(), 1);
								}else {
									Application.application.restartAppTipMap.put(sourceModule.getIdentifier(), 0);
								}
								
							}
						}
					});
				}
			}
		}
		mYdialog.setBtns(dialogListener, BtnsText);

		// Closing through the dialog's cancel path unregisters the progress receiver.
		mYdialog.setonCancleBack(new RequestCallback() {

			@Override
			public void done(int resultCode, Object errorCode) {
				if (updateBroadcast != null) {
					mContext.unregisterReceiver(updateBroadcast);
				}
			}

		});

		// The back key cannot close it; only the buttons or a broadcast outcome do.
		mYdialog.setCancelable(false);
		mYdialog.show();

	}

	/**
	 * 更新模块下载进度
	 * 
	 * @param Name
	 */
	public void updateProgress(String Name) {
		// Reads the progress stored on cModule by the receiver. The label is clamped: 101 or more
		// shows "100%", exactly 100 shows "99%", and 45 shows "45%". Exceptions are caught, for
		// example when bar is still null because no dialog was built.
		try {
			if (cModule != null) {
				bar.setVisibility(View.VISIBLE);// 显示进度条
				bar.setIndeterminate(false);// 取消采用默认的无模式进度条
				tipstext.setText("下载"+Name+"中...");
				bar.setProgress(cModule.getProgress());
				if (cModule.getProgress()>=101) {
					precenttext.setText("100%");
				}else if (cModule.getProgress()>99) {
					precenttext.setText("99%");
				}else {
					precenttext.setText(cModule.getProgress()+"%");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wording depends on the second button's label ("取消升级" means an upgrade) and on whether the
	 * module is hidden. The catch keeps a failure from crashing the click handler.
	 */
	private void buildCancelDialog() {
		try {
			cancelComfirmDialog = new CommonViewDialog(mContext);

			TextView cancel_view = new TextView(mContext);
			cancel_view.setTextColor(Color.BLACK);
			if ("取消升级".equals(mYdialog.button2.getText().toString())) {
				if (!cModule.isHidden()) {
					cancel_view.setText("取消升级将不能使用该功能，确定取消吗？");
				} else {
					cancel_view.setText("取消升级会影响该功能的使用，确定取消吗？");
				}
			} else {
				cancel_view.setText("取消安装将不能使用该功能。确定取消安装吗？");
			}
			cancel_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			cancelComfirmDialog.setMainView(cancel_view);
			cancelComfirmDialog.setBtns(new DialogListener() {

				@Override
				public void otherButtonClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void okButtonClick(Dialog dialog) {
					// Confirming closes both dialogs, unregisters the receiver and stops any
					// running download thread.
					dialog.dismiss();
					mYdialog.dismiss();
					if (updateBroadcast != null) {
						mContext.unregisterReceiver(updateBroadcast);
					}
					if(moduleUpdateControl!=null){
						moduleUpdateControl.cancleUpdateThread();
					}
					if (cModule.isHidden()) {
						
					}
				}

				@Override
				public void cancelButtonClick(Dialog dialog) {
					dialog.dismiss();
				}
			}, "确定", "取消");
			cancelComfirmDialog.setTitle2("温馨提示");
			cancelComfirmDialog.setCancelable(true);
			cancelComfirmDialog.setCanceledOnTouchOutside(false);
			cancelComfirmDialog.cancleCallBack = new RequestCallback() {

				@Override
				public void done(int resultCode, Object errorCode) {

				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void setFinishBack(RequestCallback back){
		finishBack = back;
	}
	public void setCancleBack(RequestCallback back){
		cancleBack = back;
	}
	/**
	 * Must be set before showUpdateDialog, which reads it to pick the title, tips and button
	 * labels.
	 */
	public void setNewInstall(boolean isNewInstall){
		this.isNewInstall = isNewInstall;
	}
}
