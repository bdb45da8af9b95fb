/*
 * Opens the download database through a new helper on each call, writable by default, and closes a
 * handle only when it is non-null and still open.
 */
package com.iss.ua.common.component.filedownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.utils.log.LogUtil;

class FDDBUtil {

	private static final String TAG = FDDBUtil.class.getSimpleName();

	public static SQLiteDatabase getDB(Context context) {
		return FDDBUtil.getDB(context, true);
	}

	public static SQLiteDatabase getDB(Context context, boolean isWriteable) {
		FDDatabaseHelper dbh = new FDDatabaseHelper(context);
		return isWriteable ? dbh.getWritableDatabase() : dbh
				.getReadableDatabase();
	}

	/**
	 * A null or already closed database is left alone; the log line is written in every case.
	 */
	public static void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
		LogUtil.i(TAG, "数据库关闭完毕");

	}
}
