/*
 * Reads and writes rows of the t_company table through a SQLiteDatabase passed in by the caller.
 * insert adds a row, or updates that row's name and status when isExist finds the code already
 * stored. getCompanyList returns every row as a CompanyEntity, sorted by CompanyEntity.compareTo,
 * behind a fixed placeholder entry that stays at index 0.
 */
package com.tellenia.modules.recommend.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.modules.recommend.entity.CompanyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyDao {
	private SQLiteDatabase db;
	private Context context;

	public CompanyDao(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
	}

	// 插入
	public boolean insert(String code, String name, Integer status) {
		boolean operator = false;
		StringBuilder sb = new StringBuilder();
		Object[] bindArgs;
		// The existence check picks INSERT or UPDATE, so a repeated code updates its row instead
		// of adding one; if the check query throws, isExist reports false and an insert is tried.
		if (!isExist(db, code)) {
			sb.append("INSERT INTO t_company");
			sb.append("(code,");
			sb.append("name,");
			sb.append("status) values");
			sb.append("(?,?,?)");
			bindArgs = new Object[] { code, name, status };
		} else {
			sb.append("update t_company set ");
			sb.append("name=?,");
			sb.append("status=? ");
			sb.append("where code=?");
			// Code comes last because it binds the trailing where clause.
			bindArgs = new Object[] { name, status, code };
		}
		try {
			db.execSQL(sb.toString(), bindArgs);
			// True only when execSQL returns without throwing; any error is printed and false is
			// returned.
			operator = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	// 判断公司是否存在
	private boolean isExist(SQLiteDatabase db, String code) {
		boolean isExist = false;
		String sql = "select*from t_company where code=?";
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql, new String[] { code });
			// A row matching the code counts as existing, while a null or empty cursor counts as
			// absent; either way the cursor is closed.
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

	// 获取公司列表
	public List<CompanyEntity> getCompanyList() {
		String sql = "select*from t_company";
		List<CompanyEntity> list = new ArrayList<CompanyEntity>();
		CompanyEntity tag = new CompanyEntity();
		tag.name = "请选择";
		list.add(tag);
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						CompanyEntity company = new CompanyEntity();
						company.code = cursor.getString(cursor
								.getColumnIndex("code"));
						company.name = cursor.getString(cursor
								.getColumnIndex("name"));
						company.status = cursor.getInt(cursor
								.getColumnIndex("status"));
						list.add(company);
					} while (cursor.moveToNext());
				}
				cursor.close();
				// The placeholder is removed before sorting and put back at index 0, so sorting
				// never moves it; if anything in the try throws after this removal, the list is
				// returned as it stood, without the placeholder.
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
