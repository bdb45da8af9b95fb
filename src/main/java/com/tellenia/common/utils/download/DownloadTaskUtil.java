/*
 * Builds ready-made listeners for DownloadTask. One opens a finished file or shows the failure
 * message in a toast. Another pushes progress into a ProgressBar and a TextView, but only while
 * each view's tag still equals the entity's URL. The prepare listener has an empty body.
 */
package com.tellenia.common.utils.download;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.common.utils.OpenFilesUtil;
import com.tellenia.common.utils.download.listener.CompleteListener;
import com.tellenia.common.utils.download.listener.PrepareListener;
import com.tellenia.common.utils.download.listener.UpdateProgressListener;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * 下载任务工具类，提供下载的相关信息
 */
public class DownloadTaskUtil {
	public static final String TAG = DownloadTaskUtil.class.getSimpleName();
	/**
	 * Global switch read on success: when false, finished files are not opened.
	 */
	public static boolean isDownloadOpen = true;

	/**
	 * 获取一个有默认下载操作的下载完成监听事件
	 * 
	 * @param context
	 *            当前Activity的Context对象
	 * @return 监听的下载完成的监听事件
	 */
	public static CompleteListener getDownloadCompleteListener(final Context context) {
		CompleteListener completeListener = new CompleteListener() {

			@Override
			public void onPostExecute(DownloadFileState downloadFileState) {
				// State 1 is what downloadSuccess sets; any other state, such as an error code,
				// takes the toast branch.
				if (downloadFileState.state == DownloadTask.AUTO_CHOOSE_FILE_PATH) {
					if (DownloadTaskUtil.isDownloadOpen) {
						Intent intent = OpenFilesUtil.openFile(downloadFileState.savePath);
						try {

							// A failure to start the activity, for example when no app handles the
							// intent, is logged and shown as a toast.
							context.startActivity(intent);
						} catch (Exception e) {
							LogUtil.e(TAG, e.toString());
							Toast.makeText(context, "打开文件格式不支持：", Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					LogUtil.d(TAG, downloadFileState.message);
					Toast.makeText(context, downloadFileState.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
		return completeListener;
	}

	/**
	 * 获取一个有默认下载操作的下载更新监听事件
	 * 
	 * @param downloadEntity
	 *            需要跟新的下载实体类
	 * @param progressBar
	 *            更新进度的进度条
	 * @param tv
	 *            更新当前更新大小显示的TextView
	 */
	public static UpdateProgressListener getUpdateProgressListener(final DownloadEntity downloadEntity, final ProgressBar progressBar, final TextView tv) {
		UpdateProgressListener updateProgressListener = new UpdateProgressListener() {

			@Override
			public void updatePercentage(int percentage) {

				// The tag check lets reused views, such as list rows, ignore updates for a URL
				// they no longer show; progressBar must be non-null because only its tag is
				// null-checked.
				if (progressBar.getTag() != null && downloadEntity.getUrl().equals(progressBar.getTag().toString())) {
					progressBar.setProgress(percentage);
				}

				// The percentage is stored in the entity even when the bar is not updated.
				downloadEntity.setPercentage(percentage);
			}

			@Override
			public void updateReadLength(long readLength) {
				// The TextView is optional; null skips the byte count.
				if (tv != null && tv.getTag() != null && downloadEntity.getUrl().equals(tv.getTag().toString())) {
					tv.setText("己下载：" + readLength + " bytes");
				}
			}
		};
		return updateProgressListener;
	}

	/**
	 * 获取默认下载之前的准备操作
	 * 
	 * @param downloadEntity
	 *            需要准备的下载实体类
	 */
	public static PrepareListener getPrepareListener(DownloadEntity downloadEntity) {
		PrepareListener prepareListener = new PrepareListener() {

			@Override
			public void onPrepareExecute(int fileSize, long usableSize) {
			}
		};

		return prepareListener;
	}

}
