/*
 * Defines the SQLite schema for stored push notices. The helper opens push.db at version 2 and
 * builds the push_notice_message table the first time the database is created. On any version
 * upgrade it drops that table and builds it again. Its column names must stay in step with the
 * constants in PushNoticeMsg, which the DAO uses to read and write rows.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理类
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = DbHelper.class.getSimpleName();
    public static final String DATABASE_NAME = "push.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which discards every stored
     * message.
     */
    public static final int DATABASE_VERSION = 2;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // 控制数据库是否需更新
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "开始创建数据库");
        // 创建表
        db.execSQL(getCreatePushMessageSQL());
        Log.i(TAG, "创建数据库完毕");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Update database to " + newVersion);
        // Update table
        db.execSQL(getDropPushTableSQL());
        // Recreating the table right after the drop leaves it empty, with the current columns.
        db.execSQL(getCreatePushMessageSQL());


    }

    /**
     * 创建一个即时消息表
     */
    private String getCreatePushMessageSQL() {
        return "CREATE TABLE IF NOT EXISTS push_notice_message (_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "msgId TEXT, " +
                "clientId TEXT, " +
                "receiveTime TEXT, " +
                "title TEXT, " +
                "content TEXT, " +
                "userName TEXT, " +
                "readStatus TEXT, " +
                "customContent TEXT)";
    }



    private String getDropPushTableSQL() {
        return "DROP TABLE IF EXISTS push_notice_message";
    }

}
