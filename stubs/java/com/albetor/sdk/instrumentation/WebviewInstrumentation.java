package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for WebviewInstrumentation of the albetor SDK (performance-monitoring agent): passes
 * each call straight through.
 */
public class WebviewInstrumentation {

	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
