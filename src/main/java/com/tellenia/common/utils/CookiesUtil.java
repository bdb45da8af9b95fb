/*
 * Holds one process-wide Apache HTTP CookieStore, set through saveCookieStore, and copies its
 * cookies into the WebView CookieManager so that web pages share the HTTP client's session.
 * getCookieStoreCopy hands out a fresh BasicCookieStore filled from the held store, and
 * setWebViewCookies works from such a copy. clearAllCookie empties only the WebView side and
 * leaves the held store unchanged.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 主要进行cookie相关的操作
 */
public class CookiesUtil {
	
	private static String TAG = CookiesUtil.class.getSimpleName();
	
	private static CookieStore cookieStore = null;
	private static Object lockObject = new Object();
	
	/**
	 * 获取到一份cookie的Copy
	 * @return
	 */
	public static CookieStore getCookieStoreCopy() {
		// Returns an empty store when nothing has been saved yet, so callers never get null.
		CookieStore newCookeStore = new BasicCookieStore();
		if (cookieStore != null) {
			List<Cookie> cookiesList = cookieStore.getCookies();
			for (int i=0; i<cookiesList.size(); i++) {
				newCookeStore.addCookie(cookiesList.get(i));
			}
		}
		return newCookeStore;
	}
	
	/**
	 * 保存Cookie
	 * @param newCookeStore
	 */
	public static void saveCookieStore(CookieStore newCookeStore) {
		synchronized (lockObject) {
			// Replaces the reference instead of merging, so later copies contain only the new
			// store's cookies.
			cookieStore = newCookeStore;
		}
	}
	
	public static void setWebViewCookies(Context context) {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context); 
			cookieSyncManager.sync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			
			CookieStore cookieStore = getCookieStoreCopy();
			List<Cookie> cookiesList = cookieStore.getCookies();
			
			String domainName = "";
			for (int i=0; i<cookiesList.size(); i++) {
				Cookie cookie = cookiesList.get(i);
				// Only name, value and a root path are written; the cookie's expiry and other
				// attributes are not carried over.
				String cookieString = cookie.getName() + "=" + cookie.getValue() + "; path=/";
				domainName = cookie.getDomain();
				cookieManager.setCookie(cookie.getDomain(), cookieString);
				domainName = "https://" + domainName;
				cookieManager.setCookie(domainName, cookieString);
			}
			// domainName holds only the last cookie's prefixed domain, and stays empty when the
			// list is empty.
			LogUtil.d("HttpCookies", "WebKit Cookies domain:" + domainName);
			String cookieString = cookieManager.getCookie(domainName);
			LogUtil.d("HttpCookies", "WebKit Cookies set:" + (cookieString != null));
			
			CookieSyncManager.getInstance().sync();  
	}
	
	
	public static void clearAllCookie(Context context) {
		 CookieSyncManager.createInstance(context); 
		 CookieManager cookieManager = CookieManager.getInstance();
		 cookieManager.removeAllCookie();
		
	}
	
}
