/*
 * Downloads an APK into a fixed cache file under a horizontal progress dialog, and installs it
 * only if its package name and signature set equal the running app's. downloadApk builds the
 * dialog and starts DownloadApkFileTask, which downloads on a worker thread through
 * HttpClientComponent and then posts a success or failure code to mHandler. The handler closes the
 * dialog and calls either updateApk, which launches the system installer, or downloadCanceled,
 * which shuts the component down, deletes the file and sets cancelDownload. The context must be an
 * Activity, since updateApk casts it in order to finish it.
 */
package com.tellenia.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.network.ISSHttpClientComponent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * app更新工具类
 */
public class UpdateUtil {

	/**
	 * Codes for mHandler's what field; onPostExecute sends success or failure, and a report
	 * message must carry an Integer percentage in obj.
	 */
	private final int MESSAGE_UPDATE_SUCESS = 0;

	private final int MESSAGE_UPDATE_FAILED = 1;

	private final int MESSAGE_UPDATE_REPORT = 2;

	/** 更新进度条 */
	private ProgressDialog mprogressDialog = null;

	private Context mContext = null;
	/** 要保存的文件路径 */
	private String filePath;

	/** apk文件 */
	private File file;

	/** httpclient操作组件 */
	private HttpClientComponent httpClientComponent = null;

	/** 是否取消下载 */
	private boolean cancelDownload = false;

	/** 消息处理事件 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates this object, so
		// these cases run on that thread, which must have a looper.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_UPDATE_SUCESS:
				mprogressDialog.cancel();
				updateApk();
				break;
			case MESSAGE_UPDATE_FAILED:
				mprogressDialog.cancel();
				downloadCanceled();
				break;
			case MESSAGE_UPDATE_REPORT:
				Integer progress = (Integer) msg.obj;
				mprogressDialog.setProgress(progress.intValue());
				break;
			}
		}
	};

	/**
	 * 下载文件进度显示异步任务
	 */
	class DownloadApkFileTask extends AsyncTask<String, Integer, InvokeResult> {
		private String url;

		protected void onPreExecute() {
			super.onPreExecute();
			mprogressDialog.show();
		};

		protected InvokeResult doInBackground(String... params) {
			url = params[0];
			httpClientComponent = HttpClientComponent.getInstance(mContext);
			httpClientComponent.setIgnoreAuthentication(true);
			httpClientComponent.setDownloadProgressUpdateListener(new ISSHttpClientComponent.DownloadProgressUpdateListener() {
				public void downloadProgressUpdate(long amount, long complete) {
					// Percentage of bytes done: 512 of 2048 gives 0.25 × 100 = 25.
					int downPosition = (int) (complete * 1f / amount * 100);
					DownloadApkFileTask.this.publishProgress(new Integer[] { downPosition });
				}
			});
			// onPostExecute reads status 0 as success, with the saved file's path in returnObject.
			InvokeResult invokeResult = httpClientComponent.downloadFile(url, filePath);
			return invokeResult;
		}

		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if(result.status == 0){
				file = new File(result.returnObject.toString());
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_SUCESS);
			}else{
				Toast.makeText(mContext, "网络连接异常，请稍后再试！",200).show();
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_FAILED);
			}
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mprogressDialog.setProgress(values[0]);
		};
	}

	/**
	 * 启动文件下载任务
	 * 
	 * @param url
	 */
	public void downloadData(String url) {
		// onPreExecute shows mprogressDialog, so downloadApk must have built it before this runs.
		new DownloadApkFileTask().execute(url);
	}

	/**
	 * 更新操作
	 */
	private void updateApk() {
		// file is set only after a successful download, and cancelDownload stops the install once
		// downloadCanceled has run on this instance.
		if (file != null && file.exists() && !cancelDownload) {
			if (!isSignedAsInstalledApp(file)) {
				downloadCanceled();
				return;
			}
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	/**
	 * 校验apk包名及签名与当前应用一致
	 */
	private boolean isSignedAsInstalledApp(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order is ignored: archive [A, B] matches installed [B, A], but
			// [A] does not match [A, B].
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 取消下载
	 */
	public void downloadCanceled() {
		// Uses the component stored by doInBackground, so the task must already have reached its
		// background step.
		httpClientComponent.shoutdown();
		if (file != null && file.exists()) {
			file.delete();
		}
		mprogressDialog.cancel();
		// Only ever set to true, so any later success on this instance skips installing.
		cancelDownload = true;
	}

	/**
	 * 下载程序并安装
	 * 
	 * @param url
	 */
	public void downloadApk(final Context context, final String url, final Handler handler) {
		String title = context.getString(R.string.dialog_down_load_title);
		mprogressDialog = new ProgressDialog(context);
		mprogressDialog.setTitle(title);
		mprogressDialog.setMessage(context.getString(R.string.dialog_wait));
		mprogressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mprogressDialog.setProgress(100);
		mprogressDialog.setIndeterminate(false);
		mprogressDialog.setCancelable(false);
		mprogressDialog.setCanceledOnTouchOutside(false);
		mprogressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					// Does not call downloadCanceled; it dismisses the dialog and sends what 114
					// to the caller's handler.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						handler.sendEmptyMessage(114);
					}
				});
		downloadData(url);
	}
	
	/**
	 * Field initializers and the instance block run before this body, so filePath is already built
	 * from the cache path.
	 */
	public UpdateUtil(Context context) {
		mContext = context;
    }
	
	/** 创建目录 */
	private String filePathDir = FileUtil.getFileCachePath();
	
	/** 创建下载apk路径 */
	{
		// Reads filePathDir, whose initializer sits above this block and runs first in textual
		// order; the fixed name means each download overwrites the last file.
		filePath =  filePathDir + File.separator + "tellenia.apk";
	}
}
