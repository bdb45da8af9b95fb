/*
 * Contract for native services that web pages call. The manager gives each plug-in its context and
 * view before execute.
 */
package bo.boframework.web.api;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.json.simple.JSONObject;

/** A native service a web page may call (see BoUrlFilter); answers go back through BoCore.callback. */
public interface BoIPlugin {
	/**
	 * paramJSON and paramString carry the same parameters, parsed and raw, as BoUrlFilter reads
	 * them.
	 */
	BoPluginResult execute(String action, String callbackId, JSONObject paramJSON, String paramString, WebView webView);

	boolean isSynch(String action);

	void onActivityResult(int requestCode, int resultCode, Intent intent);

	void onMessage(String id, Object data);

	void setContext(Context context);

	void setView(WebView webView);
}
