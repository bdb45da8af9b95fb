/*
 * Database access object for Statistics. query and getEntityFromCursor return null, and insert,
 * update and delete return false.
 */
package com.iss.ua.common.component.statistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.intf.dao.BaseDao;

class StatisticsDao implements BaseDao<Statistics> {

	@Override
	public Cursor query(Statistics entity, SQLiteDatabase db) {
		return null;
	}

	@Override
	public boolean insert(Statistics entity, SQLiteDatabase db) {
		return false;
	}

	@Override
	public boolean update(Statistics entity, SQLiteDatabase db) {
		return false;
	}

	@Override
	public boolean delete(Statistics entity, SQLiteDatabase db) {
		return false;
	}

	@Override
	public Statistics getEntityFromCursor(Cursor cursor) {
		return null;
	}

}
