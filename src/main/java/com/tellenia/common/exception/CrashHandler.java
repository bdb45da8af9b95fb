/*
 * Catches any uncaught exception in the process, records it, then shows a blocking dialog whose
 * button ends the process. The stack trace and its cause chain are turned into text, written to a
 * timestamped file under the cache logs folder, and stored as a UECLog of type 0 through
 * UECLogBiz. init must be called with a Context to set the context and log store and to register
 * the handler; until then the handler is not installed.
 */
package com.tellenia.common.exception;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.tellenia.common.entity.UECLog;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.modules.log.biz.UECLogBiz;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();
	/**
	 * Eager singleton, so getInstance always returns this one object.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context ctx;
	private UECLogBiz ueclog;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		ueclog = new UECLogBiz(ctx);
		this.ctx = ctx;
		// ctx and ueclog are assigned before registration, so both are set by the time any crash
		// reaches uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		LogUtil.e(TAG, e, "程序崩溃了...");
		// Logging runs synchronously before the dialog thread starts, so the record is saved even
		// if the dialog never appears.
		handleException(e);

		// Shows the crash dialog on a new looper thread; the app exits once it is acknowledged.
		new Thread() {
			@Override
			public void run() {
				// A thread must have a Looper to build and show a dialog; Looper.loop then keeps
				// this thread handling the dialog's events until System.exit ends the process.
				Looper.prepare();

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
						.setTitle("提示").setCancelable(false)
						.setMessage("程序崩溃了...")
						.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);
							}
						});
				builder.create().show();

				Looper.loop();
			}
		}.start();
	}

	@SuppressLint("SimpleDateFormat")
	private boolean handleException(Throwable e) {
		// A null throwable returns true without writing a file or a record.
		if (e == null)
			return true;
		UECLog entity = new UECLog();

		StringBuffer mStringBuffer = new StringBuffer();
		Writer mWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mWriter);
		e.printStackTrace(mPrintWriter);
		e.printStackTrace();
		// printStackTrace has already written the trace; this loop then prints each cause's trace
		// again after it, ending each one with CRLF.
		Throwable mThrowable = e.getCause();
		while (mThrowable != null) {
			mThrowable.printStackTrace(mPrintWriter);
			mPrintWriter.append("\r\n");
			mThrowable = mThrowable.getCause();
		}
		mPrintWriter.close();
		String mResult = mWriter.toString();
		mStringBuffer.append(mResult);

		entity.content = mStringBuffer.toString();
		
			// If the file write fails, the error goes only to the standard stack trace, and the
			// database record below is still added.
			try {
				printlnFile(entity.content);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		entity.time = format.format(new Date());
		entity.type = 0;
		ueclog.add(entity);

		return true;
	}

	private void printlnFile(String msg) throws IOException {
		// The name comes from getTime with colons swapped for underscores, giving yyyy-MM-dd
		// HH_mm_ss.txt.
		File f = new File(FileUtil.getFileCachePath() + "/logs/Androiderror",
				getTime().replaceAll(":", "_") + ".txt");
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		// createNewFile does nothing if the file exists, and FileOutputStream then truncates it,
		// so two crashes in the same second leave only the later one.
		f.createNewFile();
		// The text is written in GBK encoding, not the platform default.
		PrintWriter p = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(f), "gbk"));
		p.println(msg);
		p.flush();
		p.close();
	}

	/**
	 * Builds yyyy-MM-dd HH:mm:ss by hand, padding each field except the year to two digits.
	 * Calendar months start at 0, so for March the index 2 becomes "3" and then "03".
	 */
	public static String getTime() {
		Calendar cal = Calendar.getInstance();
		String ty = String.valueOf(cal.get(Calendar.YEAR));
		String tm = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String td = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String th = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String tmin = String.valueOf(cal.get(Calendar.MINUTE));
		String ts = String.valueOf(cal.get(Calendar.SECOND));
		if (tm.trim().length() < 2) {
			tm = "0" + tm;
		}
		if (td.trim().length() < 2) {
			td = "0" + td;
		}
		if (th.trim().length() < 2) {
			th = "0" + th;
		}
		if (tmin.trim().length() < 2) {
			tmin = "0" + tmin;
		}
		if (ts.trim().length() < 2) {
			ts = "0" + ts;
		}
		String time = ty + "-" + tm + "-" + td + " " + th + ":" + tmin + ":"
				+ ts;
		return time;
	}
}
