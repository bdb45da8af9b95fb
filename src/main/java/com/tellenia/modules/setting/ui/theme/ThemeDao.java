/*
 * Reads and writes the t_theme table, where rows are found by the name column. Server data arrives
 * through insert and update, download progress through updateLoadStatus, and the applied theme
 * through updateUseStatus. updateUseStatus first resets every row, so one call leaves a single row
 * with the given use status. queryCurrentTheme reads back the row marked 已应用, and queryALLThemes
 * lists only rows whose status is 1.
 */
package com.tellenia.modules.setting.ui.theme;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeDao {
	private SQLiteDatabase db;
	private String tableName = "t_theme";

	public ThemeDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 功能 : insert ThemeInfo
	 * 
	 * @param entity
	 */
	public void insert(ThemeInfo entity) {
		ContentValues cv = new ContentValues();
		cv.put("name", entity.themeName);
		cv.put("imgUrl", entity.imgUrl);
		cv.put("packageUrl", entity.packageUrl);
		cv.put("status", entity.status);
		cv.put("size", entity.size);
		cv.put("useStatus", entity.useStatus);
		cv.put("loadStatus", entity.loadStatus);
		db.insert(tableName, null, cv);
	}

	/**
	 * 功能 : update ThemeInfo
	 * 
	 * @param entity
	 */
	public void update(ThemeInfo entity) {
		// Writes only the server-supplied columns, so the packagePath, loadStatus and useStatus
		// kept on the device survive a list refresh.
		ContentValues cv = new ContentValues();
		cv.put("imgUrl", entity.imgUrl);
		cv.put("packageUrl", entity.packageUrl);
		cv.put("status", entity.status);
		cv.put("size", entity.size);
		String where = "name=?";
		String[] whereValue = { entity.themeName };
		db.update(tableName, cv, where, whereValue);
	}

	/**
	 * 功能 : 更新下载状态及包路径
	 */
	public void updateLoadStatus(ThemeInfo entity) {
		ContentValues cv = new ContentValues();
		cv.put("packagePath", entity.packagePath);
		cv.put("loadStatus", entity.loadStatus);
		String where = "name=?";
		String[] whereValue = { entity.themeName };
		db.update(tableName, cv, where, whereValue);
	}

	/**
	 * 功能 : 重置所有主题的使用状态后更新指定主题的使用状态
	 * 
	 * @param entity
	 */
	public void updateUseStatus(ThemeInfo entity) {
		// The reset must come first; run afterwards, it would overwrite the status just set for
		// this theme.
		updateAll();
		ContentValues cv = new ContentValues();
		cv.put("useStatus", entity.useStatus);
		String where = "name=?";
		String[] whereValue = { entity.themeName };
		db.update(tableName, cv, where, whereValue);
	}

	private void updateAll() {
		ContentValues cv = new ContentValues();
		cv.put("useStatus", "应用");
		String where = null;
		String[] whereValue = null;
		db.update(tableName, cv, where, whereValue);
	}

	/**
	 * 功能 : 查询theme list
	 */
	public List<ThemeInfo> queryALLThemes() {
		ThemeInfo themeInfo;
		List<ThemeInfo> tempList = new ArrayList<ThemeInfo>();
		// Only rows with status 1 are returned, in the table's query order, so callers that index
		// into the list depend on that order.
		String sql = "status = 1";
		Cursor returnCursor = db.query(tableName, null, sql, null, null, null,
				null);

		// No rows gives an empty list, never null.
		if (returnCursor.getCount() == 0) {

		} else {
			returnCursor.moveToFirst();
			LogUtil.e("ThemeInfoDao", " count =" + returnCursor.getCount());
			for (int i = 0; i < returnCursor.getCount(); i++) {
				themeInfo = new ThemeInfo();
				themeInfo.themeName = returnCursor.getString(returnCursor
						.getColumnIndex("name"));
				themeInfo.imgUrl = returnCursor.getString(returnCursor
						.getColumnIndex("imgUrl"));
				themeInfo.imgPath = returnCursor.getString(returnCursor
						.getColumnIndex("imgPath"));
				themeInfo.packageUrl = returnCursor.getString(returnCursor
						.getColumnIndex("packageUrl"));
				themeInfo.packagePath = returnCursor.getString(returnCursor.getColumnIndex("packagePath"));
				themeInfo.useStatus = returnCursor.getString(returnCursor
						.getColumnIndex("useStatus"));
				themeInfo.loadStatus = returnCursor.getString(returnCursor
						.getColumnIndex("loadStatus"));
				themeInfo.size = returnCursor.getString(returnCursor
						.getColumnIndex("size"));
				themeInfo.status = returnCursor.getString(returnCursor.getColumnIndex("status"));
				tempList.add(themeInfo);
				returnCursor.moveToNext();
			}
		}
		returnCursor.close();
		return tempList;
	}

	/**
	 * 功能 : 查询结果包含此主题
	 * 
	 * @param entity
	 */
	public boolean CompareIsSame(ThemeInfo entity) {
		boolean status;
		String[] columns = new String[] { "name" };
		String where = "name=?";
		String whereValue[] = new String[] { entity.themeName };

		Cursor cursor = db.query(tableName, columns, where, whereValue, null,
				null, null);

		// Any row with the same name counts as a match, and several such rows are not told apart.
		if (cursor.getCount() == 0) {
			status = false;
		} else {
			status = true;
		}
		cursor.close();
		return status;
	}
	

	public String queryCurrentTheme() {
		// 春天 is the answer when no row is marked 已应用 or the name cannot be read; with several
		// marked rows, the first one returned wins.
		String currentThemeName = "春天";
		String[] columns = new String[] { "name" };
		String where = "useStatus=?";
		String whereValue[] = new String[] { "已应用" };
		Cursor cursor = db.query(tableName, columns, where, whereValue, null,
				null, null);
		if (cursor.getCount() == 0) {

		} else {
			 cursor.moveToFirst();
			try {
				 currentThemeName = cursor.getString(cursor.getColumnIndex("name"));
				 Log.i("ThemeDao", "查询当前皮肤主题名称："+currentThemeName);
			} catch (Exception e) {
			}
		}
		cursor.close();
		return currentThemeName;

	}

	public void deleteTabeData() {
		// Deletes every theme except the one named 春天, the same name that queryCurrentTheme falls
		// back to.
		String whereClause = "name!=?";
		String[] whereArgs = { "春天"};

		db.delete(tableName, whereClause, whereArgs);
	}
}
