/* Stand-in for Apache Cordova (org.apache.cordova; the served releases need androidx): a plain plug-in bridge. A page calls cordova.exec(success, fail, service, action, args); the call reaches the plug-in's execute through a JavaScript interface, and results go back to the page by evaluateJavascript. */
package org.apache.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/** The page's web view, with its plug-ins by service name and the bridge the page calls. */
public class CordovaWebView extends WebView {
	private static final String TAG = "CordovaWebView";

	/** Defines window.cordova on the page (unless its own cordova.js did) and fires deviceready. */
	public static final String BRIDGE_JS = "(function(){if(window.cordova&&window.cordova.callbackFromNative)return;"
			+ "var cbs={},seq=0;window.cordova={callbacks:cbs,"
			+ "exec:function(ok,fail,service,action,args){var id=service+(seq++);cbs[id]={success:ok,fail:fail};"
			+ "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
			+ "callbackFromNative:function(id,isOk,status,args,keep){var c=cbs[id];if(!c)return;"
			+ "var f=isOk?c.success:c.fail;if(typeof f==='function')f.apply(null,args);if(!keep)delete cbs[id];}};"
			+ "var e=document.createEvent('Events');e.initEvent('deviceready',false,false);document.dispatchEvent(e);})();";

	private final CordovaInterface cordova;
	private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public CordovaWebView(Context context, CordovaInterface cordova) {
		super(context);
		this.cordova = cordova;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "_cordovaNative");
	}

	public void addPlugin(String service, CordovaPlugin plugin) {
		plugin.initialize(cordova, this);
		plugins.put(service, plugin);
	}

	/**
	 * The page's cordova.exec: runs the plug-in's action on the calling thread (the bridge thread
	 * on a device). Returns the status of the call as Cordova numbers it.
	 */
	@JavascriptInterface
	public String exec(String service, String action, String callbackId, String argsJson) {
		CallbackContext callbackContext = new CallbackContext(callbackId, this);
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
			return String.valueOf(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal());
		}
		try {
			JSONArray args = new JSONArray(argsJson == null || argsJson.length() == 0 ? "[]" : argsJson);
			if (!plugin.execute(action, args, callbackContext)) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
				return String.valueOf(PluginResult.Status.INVALID_ACTION.ordinal());
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
			return String.valueOf(PluginResult.Status.JSON_EXCEPTION.ordinal());
		} catch (RuntimeException e) {
			Log.e(TAG, service + "." + action, e);
			// Sends String.valueOf(e), class name included, while Cordova's PluginManager passes
			// only the exception's message to callbackContext.error.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e)));
			return String.valueOf(PluginResult.Status.ERROR.ordinal());
		}
		return String.valueOf(PluginResult.Status.OK.ordinal());
	}

	/** Hands a result to the page on the main thread. A NO_RESULT that keeps the callback is not sent. */
	public void sendPluginResult(final PluginResult result, final String callbackId) {
		if (result.getStatus() == PluginResult.Status.NO_RESULT.ordinal() && result.getKeepCallback()) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				evaluateJavascript(result.toCallbackString(callbackId), null);
			}
		});
	}

	/** Tells every plug-in its screen is going away. */
	public void handleDestroy() {
		for (CordovaPlugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
	}
}
