/*
 * Maps UECLog objects to rows of table t_ueclog, using a SQLiteDatabase handed in by the caller.
 * insert stamps whenfire with the current time in milliseconds. query returns a cursor over every
 * column. getEntityFormCursor reads that cursor's columns by position, so both depend on the
 * table's column order. deleteAll clears the table, while the other list, entity, update and
 * delete methods return null or false.
 */
package com.tellenia.modules.log.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenia.common.entity.UECLog;
import com.tellenia.common.intf.dao.BaseDao;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

public class UECLogDao implements BaseDao<UECLog> {
	private static final String TAG = "LogDao";
	private SQLiteDatabase db = null;

	public UECLogDao(SQLiteDatabase mdb) {
		db = mdb;
	}

	@Override
	public List<UECLog> getListAll() {
		return null;
	}

	@Override
	public Cursor query(UECLog t) {
		String selection = null;
		String[] selectionArgs = null;
		String orderBy = null;
		String limit = null; 
		// Null selection and arguments match all rows, and null columns return every column, which
		// getEntityFormCursor needs for its positional reads.
		return db.query("t_ueclog",
				null,
				selection,
				selectionArgs,
				orderBy,   //null
				null,
				"whenfire desc",//newest entries first
				limit);
	}

	@Override
	public boolean insert(UECLog t) {
		boolean success = true;

		try {
			ContentValues values = new ContentValues();

			values.put("content", t.content);
			values.put("type", t.type);
			// The stored time always comes from the clock at insert, never from t.time.
			values.put("whenfire", System.currentTimeMillis());
			
			// success reflects only whether an exception was thrown; the row id returned by insert
			// is not read.
			db.insert("t_ueclog", null, values);
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
			success = false;
		}

		return success;
	}

	@Override
	public boolean update(UECLog t) {

		return false;
	}

	@Override
	public boolean delete(UECLog t) {

		return false;
	}
	
	public boolean deleteAll(){
		boolean isSuccess = true;
		
		try {
			// Matches every row whose _id is positive.
			String whereAuto = "_id>0";
			db.delete("t_ueclog", whereAuto, null);
		}catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
			isSuccess = false;
		}
		
		return isSuccess;
	}
	

	@Override
	public UECLog getEntity(String sql) {
		return null;
	}

	@Override
	public List<UECLog> getList(String sql) {
		return null;
	}

	/**
	 * Skips column 0 and reads columns 1, 2 and 3 as content, type and time. Returns null if any
	 * read throws, for example when the cursor is not on a row.
	 */
	public UECLog getEntityFormCursor(Cursor cursor) {
		UECLog uecLog;
		
		try {
			uecLog = new UECLog();
			uecLog.content = cursor.getString(1);
			uecLog.type = cursor.getInt(2);
			uecLog.time = cursor.getString(3);
			
		} catch (Exception e) {
			Log.i("LogDao", e.getMessage());
			uecLog = null;
		}
		return uecLog;
	}

}
