/* Stand-in for Apache Cordova (org.apache.cordova; the served releases need androidx): a plain plug-in bridge. A page calls cordova.exec(success, fail, service, action, args); the call reaches the plug-in's execute through a JavaScript interface, and results go back to the page by evaluateJavascript. */
package org.apache.cordova;

import org.json.JSONArray;

/** The page's callback of one exec call. */
public class CallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;
	private boolean finished;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public String getCallbackId() { return callbackId; }

	public boolean isFinished() { return finished; }

	/** Sends a result; once a result without keepCallback has gone, later ones are dropped. */
	public void sendPluginResult(PluginResult result) {
		synchronized (this) {
			if (finished) {
				// Returns silently, while Cordova's CallbackContext logs a warning about a second
				// callback here.
				return;
			}
			finished = !result.getKeepCallback();
		}
		webView.sendPluginResult(result, callbackId);
	}

	public void success(String message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }

	public void success(int message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }

	public void success(JSONArray message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }
}
