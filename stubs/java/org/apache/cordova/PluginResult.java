/* Stand-in for Apache Cordova (org.apache.cordova; the served releases need androidx): a plain plug-in bridge. A page calls cordova.exec(success, fail, service, action, args); the call reaches the plug-in's execute through a JavaScript interface, and results go back to the page by evaluateJavascript. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
		MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	/** The message as a JavaScript expression. */
	private final String encodedMessage;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, "null", true);
	}

	public PluginResult(Status status, String message) {
		this(status, message == null ? "null" : JSONObject.quote(message), true);
	}

	public PluginResult(Status status, int i) {
		this(status, String.valueOf(i), true);
	}

	public PluginResult(Status status, JSONArray message) {
		this(status, message.toString(), true);
	}

	private PluginResult(Status status, String encodedMessage, boolean encoded) {
		this.status = status;
		this.encodedMessage = encodedMessage;
	}

	public void setKeepCallback(boolean b) { keepCallback = b; }

	public boolean getKeepCallback() { return keepCallback; }

	public int getStatus() { return status.ordinal(); }

	public String getMessage() { return encodedMessage; }

	/** The JavaScript that hands this result to the page's callback of callbackId. */
	public String toSuccessCallbackString(String callbackId) {
		return toCallbackString(callbackId);
	}

	String toCallbackString(String callbackId) {
		boolean success = status == Status.OK || status == Status.NO_RESULT;
		return "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + "," + getStatus()
				+ ",[" + encodedMessage + "]," + keepCallback + ");";
	}
}
