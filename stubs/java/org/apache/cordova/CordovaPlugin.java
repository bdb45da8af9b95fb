/* Stand-in for Apache Cordova (org.apache.cordova; the served releases need androidx): a plain plug-in bridge. A page calls cordova.exec(success, fail, service, action, args); the call reaches the plug-in's execute through a JavaScript interface, and results go back to the page by evaluateJavascript. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	public CordovaInterface cordova;
	public CordovaWebView webView;

	/** Called once, when the web view registers the plug-in. */
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/**
	 * Runs an action the page asked for; false means the action is unknown (the page's fail
	 * callback then gets INVALID_ACTION).
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	/** The hosting screen is going away. */
	public void onDestroy() {
	}
}
