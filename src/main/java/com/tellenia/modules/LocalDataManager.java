/*
 * Synchronizes one data table by asking its updater for changes since the last recorded update
 * time, then records the server's update time. With the Context constructor the database is opened
 * on each call and closed before each return; with the SQLiteDatabase constructor the caller owns
 * it and it is not closed here.
 */
package com.tellenia.modules;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.utils.DateTimeUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;

/**
 * 本地数据操作管理类.
 */
public class LocalDataManager {

	private SQLiteDatabase db = null;

	private Context context = null;

	public LocalDataManager(Context context) {
		this.context = context;
	}

	public LocalDataManager(SQLiteDatabase db) {
		this.db = db;
	}

	public InvokeResult execute(ISSDataTableUpdate dataTableUpdatable) {

		boolean needCallDBOpen = false;
		// A non-null context means this call opens the database and is responsible for closing it.
		if (context != null) {
			db = DBUtil.getDB(context);
			needCallDBOpen = true;
		}

		InvokeResult invokeResult = new InvokeResult();
		// A null updater skips synchronization and returns a fresh InvokeResult whose status is
		// not set here.
		if (dataTableUpdatable != null) {

			try {
				InvokeResult result = null;

				TableUpdateBiz tableUpdateBiz = TableUpdateBiz.getInstance(db);
				String tableName = dataTableUpdatable.getTableName();

				String lastTimeUpdateTableTime = tableUpdateBiz
						.getTableUpdateTime(tableName);

				result = dataTableUpdatable.synchronize(lastTimeUpdateTableTime);
				// A null synchronize result is treated as failure with status -1 and the message
				// "NULL Object".
				if (result == null) {
					result = new InvokeResult();
					result.status = -1;
					result.returnObject = "NULL Object";
				}
				// On -1 the update time is not advanced, so the next call synchronizes again from
				// the same time.
				if (result.status.intValue() == -1) {
					if (needCallDBOpen) {
						DBUtil.closeDB(db);
					}
					return result;
				}

				String serverDateTime = dataTableUpdatable
						.getTableUpdateTimeFromRemoteServer();
				// Without a server time, the local current time is recorded instead.
				if (serverDateTime == null) {
					serverDateTime = DateTimeUtil.getCurrentDateTime();
				}

				tableUpdateBiz.updateTableInfo(tableName, serverDateTime);

				invokeResult.status = 0;
			} catch (Exception e) {
				e.printStackTrace();
				invokeResult.status = -1;
				invokeResult.returnObject = e.getMessage();
			}

		}

		if (needCallDBOpen) {
			DBUtil.closeDB(db);
		}

		return invokeResult;
	}
}
