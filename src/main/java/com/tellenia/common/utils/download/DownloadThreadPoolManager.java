/*
 * Lazily creates one process-wide fixed pool of TASK_MAX_NUMBER threads and runs each submitted
 * download runnable on it; runnables beyond the thread count wait in the pool's queue.
 */
package com.tellenia.common.utils.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadThreadPoolManager {
	private static DownloadThreadPoolManager mThreadPoolManager;
	private ExecutorService mThreadPool;

	private DownloadThreadPoolManager() {
		int coreCount = DownloadTaskManager.TASK_MAX_NUMBER;
		mThreadPool = Executors.newFixedThreadPool(coreCount);
	}

	/**
	 * Synchronized so that concurrent first calls create only one pool.
	 */
	static synchronized DownloadThreadPoolManager getInstance() {
		if (null == mThreadPoolManager) {
			mThreadPoolManager = new DownloadThreadPoolManager();
		}
		return mThreadPoolManager;
	}

	public void execute(Runnable downloadThread) {
		mThreadPool.execute(downloadThread);
	}

}
