/*
 * Downloads one module zip on a background thread into the cache's download directory, with an
 * optional horizontal progress dialog. onPreExecute and onPostExecute handle the dialog first and
 * then call the empty hooks doPreExecuteWithoutDialog and doPostExecute, which subclasses
 * override. ThreadPlatformUtils also sets finish, and cancleUpdateThread is set from outside to
 * stop a running download.
 */
package com.tellenia.chameleon.phone.modules.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.network.ISSHttpClientComponent;

import java.io.File;

/**
 * Downloads a module's zip. Parameters: the download url and the module identifier. Result: the
 * zip's path, "" when the download failed, "no_space" when the zip does not fit on the device.
 */
public class DownloadFileAsyncTask extends AsyncTask<String, Integer, String> {

	/** Set once the task is done (or all downloads were stopped): it is not started again. */
	public boolean finish = false;
	/** Set when the user stopped the update: a download still running is cancelled. */
	public boolean cancleUpdateThread = false;

	protected final Context context;
	protected final CubeModule module;
	private boolean showProgressDialog = true;
	private boolean needProgressDialog = true;
	private ProgressDialog progressDialog;

	public DownloadFileAsyncTask(Context context, CubeModule module) {
		this.context = context;
		this.module = module;
	}

	/** Where the zip of a module is saved. */
	public static String getZipPath(String identifier) {
		return FileUtil.getFileCachePath() + "/download/" + identifier + ".zip";
	}

	public CubeModule getModule() {
		return module;
	}

	public void setShowProgressDialog(boolean show) {
		this.showProgressDialog = show;
	}

	public void setNeedProgressDialog(boolean need) {
		this.needProgressDialog = need;
	}

	@Override
	protected void onPreExecute() {
		// The dialog needs an Activity window; otherwise progressDialog stays null, and the
		// progress and finish steps skip it.
		if (showProgressDialog && needProgressDialog && context instanceof Activity) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.show();
		}
		doPreExecuteWithoutDialog();
	}

	/** The work before the download starts, apart from the progress dialog. */
	public void doPreExecuteWithoutDialog() {
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		String savePath = getZipPath(params[1]);
		File dir = new File(savePath).getParentFile();
		// getUsableSpace gives 0 for a path that does not exist, so the directory is created
		// before the space check.
		dir.mkdirs();
		// A size of 0 or less skips the check; a 50 MB zip with 20 MB free returns no_space before
		// any request is made.
		if (module != null && module.getSize() > 0 && dir.getUsableSpace() < module.getSize()) {
			return "no_space";
		}
		HttpClientComponent client = HttpClientComponent.getInstance(context);
		client.setDownloadProgressUpdateListener(new ISSHttpClientComponent.DownloadProgressUpdateListener() {
			@Override
			public void downloadProgressUpdate(long amount, long complete) {
				// The stop is noticed only at the next progress report; cancel(true) then leads to
				// onCancelled instead of onPostExecute.
				if (cancleUpdateThread) {
					cancel(true);
				}
				// For example, 3 MB of 12 MB gives 25. An unknown total gives -1, which
				// onProgressUpdate ignores.
				publishProgress(amount > 0 ? (int) (complete * 100 / amount) : -1);
			}
		});
		InvokeResult result = client.downloadFile(url, savePath);
		// Status 0 is the only success; any other status gives an empty string.
		return result.status == 0 ? savePath : "";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (progressDialog != null && progress[0] >= 0) {
			progressDialog.setProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		finish = true;
		doPostExecute(result);
	}

	@Override
	protected void onCancelled(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		finish = true;
	}

	/** The work after the download, given its result. */
	protected void doPostExecute(String result) {
	}
}
