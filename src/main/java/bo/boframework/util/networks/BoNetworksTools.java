/*
 * Reports the active connection type from ConnectivityManager as one of three words.
 */
package bo.boframework.util.networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Names the current network: "wifi", "mobile" or "none". */
public class BoNetworksTools {
	public static String getNetWorkType(Context c) {
		// A null context is treated as no network.
		NetworkInfo info = c == null ? null
				: ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every connected type other than wifi, ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
