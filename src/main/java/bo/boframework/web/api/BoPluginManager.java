/*
 * Hands a parsed page call to a plug-in chosen by service name. It keeps one shared instance whose
 * context is replaced by each getInstance call.
 */
package bo.boframework.web.api;

import android.content.Context;
import android.webkit.WebView;

import bo.boframework.web.plugin.BoRequestPlugin;

/** Runs page calls on the plug-in named by their service ("request" is BoRequestPlugin). */
public class BoPluginManager {
	private static BoPluginManager instance;
	private Context context;

	public static BoPluginManager getInstance(Context context, WebView webView) {
		if (instance == null) {
			instance = new BoPluginManager();
		}
		// The context is replaced on every call, so the last caller's context is used for
		// plug-ins.
		instance.context = context;
		return instance;
	}

	public BoPluginResult exec(BoRequestInfo info, String paramString, boolean sync, WebView webView) {
		if (!"request".equals(info.service)) {
			// Any service other than "request" gives null.
			return null;
		}
		// A new plug-in per call, so no state carries over between calls.
		BoIPlugin plugin = new BoRequestPlugin();
		plugin.setContext(context);
		plugin.setView(webView);
		// A non-null paramString replaces the one parsed from the link.
		return plugin.execute(info.action, info.callbackId, info.paramJSON,
				paramString != null ? paramString : info.paramString, webView);
	}
}
