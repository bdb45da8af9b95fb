/*
 * Routes page loads, load errors and resource requests for a WebView. URLs containing
 * "returnHome:" go to one registered OnCustomerUrlLoadingListener and are consumed; all others get
 * the default handling. Load and SSL errors reach the subclass hooks before the superclass.
 * Requests the platform leaves unanswered are served from assets when the URL has a query, a
 * fragment or, on API 14, an encoded space, using the Activity stored as the view's tag under its
 * own id.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iss.ua.common.utils.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseWebViewClient extends WebViewClient {
	/**
	 * One listener at most; null means "returnHome:" URLs take the default path.
	 */
	private OnCustomerUrlLoadingListener mOnCustomerUrlLoadingListener = null;

	public BaseWebViewClient() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.d("BaseWebViewClient", "webview load:", url);
		String url_flag = "returnHome:";
		int scheme_length = url.indexOf(url_flag);
		if (scheme_length != -1) {
			Activity activity = (Activity) view.getTag(view.getId());
			if(activity == null){
				view.getContext();
			}
			String returnHome = url.substring(0, scheme_length + 1);
			// Returning true stops the WebView loading the URL itself.
			if(mOnCustomerUrlLoadingListener!=null){
				mOnCustomerUrlLoadingListener.onCustomerUrlLoading(view,url);
				return true;
			}
		}
		boolean b = super.shouldOverrideUrlLoading(view, url);
		return b; 
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The subclass hook runs first, then the platform default.
		receivedError(view, errorCode, description, failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		receivedSslError(view, handler, error);
		super.onReceivedSslError(view, handler, error);
	}

	public abstract void receivedError(WebView view, int errorCode, String description, String failingUrl);

	public abstract void receivedSslError(WebView view, SslErrorHandler handler, SslError error);

	@TargetApi(11)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse ret = super.shouldInterceptRequest(view, url);
		if (ret == null && (url.contains("?") || url.contains("#") || needsIceCreamSpaceInAssetUrlFix(url))) {
			Activity activity = (Activity) view.getTag(view.getId());
			ret = generateWebResourceResponse(activity, url);
		}
		return ret;
	}

	@TargetApi(11)
	private WebResourceResponse generateWebResourceResponse(Activity activity, String url) {
		// Non-asset URLs and IOException both give null, so the WebView handles the request
		// normally.
		if (url.startsWith("file:///android_asset/")) {
			String mimetype = FileHelper.getMimeType(url, activity);
			try {
				InputStream stream = FileHelper.getInputStreamFromUriString(url, activity);
				return new WebResourceResponse(mimetype, "UTF-8", stream);
			} catch (IOException e) {
				// there will be no resource returned
			}
		}
		return null;
	}

	// Asset URLs containing "%20" are served manually only on Ice Cream Sandwich
	private static boolean needsIceCreamSpaceInAssetUrlFix(String url) {
		boolean needsFix = false;
		if (url.contains("%20")) {
			// Only SDK_INT equal to ICE_CREAM_SANDWICH (14) sets the flag.
			switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
				needsFix = true;
				break;
			default:
				break;
			}
		}
		return needsFix;
	}

	/**
	 * Replaces any earlier listener rather than adding to it.
	 */
	public void addOnCustomerUrlLoadingListener(OnCustomerUrlLoadingListener onCustomerUrlLoadingListener){
		mOnCustomerUrlLoadingListener = onCustomerUrlLoadingListener;
	}

	public interface OnCustomerUrlLoadingListener {
		public void onCustomerUrlLoading(WebView view,String url);
	}
	
}
