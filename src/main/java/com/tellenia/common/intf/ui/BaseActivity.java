/*
 * Base Activity that installs the crash handler and then runs the subclass hooks initview and
 * bindEvents, in that order, during onCreate. On destroy it closes the database held in db and
 * cancels the UI task when one is set.
 */
package com.tellenia.common.intf.ui;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.tellenia.common.entity.Entity;
import com.tellenia.common.exception.CrashHandler;
import com.tellenia.db.DBUtil;

/**
 * 类描述 : 智能体所有的Activity的基类 <br>
 */
public abstract class BaseActivity<E extends Entity> extends Activity {

	protected SQLiteDatabase db;

	protected E entity;

	protected UIConsumingTask<E> uiTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(this);

		// Widgets are created before events are bound, so bindEvents can rely on the views
		// initview set up.
		initview();

		bindEvents();
	}

	/**
	 * 初始化各个Widget <br>
	 */
	public abstract void initview();

	/**
	 * 绑定各个事件监听 <br>
	 */
	public abstract void bindEvents();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DBUtil.closeDB(db);
		if (uiTask != null) {
			uiTask.cancel();
		}
	}
}
