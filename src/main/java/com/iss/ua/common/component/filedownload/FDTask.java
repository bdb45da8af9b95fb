/*
 * Runs one download on a worker thread and resumes from the bytes already in the local file
 * through an HTTP Range request. run retries doDownload up to five times, saves the final status,
 * notifies listeners and reports completion to the manager. halt, called from another thread,
 * clears isRunning so the read loop stops, and run then applies the pause or cancel outcome.
 * Status is 1 while downloading, 3 on success, 4 on failure, 2 on pause and 5 on cancel, and
 * progress is saved and broadcast after every buffer read.
 */
package com.iss.ua.common.component.filedownload;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.utils.log.LogUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Instrumented
class FDTask implements Runnable {

	private static final String TAG = FDTask.class.getSimpleName();
	/** 最大重试次数 */
	private static final int MAX_RETRY_TIEMS = 5;
	/** 读取缓冲区大小 */
	private static final int READ_BUFFER_CAPACITY = 100000;
	/** 暂停 */
	public static final int HALT_TYPE_PAUSE = 1;
	/** 取消(删除文件） */
	public static final int HALT_TYPE_CANCEL = 2;
	private static final int CONNECT_TIMEOUT = 30000;
	private static final int READ_TIMEOUT = 30000;
	private Application ctx;
	private FileDownloadManager fdm;
	private FileDownloadVO vo;
	private Set<FileDownloadListener> listeners;
	private SQLiteDatabase db;
	/**
	 * Cleared only by halt. Both loops test it, and run uses it to choose between the halt outcome
	 * and a plain status update.
	 */
	private boolean isRunning = true;
	/**
	 * Set by halt to HALT_TYPE_PAUSE or HALT_TYPE_CANCEL; -1 means the task has not been halted.
	 */
	private int haltType = -1;
	/**
	 * Counts attempts in run. doDownload resets it to 0 whenever a buffer arrives, so only
	 * attempts in a row that bring no data use up the five tries.
	 */
	private int retriedTimes = 0;
	private FDDao dao = new FDDao();

	FDTask(FileDownloadVO vo, Application ctx, FileDownloadManager fdm) {
		this.vo = vo;
		this.ctx = ctx;
		this.fdm = fdm;
	}

	@Override
	public void run() {
		LogUtil.d(TAG, "in run()");
		db = FDDBUtil.getDB(ctx);
		try {
			// The post-increment compares the old count, so attempts run while it is 0 to 4. After
			// five failures the counter ends at 6.
			while (retriedTimes++ < MAX_RETRY_TIEMS && isRunning) {
				// doDownload also returns true when halt ends its read loop early; the status 3
				// set here is then replaced below by the halt outcome.
				if (doDownload()) {
					LogUtil.d(TAG, vo.path, "下载完成, isRunning=" + isRunning);
					vo.status = 3;
					break;
				} else {
					LogUtil.d(TAG, vo.path, "下载失败，还剩下"
							+ (MAX_RETRY_TIEMS - retriedTimes) + "次重试机会");
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						LogUtil.e(TAG, e, e.getMessage());
					}
				}
			}
			// Reached with the counter at 5 or more when all attempts failed. It is also reached
			// when the fifth attempt succeeds without reading a single byte, because only a read
			// resets the counter. Either way the exception sets status 4.
			if (retriedTimes >= MAX_RETRY_TIEMS) {
				throw new Exception("下载失败，重试了" + MAX_RETRY_TIEMS + "次");
			}

		} catch (Exception e) {
			vo.status = 4;
			LogUtil.e(TAG, e, e.getMessage());
		}
		// A halt overrides the result. Pause keeps the row and the partial file with status 2;
		// cancel deletes the row and the local file with status 5. Without a halt, the final
		// status 3 or 4 is saved.
		if (!isRunning) {
			if (haltType == HALT_TYPE_PAUSE) {
				vo.status = 2;
				dao.update(vo, db);
			} else if (haltType == HALT_TYPE_CANCEL) {
				vo.status = 5;
				dao.delete(vo, db);
				File f = new File(vo.localPath);
				if (f.exists()) {
					LogUtil.d(TAG, "delete file ", vo.localPath);
					f.delete();
				}
			}
		} else {
			dao.update(vo, db);
		}
		LogUtil.d(TAG, "out run()");
		// 通知任务完毕
		notifyListeners();
		// Listeners get the final state before the manager is told this id has finished. The
		// database is closed last because the updates above still use it.
		fdm.complete(vo.id);

		// 关闭数据库
		FDDBUtil.closeDB(db);
	}

	/**
	 * 执行下载
	 */
	private boolean doDownload() {
		URL url;
		HttpURLConnection con = null;
		InputStream is = null;
		OutputStream os = null;
		long mOffset = 0;
		try {
			vo.status = 1;
			// An existing local file's length becomes the resume offset; e.g. a 40000-byte partial
			// file sends Range bytes=40000-.
			File f = new File(vo.localPath);
			// 初始化偏移量，即已下载文件的大小
			if (f.exists()) {
				mOffset = f.length();
				LogUtil.d(TAG, vo.path, ", 进行断点续传，上次下载大小为：" + mOffset);
			}
			vo.downloadedSize = mOffset;
			url = new URL(vo.path);
			con = (HttpURLConnection) (!(url instanceof URL) ? url
					.openConnection() : HttpInstrumentation
					.openConnection((URL) url));
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			con.setDoInput(true);
			con.setRequestProperty("RANGE", "bytes=" + String.valueOf(mOffset)
					+ "-");
			// A full body (200 instead of 206) replaces the partial file from the start.
			if (mOffset > 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				mOffset = 0;
				vo.downloadedSize = 0L;
			}
			// The total is filled from Content-Length only when no positive total is stored. An
			// unknown length of -1 leaves it non-positive, and the attempt fails with the
			// exception below.
			if (vo.totalSize <= 0) {
				vo.totalSize = (long) con.getContentLength();
			}
			if (vo.totalSize <= 0) {
				throw new Exception("cannot get Content-Length!");
			}

			// Saves the offset and total before any data is read, and listeners then receive this
			// starting state.
			dao.update(vo, db);

			// 通知开始下载
			notifyListeners();

			// 准备下载
			os = new FileOutputStream(f, mOffset > 0);
			is = con.getInputStream();
			// The output stream above appends only while mOffset is still positive, as on a 206
			// reply; after the 200 reset the file is written from its start.
			byte[] buffer = new byte[READ_BUFFER_CAPACITY];
			int readSize;
			// isRunning is checked after each read, so a halt takes effect at the next buffer, and
			// the method then returns true as if complete.
			while ((readSize = is.read(buffer)) != -1 && isRunning) {
				// Any data received resets the retry count, so a later failure still has five
				// fresh attempts.
				retriedTimes = 0;
				os.write(buffer, 0, readSize);
				vo.downloadedSize += readSize;
				LogUtil.d(TAG, vo.path, ", 本次读取大小为：" + readSize,
						", 已下载大小为：" + vo.downloadedSize, ", isRunning="
								+ isRunning);
				// Each buffer is saved and broadcast, with a 20 ms pause before the next read.
				dao.update(vo, db);
				notifyListeners();
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					LogUtil.e(TAG, e, e.getMessage());
				}
			}
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		// Reached only after an exception, such as a bad URL, a connection error or a missing
		// length; run then waits a second and tries again.
		return false;
	}

	private void notifyListeners() {
		if (listeners != null && listeners.size() > 0) {
			LogUtil.d(TAG, "notifyListeners(), FileDownloadVO is ",
					this.vo.toString());
			// Loops over an array copy, so listeners added or removed during a callback don't
			// disturb the loop. A listener that throws is logged, and the rest are still called.
			for (FileDownloadListener l : listeners.toArray(new FileDownloadListener[0])) {
				try {
					l.onChange(vo);
				} catch (Exception e) {
					LogUtil.e(TAG, e, e.getMessage());
				}
			}
		}
	}

	/**
	 * 添加回调监听
	 */
	public void addListener(FileDownloadListener listener) {
		// The set is created on the first add. Null listeners are ignored, and adding one twice
		// keeps a single entry.
		if (listeners == null) {
			listeners = Collections
					.synchronizedSet(new HashSet<FileDownloadListener>());
		}
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除回调监听
	 */
	public void removeListener(FileDownloadListener listener) {
		if (listener != null && listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 移除全部回调监听器
	 */
	public void clearListener() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * 停止下载
	 */
	public void halt(int type) {
		// Only marks the task and sets status 2 for both types. The running thread notices at its
		// next read or loop check, and run then applies the pause or cancel outcome.
		LogUtil.d(TAG, "halt(" + type, ")");
		this.isRunning = false;
		this.haltType = type;
		vo.status = 2;
	}

	public FileDownloadVO getFileDownloadVO() {
		return vo;
	}

}
