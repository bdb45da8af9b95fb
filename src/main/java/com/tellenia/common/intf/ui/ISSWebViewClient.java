/*
 * Overrides the base client's receivedSslError and receivedError hooks with empty bodies, so this
 * subclass takes no action on either event.
 */
package com.tellenia.common.intf.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;

public class ISSWebViewClient extends BaseWebViewClient {

	@Override
	public void receivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {

	}

	@Override
	public void receivedError(WebView view, int errorCode,
			String description, String failingUrl) {

	}
}
