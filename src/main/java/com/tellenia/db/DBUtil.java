/*
 * Hands out the app database through one lazily built AppDatabaseHelper kept in a static field.
 * checkDatabase deletes the database files when the version saved in preferences is below
 * AppDatabaseHelper.DATABASE_VERSION, so it needs to run before getDB first opens the helper.
 */
package com.tellenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.iss.ua.common.utils.log.LogUtil;

/**
 * 数据库获取与版本检测
 */
public class DBUtil {

	private static final String TAG = DBUtil.class.getSimpleName();

	private static AppDatabaseHelper dbHelper = null;

	public static SQLiteDatabase getDB(Context ctx) {
		return getDB(ctx, true);
	}

	/**
	 * 获取数据库
	 * 
	 * @param ctx
	 * @param writable
	 *            true写，false读
	 * @return 可写或只读的数据库
	 */
	public static SQLiteDatabase getDB(Context ctx, boolean writable) {

		// The helper is built with the first caller's Context and kept for the life of the
		// process; later ctx arguments are not used.
		if (dbHelper == null) {
			dbHelper = new AppDatabaseHelper(ctx);
		}
		if (writable)
			return dbHelper.getWritableDatabase();
		else
			return dbHelper.getReadableDatabase();

	}

	/**
	 * 关闭数据库（只记录日志，不实际关闭）
	 * 
	 * @param db
	 */
	public static void closeDB(SQLiteDatabase db) {
		LogUtil.i(TAG, "数据库关闭完毕");
	}

	/**
	 * 当数据库升级的时候 提供一个检测 当版本低于现在的版本的时候进行删除数据库操作
	 **/

	public static void checkDatabase(Context context) {

		int savedVersion = TelleniaPreferenceManager.instance().getDatabaseVersion(context);
		// With a saved version of 19 against 20, this deletes app.db and the file named Message,
		// stores 20, and resets the skin flag, so later launches skip this block.
		if (savedVersion < AppDatabaseHelper.DATABASE_VERSION) {
			context.deleteDatabase(AppDatabaseHelper.DATABASE_NAME);
			context.deleteDatabase("Message");
			LogUtil.d(TAG, "删除旧数据库");
			TelleniaPreferenceManager.instance().setDatabaseVersion(context,
					AppDatabaseHelper.DATABASE_VERSION);
			// 恢复默认皮肤
			TelleniaPreferenceManager.instance().saveSkinFlag(context, "normal");
		}
	}
}
