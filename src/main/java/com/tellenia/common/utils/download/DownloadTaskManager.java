/*
 * Keeps a process-wide queue of download tasks keyed by URL: new tasks go into a waiting map, and
 * up to TASK_MAX_NUMBER at a time move into a running map and are handed to the shared thread
 * pool. The maps are static, and the singleton keeps the Context from its first initInstance or
 * getInstance call. Tasks leave the running map through removeDownloadComplete, which finish,
 * failure and stopDownload all call, and a removal starts the oldest waiting task. Stop and delete
 * look tasks up by URL, and delete also clears stored records of URLs that are no longer queued.
 */
package com.tellenia.common.utils.download;

import android.content.Context;

import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.download.listener.CompleteListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * 基本功能：维护所有提交的全局任务（系统范围任务总量为一个常数）， 维护一个全局线程池，用来处理所有的任务
 */
public class DownloadTaskManager {

	/**
	 * Caps the running map and also sizes the fixed thread pool, so at most two downloads run at
	 * once.
	 */
	public static final int TASK_MAX_NUMBER = 2;
	private static final String TAG = DownloadTaskManager.class.getSimpleName();
	private static LinkedHashMap<String, DownloadTask> runningTaskMap = new LinkedHashMap<String, DownloadTask>();
	private static LinkedHashMap<String, DownloadTask> waitingTaskMap = new LinkedHashMap<String, DownloadTask>();
	private static LinkedList<DownloadTask> downloadTasks = new LinkedList<DownloadTask>();
	private Context mContext;
	/**
	 * Read only by stopDownload; while true, the downloadTasks list search there is skipped.
	 */
	private static boolean downloadState = true;
	private static DownloadTaskManager mDownloadTaskManager;

	private DownloadTaskManager(Context mContext) {
		this.mContext = mContext;
	}

	// 初始化中的同步锁，只有在执行这个方法的时候才允许获取锁来lock这个类
	public synchronized static void initInstance(Context mContext) {
		if (mDownloadTaskManager == null) {
			mDownloadTaskManager = new DownloadTaskManager(mContext);
		}
	}

	// 获取这个类实例的方法，获取这个方法的时候既不允许执行initInstance方法也不允许执行其他的getInstance方法获取这把锁
	public synchronized static DownloadTaskManager getInstance(Context context) {
		// The first Context passed is kept; later calls return the same instance and ignore their
		// argument.
		initInstance(context);
		return mDownloadTaskManager;
	}

	/**
	 * 添加一个下载任务。
	 * 
	 * @param newDownloadEntity
	 *            需要存放的下载任务信息的实体类
	 * @param completeListener
	 *            监听下载结束操作的监听事件
	 * @return 返回一个下载任务对象
	 */
	public synchronized DownloadTask startDownload(DownloadEntity newDownloadEntity, CompleteListener completeListener) {

		DownloadTask downloadTask = createDownloadTask(newDownloadEntity, completeListener);

		// An entity already marked complete (status 47) is reported as a success at once and is
		// never queued.
		if (newDownloadEntity.getStatus() == DownloadTask.DOWNLOAD_TASK_COMPLETE) {
			downloadTask.downloadSuccess();

		} else if (getDownloadTask(downloadTask.getDownloadEntity().getUrl()) == null) {
			// A URL already running or waiting is not queued again; its existing task is returned,
			// and the new listener is not attached to it.
			this.waitingTaskMap.put(newDownloadEntity.getUrl(), downloadTask);
			executeNextDownloadTask();
		}
		return downloadTask;
	}

	/**
	 * 检测是否有已下载完成的文件记录
	 * 
	 * @param url
	 * @return
	 */
	public synchronized boolean findDownloadFile(String url) {
		boolean result = false;
		// Returns true only for a valid URL whose saved entity has the complete status.
		if (TextUtil.isValidate(url)) {
			DownloadEntity entity = DownloadFileUtil.findDownloadEntity(mContext, url);

			if (entity != null && entity.getStatus() == DownloadTask.DOWNLOAD_TASK_COMPLETE) {

				result = true;

			}
		}
		return result;
	}

	/**
	 * 根据下载实体创建一个任务对象
	 * 
	 * @param newDownloadEntity
	 *            需要存放的下载任务信息的实体类
	 * @param completeListener
	 *            监听下载结束操作的监听事件
	 * @return 返回创建的下载任务对象
	 */
	public DownloadTask createDownloadTask(DownloadEntity newDownloadEntity, CompleteListener completeListener) {
		// Reuses the queued task for this URL; only a new task gets the listener and has its
		// entity saved.
		DownloadTask downloadTask = getDownloadTask(newDownloadEntity.getUrl());
		if (downloadTask == null) {
			downloadTask = new DownloadTask(mContext, newDownloadEntity);
			if (completeListener != null) {
				downloadTask.addDownloadTaskCompleteListener(completeListener);
			}
			DownloadFileUtil.saveDownloadEntity(mContext, newDownloadEntity);
		}
		return downloadTask;
	}

	private synchronized void executeNextDownloadTask() {

		// Starts at most one task per call, taking the first key in insertion order. Example: with
		// one running and waiting A then B, A starts and the running count reaches 2, so B waits
		// for the next removal.
		if (runningTaskMap.size() < TASK_MAX_NUMBER) {
			Set<String> keys = waitingTaskMap.keySet();
			Iterator<String> iterator = keys.iterator();
			if (iterator.hasNext()) {
				String newkey = iterator.next();
				DownloadTask newDownloadTask = waitingTaskMap.get(newkey);
				DownloadThreadPoolManager.getInstance().execute(newDownloadTask.mDownloadRunnable);
				runningTaskMap.put(newkey, newDownloadTask);
				waitingTaskMap.remove(newkey);
			}
		}
	}

	/**
	 * 根据下载实体的Url，获取对应的下载任务
	 * 
	 * @param url
	 *            下载的URL
	 * @return 返回下载的任务对象
	 */
	public DownloadTask getDownloadTask(String url) {
		// Locks on the TAG string, not on the manager instance that the synchronized methods lock.
		synchronized (TAG) {
			DownloadTask downloadTask = runningTaskMap.get(url);
			if (downloadTask == null) {
				downloadTask = waitingTaskMap.get(url);
			}
			return downloadTask;
		}

	}

	/**
	 * 根据下载任务删除正在执行的任务，一般在下载任务完成之后触发
	 * 
	 * @param downloadTask
	 *            下载任务对象
	 */
	public void removeDownloadComplete(DownloadTask downloadTask) {
		String key = downloadTask.getDownloadEntity().getUrl();
		DownloadTask runingTask = runningTaskMap.get(key);
		// The identity check removes only this exact task object; a different task mapped to the
		// same URL keeps running and nothing new is started.
		if (runingTask == downloadTask) {
			runningTaskMap.remove(key);
			executeNextDownloadTask();
		}
	}

	/**
	 * 下载停止
	 * 
	 * @param downloadEntity
	 *            需要停止的下载任务信息的实体类
	 */
	public synchronized void stopDownload(DownloadEntity downloadEntity) {
		// With downloadState false, the search removes the first task whose entity is the same
		// object and returns without touching the maps.
		if (!downloadState) {
			for (int i = 0; i < downloadTasks.size(); i++) {
				if (downloadTasks.get(i).getDownloadEntity() == downloadEntity) {
					downloadTasks.remove(i);
					return;
				}
			}
		}

		DownloadTask downloadTask = runningTaskMap.get(downloadEntity.getUrl());
		if (null != downloadTask) {
			// Sets the runnable's stop flag and frees the slot at once, which can start the next
			// waiting task.
			downloadTask.setIsStop(true);
			removeDownloadComplete(downloadTask);
		} else {
			// Reached when the URL is not running. A waiting task is removed from
			// waitingTaskMap and reported as stopped.
			downloadTask = waitingTaskMap.remove(downloadEntity.getUrl());
			if (null != downloadTask) {
				downloadTask.setIsStop(true);
				downloadTask.downloadFail(DownloadTask.STATE_STOP_BY_SELF);
			}
		}
	}

	/**
	 * 删除一个下载任务
	 * 
	 * @param downloadEntity
	 *            需要删除的下载任务信息的实体类
	 */
	public void deleteDownload(DownloadEntity downloadEntity) {
		DownloadTask downloadTask = getDownloadTask(downloadEntity.getUrl());
		if (downloadTask != null) {
			// For a queued task only flags are set; its record and cache are wiped later by
			// downloadFail, when the task reports a failure with isCancel true.
			downloadTask.setCancel(true);
			downloadTask.setIsStop(true);
		} else {
			// With no queued task, the stored record and cached file are removed directly if a
			// record exists.
			DownloadEntity entity = DownloadFileUtil.getDownloadEntity(downloadEntity.getUrl());
			if (entity != null) {
				DownloadFileUtil.removeDownloadEntity(mContext, downloadEntity);
				DownloadFileUtil.removeFileCache(downloadEntity);
			}
		}
	}
}
