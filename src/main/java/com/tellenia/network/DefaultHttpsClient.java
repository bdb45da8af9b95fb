/*
 * Configures DefaultHttpClient entirely through the HttpParams given to its constructor; the
 * Context argument plays no part in the settings.
 */
package com.tellenia.network;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP(S) client of the app: 30 s connect and read timeouts, redirects not followed (a 302 to
 * the login page is how the server says the session ended; the caller sees it).
 */
public class DefaultHttpsClient extends DefaultHttpClient {

	public DefaultHttpsClient(Context context) {
		super(createParams());
	}

	/**
	 * Each client gets a fresh params object, so settings are never shared between clients.
	 */
	private static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// With redirect handling off, a 3xx reply comes back unchanged, and its Location header
		// reaches ISSHttpClientComponent's extendMessage.
		params.setBooleanParameter("http.protocol.handle-redirects", false);
		return params;
	}
}
