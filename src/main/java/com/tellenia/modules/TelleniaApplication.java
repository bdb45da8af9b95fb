/*
 * Runs start-up setup once per process, then holds process-wide state for the activities. onCreate
 * turns ConfigManager's debug status off and calls init, which calls DBUtil.checkDatabase before
 * any component takes a database handle through DBUtil.getDB. After that, activities use getters
 * and setters for authentication flags, network type, theme suffix, the business-activity flag and
 * the current activity. Table update times are read and written through TableUpdateBiz on the
 * database from DBUtil. An inner BroadcastReceiver answers a notification-click action by opening
 * LoginActivity.
 */
package com.tellenia.modules;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.statistics.biz.StatisticsBiz;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;
import com.iss.ua.common.utils.log.LogUtil;

/***
 * 系统入口类
 * 
 */
@TargetApi(14)
public class TelleniaApplication extends Application {
	private final String TAG = TelleniaApplication.class.getSimpleName();
	private boolean passAuthentication = false;
	/**
	 * Returned by getNetType until setNetType replaces it.
	 */
	private String mNetType = "2g";
	
	private CommonParam mCommonParam = null;
	
	/**
	 * Kept when setTheme receives an id that is not in AppConstants.THEME_ARRAY.
	 */
	private String mThemeSuffixString = "_g";
	
	private boolean activityRunning = false;
	private boolean authenticationStatus = false;
	
	//当前activity
	private Activity mCurrentActivity = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		//设置调试状态
		ConfigManager config = ConfigManager.getInstance(this);
		// Runs before init, so ConfigManager already exists with debug off when init asks for it
		// again.
		config.setDebugStatus(false);

		init();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtil.d(TAG, "onTrimMemory");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.i(TAG, "onLowMemory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void init() {
		// 检查数据库
		DBUtil.checkDatabase(this);
		// The result is discarded here and below for AuthenticationDialog, ImageLoader and
		// BadgeInfoManager, so only the side effects of each getInstance call matter.
		ConfigManager.getInstance(this);
		// 初始化notification广播
		initNotificationBroadcast();
		// 初始化鉴权对话框
		AuthenticationDialog.getInstance(this);
		//设置 缓存文件path
		FileUtil.initFileCachePath(this, "TelleniaFileCache");
		//初始化统计信息
		StatisticsBiz statisBiz = StatisticsBiz.getInstance(DBUtil.getDB(this));
		// The statistics object is built on the database handle taken after checkDatabase has run.
		statisBiz.initStatistics();
		ImageLoader.getInstance(this);
		
		//封装角标管理类
		BadgeInfoManager.getInstance(this);
	}
	
	/**
	 * The body is empty, so init registers no receiver through this call.
	 */
	private void initNotificationBroadcast() {
	}

	/**
	 * 设置是否通过验证
	 * 
	 * @param value
	 */
	public void setPassAuthentication(boolean value) {
		this.passAuthentication = value;
		
	}

	/**
	 * 获取验证结果
	 * 
	 * @return  true  验证成功   ， false 验证失败
	 */
	public boolean getPassAuthentication() {
		return passAuthentication;
	}	
	
	
	/**
	 * 获取网络类型
	 * 
	 * @return 网络类型
	 */
	public String getNetType() {
		return mNetType;
	}
	
	/**
	 * 设置网络类型
	 * 
	 * @param netType
	 *            网络类型
	 */
	public void setNetType(String netType) {
		this.mNetType = netType;
	}

	/**
	 * 获取CommonParam类容
	 * 
	 * @return
	 */
	public CommonParam getCommonParam() {
		return this.mCommonParam;
	}
	
	/**
	 * super is not called, so this only records a suffix and never applies a theme resource to the
	 * application.
	 */
	@Override
	public void setTheme(int resid) {
		setThemeSuffixString(resid);
	}
	
	public void setThemeSuffixString(int resid) {
		// Linear search in which the first match wins. THEME_SUFFIX_ARRAY must be aligned with
		// THEME_ARRAY by index and be at least as long; for example, if resid equals
		// THEME_ARRAY[2], the suffix becomes THEME_SUFFIX_ARRAY[2].
		for (int i=0; i<AppConstants.THEME_ARRAY.length; i++) {
			if (resid == AppConstants.THEME_ARRAY[i]) {
				mThemeSuffixString = AppConstants.THEME_SUFFIX_ARRAY[i];
				break;
			}
		}
	}

	public String getThemeSuffixString() {
		return mThemeSuffixString;
	}

	public String getTableUpdateTime(String tableName){
		// Each call asks TableUpdateBiz.getInstance again with a fresh DBUtil.getDB handle.
		TableUpdateBiz biz = TableUpdateBiz.getInstance(DBUtil.getDB(this));
		return biz.getTableUpdateTime(tableName);
	}
	
	public void updateTableUpdateTime(String tableName,String time){
		TableUpdateBiz biz = TableUpdateBiz.getInstance(DBUtil.getDB(this));
		biz.updateTableInfo(tableName, time);
	}

	/**
	 * 指示业务逻辑Activity是否运行
	 * @param value true:运行中，false:未运行
	 */
	public void setBusinessActivityRunning(boolean value) {
		// Both branches leave activityRunning equal to value; the comparison only skips a
		// redundant write.
		if (value != activityRunning) {
			activityRunning = value;
		}
	}

	/**
	 * 获取业务逻辑activity运行状态
	 * @return
	 */
	public boolean isBusinessActivityRunning() {
		return activityRunning;
	}
	
	/**
	 * 设置鉴权状态
	 * 
	 * @param value  true  鉴权成功  false  鉴权失败
	 */
	public void setAuthenticationStatus(boolean value) {
		authenticationStatus = value;
	}

	/**
	 * 获取鉴权状态
	 * @return   true  鉴权成功  false  鉴权失败
	 */
	public boolean getAuthenticationStatus() {
		return authenticationStatus;
	}

	/////////////////////////////////////////////////////////////////////////////
	// NotificationReceiver Code
	/////////////////////////////////////////////////////////////////////////////
	class NotificationReceiver extends BroadcastReceiver { // 广播接收类

		/**
		 * Matched against the intent action in onReceive; only the clicked action leads anywhere.
		 */
		public static final String ACTION_NOTIFICATION_CLICKED = "org.androidpn.client.NOTIFICATION_CLICKED";
		public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";
		public static final String ACTION_NOTIFICATION_CLEARED = "org.androidpn.client.NOTIFICATION_CLEARED";

		public NotificationReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) { // 广播接收方法
			String action = intent.getAction();
			// Other actions, including the show and cleared ones, fall through and do nothing.
			// FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity in the task come forward and
			// finishes the activities above it.
			if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
				TelleniaApplication applicationContext = (TelleniaApplication) context
						.getApplicationContext();
				// 创建Intent
				Intent newIntent = new Intent();
				// 跳转到登录页面
				newIntent.setClass(context, LoginActivity.class);
				// 为Intent设置 TOP activity启动模式
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 完成页面跳转
				context.startActivity(newIntent);
			} 
		}

	}

	/**
	 * Writes under the application's monitor, while getCurrentActivity reads the field without
	 * taking it.
	 */
	public synchronized void setCurrentActivity(Activity currentActivity) {
		if (mCurrentActivity != currentActivity) {
			mCurrentActivity = currentActivity;
        }
	}

	/**
	 * 获取当前activity
	 * @return
	 */
	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}
	
	
	/**
	 * 弹出Toast
	 * @param txt
	 */
	public void showToast(String txt) {
		// Uses the application context and a short duration; Toast.makeText needs a thread with a
		// Looper, normally the main thread.
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

}
