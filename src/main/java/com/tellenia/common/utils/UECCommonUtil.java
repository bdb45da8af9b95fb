/*
 * Builds the common request parameters sent with requests and web pages, and caches the device and
 * app details that do not change. There are two independent static caches: one is filled by
 * buildCommonParam, the other by buildCommonParamForWeb, which also records screen density and
 * sets the dealer number on every call. Each builder fills its cache on first use, then returns a
 * one-element array holding a clone whose network type is re-read through getNetType.
 * buildWebViewUrl serializes the non-web parameters to JSON and appends them to a URL; the two
 * setters write into the non-web cache, so buildCommonParam must run before them.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.iss.ua.common.utils.parser.JsonParser;

import java.net.URLEncoder;

public class UECCommonUtil {

	/**
	 * 应用公共请求参数
	 */
	public static CommonParam commonParamsCache = null;

	/**
	 * Cache for the web variant, a separate object from commonParamsCache, so a token set through
	 * setLoginToken does not reach it.
	 */
	public static CommonParam commonWebParamsCache = null;

	/**
	 * 构建用于web请求的公共请求参数信息,会做参数的缓存
	 */
	public static CommonParam[] buildCommonParamForWeb(Context context, boolean islogin) {
		// Cached fields are gathered once per process, and later calls skip this block.
		if (commonWebParamsCache == null) {
			CommonParam tempParamaram = new CommonParam();

			tempParamaram.os = AppConstants.OS_ANDROID; // "OS":"Android"
			tempParamaram.osVersion = android.os.Build.VERSION.RELEASE; // "osVersion":"4.2"--Android操作系统版本号
			tempParamaram.appVersion = VersionUtil.getVersionName(context); // 客户端版本号
			tempParamaram.model = "2"; // 1：界面版2：非界面版
			tempParamaram.screen = getScreenWH(context); // 手机分辨率;width * height
			tempParamaram.netType = getNetType(context); // 网络类型
			tempParamaram.imei = SystemUtil.getDeviceID(context); // 手机IMEI
			tempParamaram.coreVersion = SystemUtil.getFormattedKernelVersion(); // 内核版本
			tempParamaram.brand = SystemUtil.getManufacturer();
			tempParamaram.machineModel = android.os.Build.MODEL;

			// DPI is present only in the web cache; buildCommonParam never sets it.
			tempParamaram.DPI = getScreenDPI(context);
			commonWebParamsCache = tempParamaram;
		}
		// dealerNo is written onto the cached object itself on every call, before the clone is
		// taken; when not logged in, the fixed default number is used.
		if (islogin) {
			commonWebParamsCache.dealerNo = TelleniaPreferenceManager.instance().getUserAccount(context);
		} else {
			// 未登录时使用默认用户号码
			commonWebParamsCache.dealerNo = "000000000";
		}

		// 拷贝一份对象，仅为了重置 netType 值
		CommonParam param = commonWebParamsCache.clone();

		// Only the network type is refreshed per call, because the connection can change between
		// requests while the other fields are read once.
		param.netType = getNetType(context);
		return new CommonParam[] { param };
	}

	/**
	 * 构建公共请求参数信息,会做参数的缓存
	 */
	public static CommonParam[] buildCommonParam(Context context) {
		if (commonParamsCache == null) {
			CommonParam tempParamaram = new CommonParam();

			tempParamaram.os = AppConstants.OS_ANDROID; // "OS":"Android"
			tempParamaram.osVersion = android.os.Build.VERSION.RELEASE; // "osVersion":"4.2"--Android操作系统版本号
			tempParamaram.appVersion = VersionUtil.getVersionName(context); // 客户端版本号
			tempParamaram.model = "2"; // 1：界面版2：非界面版
			tempParamaram.screen = getScreenWH(context); // 手机分辨率;width * height
			tempParamaram.netType = getNetType(context); // 网络类型
			tempParamaram.imei = SystemUtil.getDeviceID(context); // 手机IMEI
			tempParamaram.coreVersion = SystemUtil.getFormattedKernelVersion(); // 内核版本
			tempParamaram.brand = SystemUtil.getManufacturer();
			tempParamaram.machineModel = android.os.Build.MODEL;

			commonParamsCache = tempParamaram;
		}

		// 拷贝一份对象，仅为了重置 netType 值
		CommonParam param = commonParamsCache.clone();

		param.netType = getNetType(context);
		return new CommonParam[] { param };
	}

	private static String getScreenWH(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 pixel display yields "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	private static String getScreenDPI(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// density is a scale factor, not a dots-per-inch count, e.g. 3.0 yields "3.0".
		return String.valueOf(dm.density);
	}

	/**
	 * Writes to the non-web cache, so later buildCommonParam results start from it;
	 * buildCommonParam must already have created the cache.
	 */
	public static void setLoginToken(String token) {
		commonParamsCache.loginToken = token;
	}

	/**
	 * Like setLoginToken, this writes only the non-web cache; buildCommonParamForWeb sets its own
	 * dealer number on each call.
	 */
	public static void setDealerNo(String dealerNo) {
		commonParamsCache.dealerNo = dealerNo;
	}

	/**
	 * 获取当前网络类型
	 */
	private static String getNetType(Context context) {
		String s = "";

		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null result means no active network and ends in "Unknown", as does any active type
		// other than Wi-Fi or mobile.
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}

		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only five mobile subtypes are named, and every other subtype falls back to "2g".
			int type = info.getSubtype();
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				s = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				s = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				s = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				s = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				s = "EVDO_0";
				break;
			default:
				s = "2g";
				break;
			}
		}

		else {
			return "Unknown";
		}

		return s;
	}

	/**
	 * 构建BaseUrl+json格式参数
	 */
	public static String buildWebViewUrl(Context context, String baseUrl) {
		// Uses the non-web cache, so the URL carries any token and dealer number set through the
		// setters, but no DPI.
		CommonParam[] commonParams = buildCommonParam(context);
		String paramString = JsonParser.object2Json(commonParams);
		// The serialized array is wrapped as {"promCode":"","commonParam":[...]} and the whole
		// JSON is URL-encoded to fit one query value; e.g. baseUrl "B" yields
		// "B?json=%7B...%7D&host=" followed by the domain constant.
		paramString = URLEncoder.encode(String.format("{\"promCode\":\"\",\"commonParam\":%s}", paramString));
		String fullUrl = baseUrl + "?json=" + paramString + "&host=" + AppConstants.URL_DOMAIN_GBSS;
		return fullUrl;
	}

}
