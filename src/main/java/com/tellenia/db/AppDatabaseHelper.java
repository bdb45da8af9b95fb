/*
 * Creates and upgrades the app's SQLite database, the file app.db at schema version 20, by running
 * the CREATE statements built in DBConstants. SQLiteOpenHelper calls onCreate when no file exists
 * and onUpgrade when the file's stored version is lower than the one passed to the constructor.
 * DBUtil keeps the one instance the app uses, and before that it may delete the whole file.
 */
package com.tellenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * 应用数据库的创建与升级
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	public static final String DATABASE_NAME = "app.db";

	private Context context;

	/** 数据库版本号 */
	public final static int DATABASE_VERSION = 20;

	private static final String TAG = AppDatabaseHelper.class.getSimpleName();

	public AppDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Takes any name, factory and version; DBUtil does not build its helper this way.
	 */
	public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "开始创建数据库");
		db.execSQL(DBConstants.TableAccount.getCreateSQL());
		db.execSQL(DBConstants.TableLatelySearch.getCreateSQL());
		db.execSQL(DBConstants.TableLog.getCreateSQL());
		db.execSQL(DBConstants.TableProduct.getCreateSQL());
		db.execSQL(DBConstants.TableLaunch.getCreateSQL());
		db.execSQL(DBConstants.TableHomeAds.getCreateSQL());
		db.execSQL(DBConstants.TableWelcomeAds.getCreateSQL());
		db.execSQL(DBConstants.TableTableUpdateInfo.getCreateSQL());
		db.execSQL(DBConstants.TableSalesPromotion.getCreateSQL());
		db.execSQL(DBConstants.TableWirelessFlashNews.getCreateSQL());
		db.execSQL(DBConstants.TableMyNews.getCreateSQL());
		db.execSQL(DBConstants.TableStatistics.getCreateSQL());
		db.execSQL(DBConstants.TableCountry.getCreateSQL());
		db.execSQL(DBConstants.TableCompany.getCreateSQL());
		db.execSQL(DBConstants.TableRegion.getCreateSQL());
		db.execSQL(DBConstants.TableTheme.getCreateSQL());
		db.execSQL(DBConstants.TableAlarmTask.getCreateSQL());
		LogUtil.i(TAG, "创建数据库完毕");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "开始升级数据库");

		// 增加日程提醒表
		db.execSQL(DBConstants.TableAlarmTask.getCreateSQL());

		LogUtil.i(TAG, "结束升级数据库");
	}

}
