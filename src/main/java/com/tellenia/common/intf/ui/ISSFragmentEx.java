/*
 * Adds shared resources to ISSFragment. onCreate gets the app-wide ImageLoader, attaches a
 * listener, opens the database and gets a StatisticsBiz bound to it. When an image arrives from
 * the network, the listener records the traffic under moduleName, which defaults to "other" and
 * can be changed with setModuleName. On the first resume these objects are fetched again, and the
 * database is reopened if it was closed. clean detaches the image listener.
 */
package com.tellenia.common.intf.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.statistics.biz.StatisticsBiz;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;

public abstract class ISSFragmentEx extends ISSFragment {

	private final String TAG = ISSFragmentEx.class.getSimpleName();
	private boolean createFlag = true;
	
	protected SQLiteDatabase db = null;
	protected ImageLoader imageLoader = null;
	private StatisticsBiz statisticsBiz = null;
	private String moduleName = "other";

	protected void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	//图片加载结果监听器
	protected ImageLoader.ImageLoaderEventListener imageLoaderEventListener = new ImageLoader.ImageLoaderEventListener() {

		//从内存中取到图片，说明已加载过
		@Override
		public void loadFromMemorySuccess(String url) {

		}
		
		//从缓存加载成功，说明之前已经加载以此图片
		@Override
		public void loadFromFileCacheSuccess(String url, String diskPath) {

		}
		
		//从网络加载成功，并缓存成功之后，进行流量统计
		@Override
		public void loadFromNetSuccess(String url, HttpClientComponent httpClient) {
			statisticsBiz.increaseStatistics(moduleName, httpClient);
			LogUtil.i(TAG, "load From Net  Success. ");
		}

		@Override
		public void loadError(String url, Object object) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance(getActivity()
				.getApplicationContext());
		imageLoader.setImageLoaderEventListener(imageLoaderEventListener);
		db = DBUtil.getDB(getActivity()); // 打开数据库
		statisticsBiz = StatisticsBiz.getInstance(db);
	}
	
	@Override
	public void onResume() {
		// 这里针对数据库，以及需要实例化流量统计的工具类的初始化
		super.onResume();
		// createFlag starts true and is cleared below, so this refresh runs only on the first
		// resume after creation.
		if (createFlag) {
			if (imageLoader != null) {
				imageLoader = ImageLoader.getInstance(getActivity()
						.getApplicationContext());
				if (imageLoaderEventListener != null) {
					imageLoader.setImageLoaderEventListener(imageLoaderEventListener);
				}
			}
			if (db != null && !db.isOpen()) {
				db = DBUtil.getDB(getActivity()); // 打开数据库
			}
			// Statistics get a handle fresh from DBUtil rather than the db field.
			statisticsBiz = StatisticsBiz.getInstance(DBUtil
					.getDB(getActivity()));
			createFlag = false;
		}
	}
	
	@Override
	public void clean() {
		if (imageLoader != null) {
			imageLoader.setImageLoaderEventListener(null);
		}
		if (db != null && db.isOpen()) {
		}
	}
}
