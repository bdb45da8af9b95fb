/*
 * Wraps UECLogDao so callers never see its exceptions: each failure is written to LogUtil, and the
 * caller gets null or nothing back. Reads go through getListCur for a cursor, then
 * getEntityFromCursor once per row. Writes go through add and modify. getList, get, delete and
 * cancel do no database work.
 */
package com.tellenia.modules.log.biz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.UECLog;
import com.tellenia.common.intf.biz.BaseBiz;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.log.dao.UECLogDao;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UECLogBiz extends BaseBiz {
	private static final String TAG = UECLogBiz.class.getSimpleName();
	private SQLiteDatabase db;
	private UECLogDao dao;
	
	/**
	 * Opens the database and DAO once here; every later method reuses this one dao.
	 */
	public UECLogBiz(Context context){
		db = DBUtil.getDB(context);
		dao = new UECLogDao(db);
	}
	
	public List<UECLog> getList(UECLog t) {
		return null;
	}
	
	/**
	 * Returns a cursor over all log entries, or null if the query fails.
	 */
	public Cursor getListCur(UECLog t) {
		Cursor resultCur = null;
		try {
			resultCur = dao.query(t);
		} catch (Exception e) {
			LogUtil.e(TAG,e.getMessage());
		}
	    return resultCur;
	}
	
	public UECLog get(UECLog t) {
		return null;
	}
	
	/**
	 * Reads only the row the cursor currently points at, so the caller must move the cursor first;
	 * returns null on any failure.
	 */
	public UECLog getEntityFromCursor(Cursor currentCursor) {
		UECLog uecLog = null;
		try {
			uecLog = dao.getEntityFormCursor(currentCursor);
		} catch (Exception e) {
			LogUtil.e(TAG,e.getMessage());
		}
		return uecLog;
	}

	@Override
	public void cancel() {

	}
	
	public List<UECLog> getList() {
		List<UECLog> list = new ArrayList<UECLog>();
		
		return list;
	}
	
	/**
	 * The boolean from insert is discarded, and insert catches its own exceptions, so this catch
	 * sees only what escapes it.
	 */
	public void add(UECLog t) {
		try {
			dao.insert(t);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	public void delete(UECLog t) {
		
	}

	/**
	 * A false result and a thrown exception are logged as two separate messages.
	 */
	public void modify(UECLog t) {
		try {
			boolean isOk = dao.update(t);
			if (!isOk) {
				LogUtil.e(TAG, "更新最近日志失败！");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "更新日志失败！"+e.getMessage());
		}
	}

}
