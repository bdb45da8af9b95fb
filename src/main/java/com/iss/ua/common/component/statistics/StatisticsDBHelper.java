/*
 * SQLite helper for statistics.db at version 1. It creates the table from StatisticsDBConstants on
 * first open and deletes and recreates the database on upgrade.
 */
package com.iss.ua.common.component.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.ua.common.utils.log.LogUtil;

/**
 * 适用于当前应用的数据库基类，初始化数据库，配置数据库基本信息
 * 
 */
public class StatisticsDBHelper extends SQLiteOpenHelper {
	private static final String TAG = StatisticsDBHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "statistics.db";// 数据库名称
	private static final int VERSION = 1;// 数据库版本号

	/**
	 * Kept only so onUpgrade can delete the database file by name.
	 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public StatisticsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		this.context = context;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public StatisticsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name given here is used for opening, but onUpgrade still deletes DATABASE_NAME.
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "开始创建数据库");

		db.execSQL(StatisticsDBConstants.TableStatistics.getCreateSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVserion, int newVersion) {
		// Deletes the whole statistics.db file, so an upgrade drops all stored rows before
		// onCreate rebuilds the table.
		context.deleteDatabase(DATABASE_NAME);
		onCreate(db);
	}
}
