/*
 * Has the same teardown as BaseActivity but is built on FinalActivity and has no initview or
 * bindEvents hooks. onCreate only installs the crash handler, and onDestroy closes the database
 * held in db and cancels the UI task when one is set.
 */
package com.tellenia.common.intf.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.tellenia.common.entity.Entity;
import com.tellenia.common.exception.CrashHandler;
import com.tellenia.db.DBUtil;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;

/**
 * 类描述 : 智能体所有的Activity的基类 <br>
 */
public class BaseActivityV2<E extends Entity> extends FinalActivity {

	protected SQLiteDatabase db;

	protected E entity;

	protected UIConsumingTask<E> uiTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DBUtil.closeDB(db);
		if (uiTask != null) {
			uiTask.cancel();
		}
	}
}
