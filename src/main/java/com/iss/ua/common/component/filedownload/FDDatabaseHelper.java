/*
 * Opens file_download.db at schema version 1 and creates the download table the first time it is
 * opened. When the stored version differs, it calls deleteDatabase for the file and then reruns
 * onCreate on the handle it was given.
 */
package com.iss.ua.common.component.filedownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.ua.common.utils.log.LogUtil;

class FDDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = FDDatabaseHelper.class.getSimpleName();

	private static final int VERSION = 1;
	private static final String DATABASE_NAME = "file_download.db";
	private Context context = null;

	public FDDatabaseHelper(Context context) {
		this(context, DATABASE_NAME, null, VERSION);
	}

	public FDDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "开始创建数据库");
		db.execSQL(FDDBConstants.TableDownload.getCreateSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		context.deleteDatabase(DATABASE_NAME);
		onCreate(db);
	}

}
