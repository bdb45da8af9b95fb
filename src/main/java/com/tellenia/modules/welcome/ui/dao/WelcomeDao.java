/*
 * Stores launch picture data in t_launch as a code and a file path. The row with _ID 1 serves as
 * the current record: getCounts checks that it exists, update rewrites it, and search reads its
 * path. insert adds a new row, and CompareIsSame looks for any row with a given code. deleteData
 * empties the table, and the remaining BaseDao methods return null or false.
 */
package com.tellenia.modules.welcome.ui.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.LaunchPictureDBEntity;
import com.tellenia.common.entity.LaunchPictureEntity;
import com.tellenia.common.intf.dao.BaseDao;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

public class WelcomeDao implements BaseDao<LaunchPictureDBEntity> {
	private SQLiteDatabase db = null;
	private String tableName = "t_launch";

	public WelcomeDao(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public Cursor query(LaunchPictureDBEntity entity) {
		return null;
	}

	@Override
	public boolean insert(LaunchPictureDBEntity entity) {

		ContentValues cv = new ContentValues();
		// The entity's id is stored in the code column that CompareIsSame searches.
		cv.put("code", entity.id);
		cv.put("path", entity.filePath);
	
		db.insert(tableName, null, cv);
		return false;
	}

	@Override
	public boolean update(LaunchPictureDBEntity entity) {

		ContentValues cv = new ContentValues();
		cv.put("code", entity.id);
		cv.put("path", entity.filePath);
		// The where argument is fixed at 1, so update rewrites the row with _ID 1 whatever the
		// entity holds.
		String[] args = { String.valueOf("1") };
		db.update(tableName, cv, "_ID=?", args);
		return false;
	}

	@Override
	public boolean delete(LaunchPictureDBEntity entity) {
		return false;
	}

	/**
	 * 对比数据库中是否已有相同编号的图片
	 * 
	 * @param entity
	 * @return
	 */
	public boolean CompareIsSame(LaunchPictureEntity entity) {

		String id = entity.id;
		// The code lookup runs only when the _ID 1 row exists; otherwise false is returned without
		// querying by code.
		if (getCounts()) {
			String sql = "code=?";
			Cursor returnCursor = db.query(tableName, null, sql, new String[] { id },
					null, null, null);
			if (returnCursor.getCount() != 0) {
				returnCursor.close();
				return true;
			}
			returnCursor.close();
		}
		return false;
	}

	@Override
	public LaunchPictureDBEntity getEntity(String sql) {
		return null;
	}

	@Override
	public List<LaunchPictureDBEntity> getList(String sql) {
		return null;
	}

	@Override
	public List<LaunchPictureDBEntity> getListAll() {
		return null;
	}

	/**
	 * 查询图片路径
	 * 
	 * @return
	 */
	public String search() {
		// Returns null when no row has _ID 1, or else the path column of that row.
		Cursor returnCursor = db.query(tableName, null, "_ID=1", null, null,
				null, null);
		String string = null;
		if (returnCursor.getCount() == 0) {
			returnCursor.close();
		} else {
			LogUtil.i("welcome_pic", " count=" + returnCursor.getCount());
			returnCursor.moveToFirst();
			string = returnCursor.getString(returnCursor
					.getColumnIndex("path"));
			returnCursor.close();
		}
		return string;
	}

	/**
	 * 对比数据库是否有数据
	 * 
	 * @return
	 */
	public boolean getCounts() {
		// Only the _ID column is requested, because just the row count is used.
		Cursor returnCursor = db.query(tableName,
				new String[] { "_ID" }, "_ID=?",
				new String[] { String.valueOf(1) }, null, null, null);
		boolean hasData = returnCursor.getCount() != 0;
		returnCursor.close();
		return hasData;
	}

	public void deleteData() {
		// A null where clause deletes every row in the table.
		db.delete(tableName, null, null);
	}
}
