/*
 * Stores and reads the app's small settings and cached values as key-value pairs in Android
 * SharedPreferences, through the single object returned by instance(). Most setters open the
 * default preferences for the given Context, write one key and commit it. Most getters read one
 * key with a fixed fallback for when it is absent. Web page data goes instead to a separate store
 * named WebNetCache, held in two lazily filled fields. The store-query counter and the per-account
 * traffic key depend on other stored entries, so those entries shape their results.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.tellenia.common.constants.AppConstants;

public class TelleniaPreferenceManager
{
	/**
	 * Lazily created by instance(); the constructor is private, so instance() is the only way to
	 * obtain the object.
	 */
	private static TelleniaPreferenceManager preferenceManager = null;
	/**
	 * Cached handle to the WebNetCache store, filled on the first call to initPreferen and used by
	 * saveWebPreferen and getWebPreferen.
	 */
	SharedPreferences share;
	
	private TelleniaPreferenceManager ()
	{
		
	}
	
	/**
	 * Synchronized, so two threads calling at the same moment cannot each create and return a
	 * separate instance.
	 */
	public static synchronized  TelleniaPreferenceManager instance()
	{
		if (preferenceManager == null) 
		{
			preferenceManager = new TelleniaPreferenceManager();
		}
		return preferenceManager;
	}
	
	public void saveReminderStates(Context context, int state) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("reminderStatus", state);
		// Open, edit, commit: commit() writes the change to storage before returning, and its
		// boolean success result is ignored here. Many setters below repeat this same pattern with
		// a different key and value type.
		editor.commit();
		preferences=null;
	}
	
	public int getsaveReminderStates(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 1 when no reminder state has been saved yet, so a fresh install reads 1 rather
		// than 0.
		int state =  preferences.getInt("reminderStatus",1);
		preferences = null;
		return state;
	}
	
	public void saveLastLoginTime(Context context, String time) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("lastLoginTime", time);
		editor.commit();
		preferences=null;
	}
	
	public String getLastLoginTime(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty string means no login time has been saved; the value is stored exactly as
		// given, with no format check.
		String time =  preferences.getString("lastLoginTime","");
		preferences = null;
		return time;
	}
	
	
	public void saveEveryTimeReminderStatus(Context context, boolean isReminder) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putBoolean("isEveryTimeReminder", isReminder);
		editor.commit();
		preferences=null;
	}
	
	public boolean getEveryTimeReminderStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads false until saveEveryTimeReminderStatus has stored a value.
		boolean isEveryTimeReminder =  preferences.getBoolean("isEveryTimeReminder",false);
		preferences = null;
		return isEveryTimeReminder;
	}
	
	
	
	public void saveUserAccount(Context context, String UserAccount) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("account", UserAccount);
		editor.commit();
		preferences=null;
	}
	public String getUserAccount(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Empty string when no account has been saved. saveUpdateAllTrafficStatus and
		// getUpdateAllTrafficStatus build their key from this value, so changing the account
		// changes which traffic entry they use.
		String account =  preferences.getString("account","");
		preferences = null;
		return account;
	}
	
	
	public void savePUserName(Context context, String pUserName) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("puser_name", pUserName);
		editor.commit();
		preferences=null;
	}
	public String getPUserName(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to an empty string when no name is stored under puser_name.
		String account =  preferences.getString("puser_name","");
		preferences = null;
		return account;
	}
	
	
	public void saveUserStatus(Context context, int firstUse) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("firstUse", firstUse);
		editor.commit();
		preferences=null;
	}
	
	public int getUserStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A fresh install reads 1 here until saveUserStatus writes another value.
		int status =  preferences.getInt("firstUse",1);
		preferences = null;
		return status;
	}
	
	public void saveProductCacheDate(Context context, String date) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("ProductCacheDate", date);
		editor.commit();
		preferences=null;
	}
	
	public String getProductCacheDate(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String productCacheDate =  preferences.getString("ProductCacheDate","");
		preferences = null;
		return productCacheDate;
	}
	
	public void saveSkinStatus(Context context, int type) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("skin", type);
		editor.commit();
		preferences=null;
	}
	
	public int getSkinStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 1. This integer is stored separately from the string under skin_type used by
		// saveSkinFlag and getSkinFlag; writing one does not change the other.
		int status =  preferences.getInt("skin",1);
		preferences = null;
		return status;
	}
	
	public void savePushStart(Context context, String time)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(AppConstants.INFO_PUSH_START, time);
		editor.commit();
		preferences=null;
	}
	
	public String getPushStart(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as text; the fallback when unset is the string 8:00, and nothing here checks the
		// format of saved values.
		String time =  preferences.getString(AppConstants.INFO_PUSH_START, "8:00");
		preferences = null;
		return time;
	}
	
	public void savePushEnd(Context context, String time)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(AppConstants.INFO_PUSH_END, time);
		editor.commit();
		preferences=null;
	}
	
	public String getPushEnd(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The fallback when no end time has been stored is the string 20:00.
		String time =  preferences.getString(AppConstants.INFO_PUSH_END, "20:00");
		preferences = null;
		return time;
	}
	
	
	public void saveTrafficStatus(Context context, int type) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("trafficStatus", type);
		editor.commit();
		preferences=null;
	}
	
	public int getTrafficStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0, unlike the reminder and skin getters, which default to 1.
		int status =  preferences.getInt("trafficStatus",0);
		preferences = null;
		return status;
	}
	/**
	 * 保存接收时间频率
	 */
	public void saveReceiveTimeFrequency(Context context, int min) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.INFO_RECEIVE_SETTING, min);
		editor.commit();
		preferences=null;
	}
	
	public int getReceiveTimeFrequency(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 5 when no frequency has been saved; the value is whatever integer was passed
		// to saveReceiveTimeFrequency.
		int min =  preferences.getInt(AppConstants.INFO_RECEIVE_SETTING, 5);
		preferences = null;
		return min;
	}
	
	
	public int getStoreQueryCountAvailable(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Time.monthDay holds the current day of the month, from 1 to 31; month and year are not
		// used.
		Time currentTime = new Time();
		currentTime.setToNow();
		boolean isInCurrentMonth = false;
		// The count resets when the stored day differs from today. Example: last query saved on
		// day 12 and today is 13, so 5 is saved and returned; if today is also 12, the saved count
		// is read instead. The stored default of 0 never matches a real day, so the first call
		// always resets. Only the day of the month is compared, so day 12 of one month matches day
		// 12 of the next.
		if (getLastQueryDate(context) != currentTime.monthDay) 
		{
			isInCurrentMonth = true;
		}
		int state = 5;
		if (isInCurrentMonth)
		{
			// Later calls read the saved count only once saveLastQueryDate has stored today's day;
			// until then each call resets the count to 5 again.
			saveStoreQueryCountAvailable(context, 5);
		}else
		{
			// The fallback of 5 matches the reset value, so an unset count and a fresh reset look
			// the same to callers.
			state =  preferences.getInt("store_query_count", 5);
		}
		preferences = null;
		return state;
	}
	
	public void saveStoreQueryCountAvailable(Context context, int count) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("store_query_count", count);
		editor.commit();
		preferences=null;
	}
	
	/**
	 * Records only the day of the month, which is exactly what getStoreQueryCountAvailable
	 * compares against; calling this after a query keeps the count from being reset on the same
	 * day.
	 */
	public void saveLastQueryDate(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		Time currentTime = new Time();
		currentTime.setToNow();
		editor.putInt("store_query_date", currentTime.monthDay);
		editor.commit();
		preferences=null;
	}
	
	public int getLastQueryDate(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no date has been saved, a value that no real day of the month can equal.
		int date =  preferences.getInt("store_query_date", 0);
		preferences = null;
		return date;
	}
	
	public void saveLoadState(Context context, int state) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.NEED_TO_LOAD_DATA_STATUS, state);
		editor.commit();
		preferences=null;
	}
	
	public int getLoadStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0 when no load status has been stored.
		int state =  preferences.getInt(AppConstants.NEED_TO_LOAD_DATA_STATUS,0);
		preferences = null;
		return state;
	}
	
	public void saveHorn(Context context, String msg) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(AppConstants.HornMsg, msg);
		editor.commit();
		preferences=null;
	}
	
	public String getHorn(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no message is stored under the HornMsg key.
		String msg =  preferences.getString(AppConstants.HornMsg, "");
		preferences = null;
		return msg;
	}
	
	public void saveMyNewsCounts(Context context, int counts) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("myNews", counts);
		editor.commit();
		preferences=null;
	}
	
	public int getMyNewsCounts(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no count has been saved.
		int counts =  preferences.getInt("myNews", 0);
		preferences = null;
		return counts;
	}
	
	
	public void saveSalePromotionCounts(Context context, int counts) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("salePromotionCounts", counts);
		editor.commit();
		preferences=null;
	}
	
	public int getSalePromotionCounts(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no count has been saved.
		int counts =  preferences.getInt("salePromotionCounts", 0);
		preferences = null;
		return counts;
	}
	
	public void saveCurrentVersion(Context context, String versionCode) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// The version name string and the integer code from saveCurrentVersionCode are stored
		// under separate keys, so each must be saved on its own.
		editor.putString(AppConstants.VERSION_INFO_NAME, versionCode);
		editor.commit();
		preferences=null;
	}
	
	public void saveBirthdayTomorrow(Context context, String value) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("birthdaytomorrow", value);
		editor.commit();
		preferences=null;
	}
	
	public String getBirthdayTomorrow(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when nothing has been saved under birthdaytomorrow.
		String value =  preferences.getString("birthdaytomorrow","");
		preferences = null;
		return value;
	}
	
	public void saveBirthdayMonth(Context context, String value) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("birthdayMonth", value);
		editor.commit();
		preferences=null;
	}
	
	public String getBirthdayMonth(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value =  preferences.getString("birthdayMonth","");
		preferences = null;
		return value;
	}
	
	public String getCurrentVersion(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string until saveCurrentVersion has stored a name.
		String versionCode =  preferences.getString(AppConstants.VERSION_INFO_NAME, "");
		preferences = null;
		return versionCode;
	}
	
	
	public void saveCurrentVersionCode(Context context, int versionCode) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.VERSION_INFO_CODE, versionCode);
		editor.commit();
		preferences=null;
	}
	
	public int getCurrentVersionCode(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until saveCurrentVersionCode has stored a code.
		int versionCode =  preferences.getInt(AppConstants.VERSION_INFO_CODE, 0);
		preferences = null;
		return versionCode;
	}
	
	/**
	 * 返回数据库版本号
	 * @return
	 */
	public int getDatabaseVersion(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no database version has been recorded by setDatabaseVersion.
		int dbVersion =  preferences.getInt("database_version", 0);
		preferences = null;
		return dbVersion;
	}
	
	public void setDatabaseVersion(Context context, int version)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("database_version", version);
		editor.commit();
		preferences=null;
	}
	
	public void saveProductListGS(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.PRODUCT_CATALOG_GUIDE_STATUS, status);
		editor.commit();
		preferences=null;
	}
	
	public int getProductListGS(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns the stored guide status, or 0 when none has been saved.
		int savedStatus =  preferences.getInt(AppConstants.PRODUCT_CATALOG_GUIDE_STATUS,0);
		preferences = null;
		return savedStatus;
	}
	
	/**
	 * 引导页是否显示
	 * @param context
	 * @param status
	 */
	public void saveHomeGuideState(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.HOME_GUIDE_STATUS, status);
		editor.commit();
		preferences=null;
	}
	
	public int getHomeGuideState(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until saveHomeGuideState has stored a status.
		int status =  preferences.getInt(AppConstants.HOME_GUIDE_STATUS,0);
		preferences = null;
		return status;
	}
	
	public void savePromoteGS(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.PROMOTE_GUIDE_STATUS, status);
		editor.commit();
		preferences=null;
	}
	
	public int getPromoteGS(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until savePromoteGS has stored a status.
		int status =  preferences.getInt(AppConstants.PROMOTE_GUIDE_STATUS, 0);
		preferences = null;
		return status;
	}
	
	
	public void saveProductInfoGS(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.PRODUCT_INFO_GUIDE_STATUS, status);
		editor.commit();
		preferences=null;
	}
	
	public int getProductInfoGS(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until saveProductInfoGS has stored a status.
		int status =  preferences.getInt(AppConstants.PRODUCT_INFO_GUIDE_STATUS, 0);
		preferences = null;
		return status;
	}
	
	public void savePurchaseGS(Context context, int status) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt(AppConstants.PURCHASE_ORDER_GUIDE_STATUS, status);
		editor.commit();
		preferences=null;
	}
	
	public int getPurchaseGS(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until savePurchaseGS has stored a status.
		int status =  preferences.getInt(AppConstants.PURCHASE_ORDER_GUIDE_STATUS, 0);
		preferences = null;
		return status;
	}
	
	public int getAppUpdateFlag(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 until saveAppUpdateFlag has stored a flag.
		int flag =  preferences.getInt("appUpdateFlag", 0);
		preferences = null;
		return flag;
	}
	
	public void saveAppUpdateFlag(Context context, int flag) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putInt("appUpdateFlag", flag);
		editor.commit();
		preferences=null;
	}
	
	public String getSkinFlag(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to the string normal when no skin type has been saved.
		String flag =  preferences.getString("skin_type", "normal");
		preferences = null;
		return flag;
	}
	
	public void saveSkinFlag(Context context, String flag) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("skin_type", flag);
		editor.commit();
		preferences=null;
	}
	
	public void saveADSwich(Context context, String flag) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("firstADSwich", flag);
		editor.commit();
		preferences=null;
	}
	
	public String getADSwich(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string until saveADSwich has stored a value.
		String flag =  preferences.getString("firstADSwich", "");
		preferences = null;
		return flag;
	}
	
	public void setGesturePassword(Context context,String pass){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// The pattern string is stored as given in the default preferences; getGesturePassword
		// returns an empty string when none is set.
		editor.putString("GesturePassword", pass);
		editor.commit();
		preferences=null;
	}
	
	public String getGesturePassword(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String pass =  preferences.getString("GesturePassword", "");
		preferences = null;
		return pass;
	}
	public void setNeedGesturelock(Context context,String pass){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// Stored as a string flag rather than a boolean; getNeedGesturelock returns an empty
		// string when unset.
		editor.putString("NeedGesturelock", pass);
		editor.commit();
		preferences=null;
	}
	
	public String getNeedGesturelock(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String pass =  preferences.getString("NeedGesturelock", "");
		preferences = null;
		return pass;
	}
	/**
	 * Generic string setter on the default store. Many of the named helpers further down call this
	 * or getPreferen with a fixed key, so they share the same file as the typed setters above.
	 */
	public void savePreferen(Context context,String tag,String data){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(tag, data);
		editor.commit();
		preferences=null;
	}
	public String getPreferen(Context context,String tag){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string for a missing key, so callers cannot tell an unset key from one
		// saved as empty.
		String data = preferences.getString(tag, "");
		preferences = null;
		return data;
	}
	
	public void saveWebPreferen(Context context,String tag,String data){
		// Writes go to the WebNetCache store, not the default preferences; initPreferen runs first
		// so that share is non-null.
		initPreferen(context);
		share.edit().putString(tag, data).commit();
	}
	public String getWebPreferen(Context context,String tag){
		initPreferen(context);
		return share.getString(tag, "");
	}
	
	public void initPreferen(Context context){
		if (share == null) {
			// Mode 0 is Context.MODE_PRIVATE. The store is opened with the first Context passed
			// and then reused by every later call.
			share = context.getSharedPreferences("WebNetCache", 0);
		}
	}
	
	/**
	 * 保存首页些XML版本号
	 * @param context
	 * @param flag
	 */
	public void saveHomeXMLverson(Context context, String flag) 
	{
		// The key HomeSetXml_Version is shared with saveUserHomeXMLverson, so saving either one
		// overwrites the other.
		savePreferen(context, "HomeSetXml_Version", flag);
	}
	
	public String getHomeXMLverson(Context context) 
	{
		return getPreferen(context, "HomeSetXml_Version");
	}
	/**
	 * 保存登录用户首页些XML版本号
	 * @param context
	 * @param flag
	 */
	public void saveUserHomeXMLverson(Context context, String flag) 
	{
		// Writes the same HomeSetXml_Version key as saveHomeXMLverson, so the visitor and
		// logged-in versions share one stored value.
		savePreferen(context, "HomeSetXml_Version", flag);
	}
	
	public String getUserHomeXMLverson(Context context) 
	{
		// Reads the same key as getHomeXMLverson, so both getters return the last version saved by
		// either setter.
		return getPreferen(context, "HomeSetXml_Version");
	}
	/**
	 * 保存首页些XML内容
	 * @param context
	 * @param data
	 */
	public void saveHomeSetXML(Context context, String data) 
	{
		savePreferen(context, "HomeSetXml", data);
	}
	
	public String getHomeSetXML(Context context) 
	{
		return getPreferen(context, "HomeSetXml");
	}
	
	/**
	 *  保存游客首页些XML功能列表
	 */
	public void saveVisitorFunctionList(Context context, String data) 
	{
		// Visitor and logged-in function lists use different keys, HomeFunctionList and
		// UserHomeFunctionList, so they are kept apart.
		savePreferen(context, "HomeFunctionList", data);
	}
	
	public String getVisitorFunctionList(Context context) 
	{
		return getPreferen(context, "HomeFunctionList");
	}
	/**
	 *  保存登录用户首页些XML功能列表
	 */
	public void saveUserFunctionList(Context context, String data) 
	{
		savePreferen(context, "UserHomeFunctionList", data);
	}
	
	public String getUserFunctionList(Context context) 
	{
		return getPreferen(context, "UserHomeFunctionList");
	}
	
	/**
	 *  保存登模块最后一次使用情况
	 */
	public void saveLastModules(Context context, String data) 
	{
		savePreferen(context, "LastModules", data);
	}
	
	public String getLastModules(Context context) 
	{
		return getPreferen(context, "LastModules");
	}
	
	
	public void saveWebLocalCache(Context context,String tag,String data){
		// Delegates to saveWebPreferen, so the data lands in WebNetCache under the caller's tag.
		saveWebPreferen(context, tag, data);
	}
	public String getWebLocalCache(Context context,String tag){
		// Returns an empty string when the tag has no entry in WebNetCache.
		String data = getWebPreferen(context, tag);
		return data;
	}
	
	/***
	 * 保存网页字体尺寸
	 * @param context
	 * @param data
	 */
	public void saveWebFontSize(Context context,String data){
		// Stored as a string under systemFontSize in the default store; getWebFontSize returns an
		// empty string when unset.
		savePreferen(context, "systemFontSize", data);
	}
	public String getWebFontSize(Context context){
		return getPreferen(context, "systemFontSize");
	}
	public void saveUserHomeSet(Context context,String filename,String data){
		// Opens a private store named by filename, so each filename keeps its own HomeSet value.
		// This local variable hides the share field and does not touch the cached WebNetCache
		// handle.
		SharedPreferences share = context.getSharedPreferences(filename, 0);
		share.edit().putString("HomeSet", data).commit();
	}
	public String getUserHomeSet(Context context,String filename){
		SharedPreferences share = context.getSharedPreferences(filename, 0);
		// Returns an empty string when that file has no HomeSet entry.
		return share.getString("HomeSet", "");
	}
	
	
	
	public void saveActivityRecycle(Context context,String data){
		savePreferen(context, "ActivityRecycle", data);
	}
	public String getActivityRecycle(Context context){
		return getPreferen(context, "ActivityRecycle");
	}
	/**
	 * A second cached handle on the same WebNetCache store that share uses, so the HTML methods
	 * and the web cache methods read and write one set of keys.
	 */
	SharedPreferences WebNetCacheshare;
	public void initHTMLNETPreferen(Context context){
		if (WebNetCacheshare == null) {
			// Opened once with the first Context passed; later calls reuse this handle.
			WebNetCacheshare = context.getSharedPreferences("WebNetCache", 0);
		}
	}
	
	public void saveHtmlNetData(Context context,String key,String data){
		initHTMLNETPreferen(context);
		// Written with commit, so the call blocks until the store is saved.
		WebNetCacheshare.edit().putString(key, data).commit();
	}
	
	public String getHtmlNetData(Context context,String key){
		initHTMLNETPreferen(context);
		return WebNetCacheshare.getString(key, "");
	}
	
	public void saveHttpTheme(Context context,String data){
		savePreferen(context, "HttpTheme", data);
	}
	public String getHttpTheme(Context context){
		return getPreferen(context, "HttpTheme");
	}
	
	public void saveCurrentTheme(Context context,String data){
		savePreferen(context, "CurrentTheme", data);
	}
	public String getCurrentTheme(Context context){
		return getPreferen(context, "CurrentTheme");
	}
	
	
	public void saveThemelastUpdateTime(Context context,String data){
		savePreferen(context, "ThemelastUpdateTime", data);
	}
	
	public String getThemelastUpdateTime(Context context){
		return getPreferen(context, "ThemelastUpdateTime");
	}
	
	/**
	 * 获取登录信息更新时间
	 * @param context
	 * @return
	 */
	public String getGuestLoginInfolastUpdateTime(Context context){
		// Read counterpart of saveGuestLoginInfoslastUpdateTime; both use the key
		// GuestLoginInfoslastUpdateTime in the default store.
		return getPreferen(context, "GuestLoginInfoslastUpdateTime");
	}
	
	
	//保存 saveActiveIntervalTime 休眠标志时间
	public void saveActiveIntervalTime(Context context,int data){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// Saved as an int; getActiveIntervalTime falls back to 30 when this has never been called.
		editor.putInt("ActiveIntervalTime", data);
		editor.commit();
		preferences = null;
	} 
	
	//保存上一次活动时间
	public void saveLastActiveTime(Context context,long data){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// Stored as a long; getLastActiveTime returns 0 when nothing has been saved.
		editor.putLong("LastActiveTime", data);
		editor.commit();
		preferences = null;
	}
	
	//保存游客登录名
	public void savePushGuestUserName(Context context,String data){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString("PushGuestUserName", data);
		editor.commit();
		preferences = null;
	} 
	
	//获取游客登录名
	public String getPushGuestUserName(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no guest name has been saved.
		String pushGuestUserName =  preferences.getString("PushGuestUserName", "");
		preferences = null;
		return pushGuestUserName;
	} 
	
	
	//获取上一次活动时间
	public long getLastActiveTime(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		long mLastActiveTime =  preferences.getLong("LastActiveTime", 0);
		preferences = null;
		return mLastActiveTime;
	}
	//获取activetime 休眠标志时间
	public int getActiveIntervalTime(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 30 when no interval has been saved; the value is whatever integer
		// saveActiveIntervalTime was given.
		int mActiveIntervalTime =  preferences.getInt("ActiveIntervalTime", 30);
		preferences = null;
		return mActiveIntervalTime;
	}
	
	
	
	
	/**
	 * 保存游客登录信息更新时间
	 * @param context
	 * @param data
	 */
	public void saveGuestLoginInfoslastUpdateTime(Context context,String data){
		savePreferen(context, "GuestLoginInfoslastUpdateTime", data);
	}
	
	public void saveUpdateAllTrafficStatus(Context context, int type) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// The key is the saved account, an underscore and the constant, so each account keeps its
		// own status. Example: account abc gives abc_ followed by the constant; with no saved
		// account the key starts with the underscore alone.
		editor.putInt(instance().getUserAccount(context)+"_"+AppConstants.TRAFFICSTATUS, type);
		editor.commit();
		preferences=null;
	}
	
	public int getUpdateAllTrafficStatus(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Builds the same key as saveUpdateAllTrafficStatus; if the saved account has changed
		// since the save, this reads another entry and gets 0.
		int status =  preferences.getInt(instance().getUserAccount(context)+"_"+AppConstants.TRAFFICSTATUS,0);
		preferences = null;
		return status;
	}
	
	/**
	 * 保存模块地址
	 * @param context
	 * @param value
	 */
	public void saveModuleUrl(Context context, String value) 
	{
		// Written through savePreferen but read directly in getModuleUrl; both use the default
		// store and the key moduleUrl, so they match.
		savePreferen(context, "moduleUrl", value);
	}
	public String getModuleUrl(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value =  preferences.getString("moduleUrl", "");
		preferences = null;
		return value;
	}
	/**
	 * 保存更新版本
	 * @param context
	 * @param value
	 */
    public void saveVerCode(Context context, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Saved under ver_code, separate from the key that saveCurrentVersionCode writes.
        editor.putInt("ver_code", value);
        editor.commit();
        preferences = null;
    }

    public int getVerCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until saveVerCode has stored a value.
        int value = preferences.getInt("ver_code", 0);
        preferences = null;
        return value;
    }

    /**
     * 保存是否更新模块包
     * @param context
     * @param value
     */
    public void saveIsUpdateModule(Context context,boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean("is_update_module",value);
        editor.commit();
        preferences = null;
    }

    public boolean isUpdateModule(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false until saveIsUpdateModule has stored a value.
        boolean value = preferences.getBoolean("is_update_module",false);
        preferences = null;
        return value;
    }
    public void saveMainModuleIdentify(Context context,String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Saved under main_module_identity; getMainModuleIdentify reads that same key.
        editor.putString("main_module_identity",value);
        editor.commit();
        preferences = null;
    }
    public String getMainModuleIdentify(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("main_module_identity","");
        preferences = null;
        return value;
    }

    /**
     * 缓存返回执行的js函数
     * @param context
     * @param value
     */
    public void setReturnJs(Context context,String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Paired with the parameter stored by setReturnJsParam. The two values are written by
        // separate commits, so a read between the two calls can see a new function with an old
        // parameter.
        editor.putString("return_back_js",value);
        editor.commit();
        preferences = null;
    }
    public String getReturnJs(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("return_back_js","");
        preferences = null;
        return value;
    }

    /**
     * 缓存返回执行的js函数的参数
     * @param context
     * @param value
     */
    public void setReturnJsParam(Context context,String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Saved under return_back_js_param; getReturnJsParam returns an empty string when unset.
        editor.putString("return_back_js_param",value);
        editor.commit();
        preferences = null;
    }
    public String getReturnJsParam(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString("return_back_js_param","");
        preferences = null;
        return value;
    }

    /**
     * 缓存 未登录时 进入首页 点击按钮
     * @param context
     * @param value
     */
    public void setLoginBeforeHomeEntity(Context context,String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString("login_before_home_entity",value);
        editor.commit();
        preferences = null;
    }
    public String getLoginBeforeHomeEntity(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when nothing has been saved under login_before_home_entity.
        String value = preferences.getString("login_before_home_entity","");
        preferences = null;
        return value;
    }


    /**
     * 缓存 密码登录
     * @param context
     * @param value
     */
    public void setIsTelleniaPwdLogin(Context context, boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean("is_tellenia_pwd_login",value);
        editor.commit();
        preferences = null;
    }
    public boolean isTelleniaPwdLogin(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false until setIsTelleniaPwdLogin has stored a value.
        boolean value = preferences.getBoolean("is_tellenia_pwd_login",false);
        preferences = null;
        return value;
    }


  	/**
     * 推送注册回调信息
     * @param context
     * @param value
     */
    public void savePushRegisterInfo(Context context,String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString("push_register_info",value);
        editor.commit();
        preferences = null;
    }
    public String getPushRegisterInfo(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string until savePushRegisterInfo has stored a value.
        String value = preferences.getString("push_register_info","");
        preferences = null;
        return value;
    }

    /**
     * 推送-是否登录状态
     * @param context
     * @return
     */
    public boolean getLoginStatus(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads push_isLogin, a key separate from is_tellenia_pwd_login, so the two flags are set
        // independently; false when unset.
        boolean value = preferences.getBoolean("push_isLogin",false);
        preferences = null;
        return value;
    }
    public void saveLoginStatus(Context context,boolean isLogin){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean("push_isLogin",isLogin);
        editor.commit();
        preferences = null;
    }

    // 推送是否禁用，默认为0
    public int getPushSwitchStatus(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when unset; any other value is whatever savePushSwitchStatus was given.
        int value = preferences.getInt("push_isPushDisabled",0);
        preferences = null;
        return value;
    }
    public void savePushSwitchStatus(Context context,int isPushDisabled){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putInt("push_isPushDisabled",isPushDisabled);
        editor.commit();
        preferences = null;
    }

    //保存推送设备ID
    public void savePushDeviceId(Context context, String deviceId){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString("push_deviceId",deviceId);
        editor.commit();
        preferences = null;
    }

    public String getPushDeviceId(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string until savePushDeviceId has stored an ID.
        String value = preferences.getString("push_deviceId","");
        preferences = null;
        return value;
    }
}
