/*
 * Reads and writes the t_country table through a caller-supplied SQLiteDatabase. insert updates
 * the name of an existing code or adds a new row. getCountryList returns every country sorted by
 * CountryEntity.compareTo, with a fixed entry whose code is CN held at index 0.
 */
package com.tellenia.modules.recommend.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.modules.recommend.entity.CountryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryDao {
	private SQLiteDatabase db;
	private Context context;

	public CountryDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
	}

	// 插入
	public boolean insert(String code, String name) {
		boolean operator = false;
		StringBuilder sb = new StringBuilder();
		Object[] bindArgs;
		// UPDATE is chosen when isExist finds the code, so calling twice with the same code
		// changes the name rather than adding a second row.
		if (!isExist(db, code)) {
			sb.append("INSERT INTO t_country");
			sb.append("(code,");
			sb.append("name)values");
			sb.append("(?,?)");
			bindArgs = new Object[] { code, name };
		} else {
			sb.append("update t_country set ");
			sb.append("name=? ");
			sb.append("where code=?");
			bindArgs = new Object[] { name, code };
		}
		try {
			db.execSQL(sb.toString(), bindArgs);
			// True only if execSQL did not throw; failures are printed and yield false.
			operator = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	// 判断国家是否存在
	private boolean isExist(SQLiteDatabase db, String code) {
		boolean isExist = false;
		String sql = "select*from t_country where code=?";
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql, new String[] { code });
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

	// 获取国家列表
	public List<CountryEntity> getCountryList() {
		String sql = "select*from t_country";
		List<CountryEntity> list = new ArrayList<CountryEntity>();
		CountryEntity tag = new CountryEntity();
		tag.name = "中国";
		tag.code = "CN";
		list.add(tag);
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						CountryEntity company = new CountryEntity();
						company.code = cursor.getString(cursor
								.getColumnIndex("code"));
						// Rows with code CN are skipped because the fixed entry already stands for
						// that code, so it appears only once, at the front.
						if (!"CN".equals(company.code)) {
							company.name = cursor
									.getString(cursor
											.getColumnIndex("name"));
							list.add(company);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
				// The fixed entry is taken out so sorting cannot move it, then put back at index
				// 0; a null cursor leaves it as the only element.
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
