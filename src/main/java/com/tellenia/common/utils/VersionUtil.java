/*
 * Reads the running app's version name and version code from PackageManager by its own package
 * name; if the lookup throws NameNotFoundException, each method logs it and returns its default.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iss.ua.common.utils.log.LogUtil;

public class VersionUtil {
	private static final String TAG = VersionUtil.class.getSimpleName();
	/**
	 * 获取当前版本名称
	 * @param ctx Context 上下文
	 * @return String 当前版本名称
	 */
	public static String getVersionName(Context ctx) {
		// Returned unchanged when the lookup fails.
		String versionName = "";
		// 获取packagemanager的实例
		PackageManager packageManager = ctx.getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加标志
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			// May be null when the manifest declares no version name.
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    LogUtil.e(TAG, e, e.getMessage());
		}
		return versionName;
	}
	
	/**
	 * 获取当前版本号
	 * @param context Context 上下文
	 * @return int 当前版本号
	 */
	public static int getVersionCode(Context context) {
		// Returned unchanged when the lookup fails.
		int versionCode = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加标志
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
		return versionCode;
	}
}
