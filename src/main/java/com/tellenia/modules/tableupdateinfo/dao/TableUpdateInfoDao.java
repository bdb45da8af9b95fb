/*
 * Reads and writes rows of t_tableupdateinfo, each holding a table name and its last update time
 * as strings. insert adds a row, update rewrites the row matched by tableName, and getListAll
 * reads every row into entities. The remaining BaseDao methods return null or false without
 * touching the database.
 */
package com.tellenia.modules.tableupdateinfo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.TableUpdateInfo;
import com.tellenia.common.intf.dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class TableUpdateInfoDao implements BaseDao<TableUpdateInfo> {
	private SQLiteDatabase db = null;

	public TableUpdateInfoDao(SQLiteDatabase db) {
		this.db = db;
	}

	public Cursor query(String sql) {
		return null;
	}

	@Override
	public Cursor query(TableUpdateInfo entity) {
		return null;
	}

	@Override
	public boolean insert(TableUpdateInfo entity) {
		ContentValues cv = new ContentValues();
		cv.put("tableName", entity.tableName);
		cv.put("lastUpdateTime", entity.lastUpdateTime);
		db.insert("t_tableupdateinfo", null, cv);
		return true;
	}

	@Override
	public boolean update(TableUpdateInfo entity) {
		ContentValues cv = new ContentValues();
		cv.put("tableName", entity.tableName);
		cv.put("lastUpdateTime", entity.lastUpdateTime);
		// The table name is both a value written and the key in the where clause, so the row for
		// that table is rewritten in place.
		String[] args = { entity.tableName };
		db.update("t_tableupdateinfo", cv, "tableName=?", args);
		return true;
	}

	@Override
	public boolean delete(TableUpdateInfo entity) {
		return false;
	}

	@Override
	public TableUpdateInfo getEntity(String sql) {
		return null;
	}

	@Override
	public java.util.List<TableUpdateInfo> getList(String sql) {
		return null;
	}

	@Override
	public java.util.List<TableUpdateInfo> getListAll() {
		List<TableUpdateInfo> list = new ArrayList<TableUpdateInfo>();
		Cursor cursor = db.rawQuery("select * from t_tableupdateinfo", null);
		// On an empty result isAfterLast is already true after moveToFirst, so the loop body never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TableUpdateInfo model = new TableUpdateInfo();
			// Columns are found by name, so their order in the table does not matter.
			model.tableName = cursor.getString(cursor
					.getColumnIndex("tableName"));
			model.lastUpdateTime = cursor.getString(cursor
					.getColumnIndex("lastUpdateTime"));
			list.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

}
