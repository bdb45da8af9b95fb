/*
 * Creates the download_entity table the first time SQLiteOpenHelper opens the database. Every
 * column except the autoincrement _id is declared TEXT, so numbers put into them are stored as
 * text and converted back by the cursor getters.
 */
package com.tellenia.common.utils.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates and opens tellenia_download.db, which holds the download_entity table.
 */
public class DownloadDbHelper extends SQLiteOpenHelper
{
    private static final String TAG = DownloadDbHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    public final static int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "tellenia_download.db";

    
public DownloadDbHelper(Context context)
{
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
}

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {

        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.i(TAG, "开始创建数据库");

        db.execSQL(getCreateDownloadFileTableSQL());

        Log.i(TAG, "创建数据库完毕");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion)
    {
        // Only logs, so an existing table keeps its columns and rows when the version rises.
        Log.d(TAG, "Update database to " + newVersion);
    }

    private String getCreateDownloadFileTableSQL()
    {
        // IF NOT EXISTS lets the statement run without failing when the table is already present.
        return "CREATE TABLE IF NOT EXISTS download_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT , url TEXT, saveDirPath TEXT, saveFileName TEXT, status TEXT, percentage TEXT, packageName TEXT, webFileLength TEXT"
                + ", localFileLength TEXT, isMemory TEXT, autoChooseFilePath TEXT)";
    }

    private String getDropDownloadFileTableSQL()
    {

        return "DROP TABLE IF EXISTS download_entity";
    }
}
