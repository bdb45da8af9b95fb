/*
 * Keeps static, synchronized registries of the download tasks started and the executors they ran
 * on, so all downloads can be marked finished, cancelled or dequeued together. It also counts
 * automatic downloads: addAutodownLoadTaskCout raises both counters, and
 * SecreaseAutodownLoadTaskCout lowers only the pending one, never below zero.
 */
package com.tellenia.chameleon.phone.modules.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the module downloads on the app's pool and counts the automatic downloads still pending.
 */
public class ThreadPlatformUtils {

	private static final List<DownloadFileAsyncTask> tasks = new ArrayList<DownloadFileAsyncTask>();
	private static final List<ExecutorService> pools = new ArrayList<ExecutorService>();
	private static int autodownLoadTaskCout = 0;
	private static int autodownLoadallcount = 0;

	/** Starts the download task on the pool with its parameters (url, identifier, storage, extra). */
	public static synchronized void executeByPalform(DownloadFileAsyncTask task, ExecutorService pool, String... params) {
		// A task stays registered until cancelAllDownloadTask clears the list;
		// finishAllDownloadTask and shutdownAllTask leave the list intact.
		tasks.add(task);
		if (!pools.contains(pool)) {
			pools.add(pool);
		}
		task.executeOnExecutor(pool, params);
	}

	/** Marks every started download finished, so none is started again. */
	public static synchronized void finishAllDownloadTask() {
		for (DownloadFileAsyncTask task : tasks) {
			task.finish = true;
		}
	}

	public static synchronized void cancelAllDownloadTask() {
		for (DownloadFileAsyncTask task : tasks) {
			// Finished tasks are skipped; cancel(true) also interrupts a download already running
			// on its thread.
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}

	/** Drops the downloads still waiting in the pools; the pools stay open for new downloads. */
	public static synchronized void shutdownAllTask() {
		for (ExecutorService pool : pools) {
			if (pool instanceof ThreadPoolExecutor) {
				((ThreadPoolExecutor) pool).getQueue().clear();
			}
		}
		pools.clear();
	}

	public static synchronized void addAutodownLoadTaskCout() {
		autodownLoadTaskCout++;
		autodownLoadallcount++;
	}

	public static synchronized void SecreaseAutodownLoadTaskCout() {
		if (autodownLoadTaskCout > 0) {
			autodownLoadTaskCout--;
		}
	}

	public static synchronized int getAutodownLoadTaskCout() {
		return autodownLoadTaskCout;
	}

	public static synchronized void setAutodownLoadallcount(int count) {
		autodownLoadallcount = count;
	}
}
