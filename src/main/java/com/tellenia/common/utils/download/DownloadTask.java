/*
 * Wraps one download: the DownloadRunnable it builds reports back by posting messages to an
 * Android Handler, and the handler turns those messages into callbacks on three listener lists.
 * The handler is created without a Looper, so messages are handled on the thread that constructs
 * the task. Completion and failure first remove the task from DownloadTaskManager, which can start
 * the next waiting task, and then notify and clear the completion listeners. A cancelled task also
 * has its saved record and cache wiped when it fails.
 */
package com.tellenia.common.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tellenia.common.utils.download.listener.CompleteListener;
import com.tellenia.common.utils.download.listener.PrepareListener;
import com.tellenia.common.utils.download.listener.UpdateProgressListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 基本职责：维护一个任务
 */
public class DownloadTask {
	/**
	 * 文件保存名称无效，可以自动选择的
	 */
	public static final int AUTO_CHOOSE_FILE_PATH = 1;
	/**
	 * 文件保存名称不可以自动选择为一个路径
	 */
	public static final int NOT_AUTO_CHOOSE_FILE_PATH = 0;

	/**
	 * 下载文件的错误信息提示
	 */
	public static final String DOWNLOAD_FAIL_HINT_MSG = "下载失败";

	/**
	 * 下载文件的成功提示信息
	 */
	public static final String DOWNLOAD_SUCCESS_HINT_MSG = "下载成功";

	/**
	 * 下载任务的文件大小错误
	 */
	public static final int STATE_FILE_SIZE_ERROR = 41;

	/**
	 * 下载文件存放在内存
	 */
	public static final int ISMEMORY = 1;
	/**
	 * 下载文件不存放在内存
	 */
	public static final int NOTMEMORY = 0;

	public static final int DOWNLOAD_TASK_PREPAER = 43;// 准备下载开始

	public static final int DOWNLOAD_TASK_PROGRESSUPDATE = 44;// 更新下载进度

	public static final int DOWNLOAD_TASK_COMPLETE = 47;// 下载完成

	/**
	 * Has the same value as DOWNLOAD_UPDATE_LENGTH, so a message with code 54 is handled by the
	 * update-length case of the handler.
	 */
	public static final int DOWNLOAD_TASK_CANCEL_REMOVE_CACHE = 54;// 清除 取消的缓存

	// socket超时
	public static final int STATE_SOCKET_TIMEOUT = 45;
	// 文件重命令失败
	public static final int STATE_RENAME_FAIL = 48;

	// 自己停止
	public static final int STATE_STOP_BY_SELF = 46;

	// URL出错
	public static final int DOWNLOAD_URL_ERROR = 49;

	// 更新已下载长度
	public static final int DOWNLOAD_UPDATE_LENGTH = 54;
	
	/**
	 * These status codes have no case of their own in the handler, so a message carrying one is
	 * handled as a failure and stored as the entity status.
	 */
	public final static int STATE_NO_NETWORK = 40;
	// 下载状态
	public  final static int STATE_ENOUGH_FREE_SPACE_ON_MEMORY = 42;
	/**
	 * Has the same value as DOWNLOAD_TASK_PREPAER, so a message with code 43 is handled as the
	 * prepare step.
	 */
	public  final static int STATE_ENOUGH_FREE_SPACE_ON_SDCARD = 43;
	public  final static int DOWNLOAD_CLIENTPROTOCOL_ERROR = 50;
	public final static int OTHER_ERROR = 53;
	public final static int IOEXCEPTION_ERROR = 51;

	// 非法的状态
	public static final int ILLEGALSTATE_ERROR = 52;



	
	/**
	 * Completion and prepare listeners are cleared after they are notified, so each added listener
	 * fires once; progress listeners are kept for the life of the task.
	 */
	private ArrayList<CompleteListener> completeListeners = new ArrayList<CompleteListener>();
	private ArrayList<PrepareListener> prepareListeners = new ArrayList<PrepareListener>();
	private ArrayList<UpdateProgressListener> updateProgressListeners = new ArrayList<UpdateProgressListener>();

	private DownloadEntity mDownloadEntity;

	/**
	 * Changed only through setCancel; when true, downloadFail also wipes the persisted entity and
	 * the cached file.
	 */
	private boolean isCancel = false;

	/**
	 * 执行下载任务
	 */
	public DownloadRunnable mDownloadRunnable;

	/**
	 * The runnable receives this handler in the constructor, and the messages it posts are
	 * dispatched here on the constructing thread's Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_TASK_PREPAER:
				// 下载开始之前的操作主要用于获取文件的长度
				downloadPrepare();
				break;
			case DOWNLOAD_TASK_PROGRESSUPDATE:
				// 更新下载进度
				updateProgress(msg.arg1);
				break;
			case DOWNLOAD_TASK_COMPLETE:
				// 下载完成
				try {
					// Removing the task first frees a running slot before listeners run; an
					// exception from the manager is only printed, so listeners are still notified.
					DownloadTaskManager.getInstance(mContext).removeDownloadComplete(DownloadTask.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				downloadSuccess();
				break;
			case DOWNLOAD_UPDATE_LENGTH:
				// 更新已下载长度
				Long readLength = (Long) msg.obj;
				updateReadLength(readLength);
				break;
			default:
				// Any code without its own case, for example STATE_SOCKET_TIMEOUT 45, is recorded
				// as the entity status and passed to completion listeners as the error code.
				mDownloadEntity.setStatus(msg.what);
				try {
					DownloadTaskManager.getInstance(mContext).removeDownloadComplete(DownloadTask.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				downloadFail(msg.what);
				break;
			}
		}

	};

	private Context mContext;

	public DownloadTask(Context context, DownloadEntity entity) {
		mDownloadEntity = entity;
		this.mContext = context;
		mDownloadRunnable = new DownloadRunnable(context, entity, handler);
	}

	public void addDownloadTaskCompleteListener(CompleteListener completeListener) {
		completeListeners.add(completeListener);
	}

	public void downloadFail(int errorCode) {

		// Reset runs before the completion listeners, so progress listeners see 0 percent and 0
		// bytes before the failure is reported.
		if (isCancel) {
			resetDownloadTask(mContext, mDownloadEntity);
		}

		for (CompleteListener listener : completeListeners) {
			DownloadFileState fileState = new DownloadFileState();
			fileState.state = errorCode;
			fileState.message = DOWNLOAD_FAIL_HINT_MSG;
			listener.onPostExecute(fileState);
		}
		completeListeners.clear();
	}

	/**
	 * Deletes the persisted entity and its cached file, then pushes 0 percent and 0 bytes to the
	 * progress listeners.
	 */
	public void resetDownloadTask(Context mContext, DownloadEntity downloadEntity) {
		DownloadFileUtil.removeDownloadEntity(mContext, downloadEntity);

		DownloadFileUtil.removeFileCache(downloadEntity);

		// 更新进度条
		updateProgress(0);

		// 更新进度
		updateReadLength(0l);
	}

	public void downloadSuccess() {
		for (CompleteListener listener : completeListeners) {
			DownloadFileState fileState = new DownloadFileState();
			fileState.message = DOWNLOAD_SUCCESS_HINT_MSG;
			fileState.state = AUTO_CHOOSE_FILE_PATH;
			// State 1 is what DownloadTaskUtil's listener treats as success. For example, save dir
			// /sdcard/dl and name a.pdf give savePath /sdcard/dl/a.pdf.
			fileState.savePath = new File(mDownloadEntity.getSaveDirPath(), mDownloadEntity.getSaveFileName()).getPath();
			listener.onPostExecute(fileState);
		}
		completeListeners.clear();
	}

	public void addDownloadTaskPrepareListener(PrepareListener prepareListener) {
		this.prepareListeners.add(prepareListener);
	}

	public void addDownloadTaskProgressUpdateListener(UpdateProgressListener updateProgressListener) {
		this.updateProgressListeners.add(updateProgressListener);
		// Unless the runnable's percentage is -1, the new listener gets the current value at once,
		// on the caller's thread, instead of waiting for the next progress message.
		if (mDownloadRunnable.percentage != -1) {
			updateProgress(mDownloadRunnable.percentage);
		}
	}

	private void updateProgress(int percentage) {
		for (UpdateProgressListener updateProgressListener : this.updateProgressListeners) {
			updateProgressListener.updatePercentage(percentage);
		}
	}

	private void updateReadLength(Long readLength) {
		for (UpdateProgressListener updateProgressListener : this.updateProgressListeners) {
			updateProgressListener.updateReadLength(readLength);
		}
	}

	public DownloadEntity getDownloadEntity() {
		return mDownloadEntity;
	}

	private void downloadPrepare() {
		for (PrepareListener prepareListener : this.prepareListeners) {
			// The entity's stored percentage is passed as both arguments.
			prepareListener.onPrepareExecute(this.mDownloadEntity.getPercentage(), this.mDownloadEntity.getPercentage());
		}
		prepareListeners.clear();
	}

	/**
	 * 停止
	 * 
	 * @param isStop
	 *            true 表示停止任务
	 */
	public void setIsStop(boolean isStop) {
		mDownloadRunnable.setStop(isStop);
	}

	/**
	 * 设置任务是否为取消的,true 表示人为取消,取消的任务失败时会清除缓存
	 * 
	 * @param isCancel
	 *            true 表示取消任务
	 */
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * Returns the live list, so changes the caller makes change who receives updates.
	 */
	public ArrayList<UpdateProgressListener> getUpdateProgressListeners() {
		return updateProgressListeners;
	}

	public void setUpdateProgressListeners(ArrayList<UpdateProgressListener> updateProgressListeners) {
		this.updateProgressListeners = updateProgressListeners;
	}

	public ArrayList<CompleteListener> getCompleteListeners() {
		return completeListeners;
	}

	public void setCompleteListeners(ArrayList<CompleteListener> completeListeners) {
		this.completeListeners = completeListeners;
	}

}
