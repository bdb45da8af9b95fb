/*
 * Forwards page-view and event calls from the web layer to BaiduStatUtil. Each call passes the
 * inherited activity together with the page name, module name or event id it was given.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.webkit.WebView;

import com.tellenia.common.utils.BaiduStatUtil;

public class CTSBaiduStatistics extends BaseWebObject {

	public CTSBaiduStatistics(WebView cTSWebView) {
		super(cTSWebView);
	}

	public void recordPageStart(String strPageName) {
		BaiduStatUtil.onPageStart(activity, strPageName);
	}

	public void recordPageEnd(String strPageName) {
		BaiduStatUtil.onPageEnd(activity, strPageName);
	}

	public void recordEventNumber(String strModuleName) {
		BaiduStatUtil.onEvent(activity, strModuleName);
	}

	public void recordEventStart(String strEventId) {
		BaiduStatUtil.onEventStart(activity, strEventId);
	}

	public void recordEventEnd(String strEventId) {
		BaiduStatUtil.onEventEnd(activity, strEventId);
	}
}
