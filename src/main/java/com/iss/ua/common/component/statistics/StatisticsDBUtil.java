/*
 * Static helpers that open statistics.db through a new StatisticsDBHelper on each call and close
 * it again.
 */
package com.iss.ua.common.component.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * 数据库工具类，得到可操作的数据库对象
 * 
 */
class StatisticsDBUtil {

	private static final String TAG = StatisticsDBUtil.class.getSimpleName();

	/**
	 * 获得可操作的数据库对象，默认为可读可写
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase getDB(Context context) {
		return getDB(context, true);
	}

	/**
	 * 获得数据库对象
	 * 
	 * @param context
	 * @param canWriter
	 *            true=返回可读可写的数据库对象 false=返回可读的数据库
	 * @return
	 */
	public static SQLiteDatabase getDB(Context context, boolean canWriter) {
		StatisticsDBHelper dbHelper = new StatisticsDBHelper(context);
		// Each call builds its own helper, so callers own the returned database and must close it
		// with closeDB.
		return canWriter ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
	}

	/**
	 * 关闭数据库
	 * 
	 * @param db
	 */
	public static void closeDB(SQLiteDatabase db) {
		// A null or already-closed database is skipped, but the completion message is logged
		// either way.
		if (db != null && db.isOpen()) {
			db.close();
		}

		LogUtil.i(TAG, "数据库关闭完毕");
	}

}
