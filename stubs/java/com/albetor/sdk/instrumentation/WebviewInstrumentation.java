package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for the performance-monitoring agent's WebView hook: passes the call straight to the
 * WebView, measuring nothing.
 */
public final class WebviewInstrumentation {
	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
