/*
 * Stores and reads the t_region table, whose level 1, 2 and 3 rows are read back as Province, City
 * and Area objects, with lower levels tied to their parent through parentCode. insertData always
 * inserts, while insert updates the row holding the same code if one exists. Each list method
 * queries one level, sorts the rows by that entity type's natural order and puts a fixed heading
 * entry at index 0.
 */
package com.tellenia.modules.recommend.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.modules.stores.entity.Area;
import com.tellenia.modules.stores.entity.City;
import com.tellenia.modules.stores.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionDao {
	private SQLiteDatabase db;
	private Context context;

	public RegionDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
	}

	// 插入
	public boolean insertData(Integer id, String code, String name,
			Integer level, String parentCode, Integer status,
			String saleBranchNo) {
		// No existence check is made here; if execSQL throws, the error is printed and false is
		// returned.
		boolean operator = false;
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO t_region");
		sb.append("(id,");
		sb.append("code,");
		sb.append("name,");
		sb.append("level,");
		sb.append("parentCode,");
		sb.append("saleBranchNo,");
		sb.append("status) values");
		sb.append("(?,?,?,?,?,?,?)");
		// Bind order follows the column list, so saleBranchNo comes before status even though the
		// parameters list them the other way round.
		Object[] bindArgs = new Object[] { id, code, name, level, parentCode,
				saleBranchNo, status };
		try {
			db.execSQL(sb.toString(), bindArgs);
			operator = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	// 插入
	public boolean insert(Integer id, String code, String name, Integer level,
			String parentCode, Integer status, String saleBranchNo) {
		boolean operator = false;
		StringBuilder sb = new StringBuilder();
		Object[] bindArgs;
		// A row with the same code is updated in place, rewriting id and code as well; if the
		// lookup throws, isExist reports false and an insert is tried.
		if (!isExist(db, code)) {
			sb.append("INSERT INTO t_region");
			sb.append("(id,");
			sb.append("code,");
			sb.append("name,");
			sb.append("level,");
			sb.append("parentCode,");
			sb.append("saleBranchNo,");
			sb.append("status) values");
			sb.append("(?,?,?,?,?,?,?)");
			bindArgs = new Object[] { id, code, name, level, parentCode,
					saleBranchNo, status };
		} else {
			sb.append("UPDATE t_region SET ");
			sb.append("id=?,");
			sb.append("code=?,");
			sb.append("name=?,");
			sb.append("level=?,");
			sb.append("parentCode=?,");
			sb.append("saleBranchNo=?,");
			sb.append("status=? ");
			sb.append("where code=?");
			// The eighth value repeats code for the where clause, after the seven SET values.
			bindArgs = new Object[] { id, code, name, level, parentCode,
					saleBranchNo, status, code };
		}
		try {
			db.execSQL(sb.toString(), bindArgs);
			operator = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	// 判断区域是否存在
	private boolean isExist(SQLiteDatabase db, String code) {
		boolean isExist = false;
		String sql = "select*from t_region where code=?";
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql, new String[] { code });
			// A null or empty cursor means the code is absent; either way the cursor is closed.
			if (cursor == null || cursor.getCount() < 1) {
				isExist = false;
				if (cursor != null) {
					cursor.close();
				}
			} else {
				isExist = true;
				cursor.close();
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return isExist;
	}

	// 获取省列表
	public List<Province> getProvinceList() {
		String sql = "select*from t_region where level=1";
		List<Province> list = new ArrayList<Province>();
		Province tag = new Province();
		tag.name = "省";
		list.add(tag);
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						Province company = new Province();
						company.code = cursor.getString(cursor
								.getColumnIndex("code"));
						company.name = cursor.getString(cursor
								.getColumnIndex("name"));
						list.add(company);
					} while (cursor.moveToNext());
				}
				cursor.close();
				// The heading entry is pulled out before sorting and restored at index 0 so it
				// stays first; a null cursor leaves only the heading, and a throw after this
				// removal returns the list without it.
				list.remove(0);
				Collections.sort(list);
				list.add(0, tag);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return list;
	}

	// 获取市列表
	public List<City> getCityList(String parentCode) {
		// Only level 2 rows whose parentCode equals the given code are returned, for example the
		// cities under one province code.
		String sql = "select*from t_region where level=2 and parentCode=?";
		List<City> list = new ArrayList<City>();
		City tag = new City();
		tag.name = "市";
		list.add(tag);
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { parentCode });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						City company = new City();
						company.code = cursor.getString(cursor
								.getColumnIndex("code"));
						company.name = cursor.getString(cursor
								.getColumnIndex("name"));
						list.add(company);
					} while (cursor.moveToNext());
				}
				cursor.close();
				list.remove(0);
				Collections.sort(list);
				list.add(0, tag);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return list;
	}

	// 获取区/县列表
	public List<Area> getAreaList(String parentCode) {
		// Level 3 rows under the given parent code; unlike the other lists, this one also reads
		// saleBranchNo for each row.
		String sql = "select*from t_region where level=3 and parentCode=?";
		List<Area> list = new ArrayList<Area>();
		Area tag = new Area();
		tag.name = "区/县";
		list.add(tag);

		try {
			Cursor cursor = db.rawQuery(sql, new String[] { parentCode });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						Area company = new Area();
						company.code = cursor.getString(cursor
								.getColumnIndex("code"));
						company.name = cursor.getString(cursor
								.getColumnIndex("name"));
						company.saleBranchNo = cursor
								.getString(cursor
										.getColumnIndex("saleBranchNo"));
						list.add(company);
					} while (cursor.moveToNext());
				}
				cursor.close();
				list.remove(0);
				Collections.sort(list);
				list.add(0, tag);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return list;
	}
}
