/*
 * Keeps an in-memory map from table name to last update time, loaded once from the DAO when the
 * shared instance is built. Each change is written to the database first and then put into the
 * map. Reads come only from the map, so the database passed to the first getInstance call must
 * already hold the table.
 */
package com.tellenia.modules.tableupdateinfo.biz;

import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.TableUpdateInfo;
import com.tellenia.modules.tableupdateinfo.dao.TableUpdateInfoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 缓存各表的最近更新时间，并同步更新数据库
 *
 */
public class TableUpdateBiz
{
	/**
	 * Shared instance, created by the first getInstance call using the database passed to it.
	 */
	private static TableUpdateBiz biz = null;
	private TableUpdateInfoDao dao = null;
	private Map<String, String> map = null;

	private TableUpdateBiz(SQLiteDatabase db) {
		dao = new TableUpdateInfoDao(db);
		map = getTableUpdateInfo();
	}

	public static TableUpdateBiz getInstance(SQLiteDatabase db) {
		if (biz == null) {
			biz = new TableUpdateBiz(db);
		}
		return biz;
	}

	/**
	 * Returns an empty string rather than null when the table has no recorded time.
	 */
	public String getTableUpdateTime(String tableName) {
		String time = map.get(tableName);
		if (time == null) {
			time = "";
		}
		return time;
	}

	public void updateTableInfo(String tableName, String updateTime) {
		TableUpdateInfo entity = new TableUpdateInfo();
		entity.tableName = tableName;
		entity.lastUpdateTime = updateTime;

		// Map membership chooses the SQL: a table seen for the first time gets a new row, and a
		// known one has its row rewritten by name.
		if (!map.containsKey(tableName)) {
			dao.insert(entity);
		} else {
			dao.update(entity);
		}

		map.put(tableName, updateTime);
	}

	/**
	 * Rebuilds the map from every stored row; if two rows share a table name, the later one in the
	 * list wins.
	 */
	private Map<String, String> getTableUpdateInfo() {
		map = new HashMap<String, String>();

		List<TableUpdateInfo> list = dao.getListAll();

		for (int i = 0; i < list.size(); i++) {
			TableUpdateInfo model = list.get(i);
			map.put(model.tableName, model.lastUpdateTime);
		}
		return map;
	}
}
