/*
 * Parses boplugin links into a BoRequestInfo.
 */
package bo.boframework.web.api;

import android.net.Uri;

import bo.boframework.util.http.BoJsonTools;

/**
 * Picks out the page links that call a plug-in: boplugin://service/action?callbackId=..&param={json}.
 * Any other link is an ordinary page (null).
 */
public class BoUrlFilter {
	public static BoRequestInfo doFilter(String url) {
		Uri uri = Uri.parse(url);
		if (!"boplugin".equals(uri.getScheme())) {
			return null;
		}
		BoRequestInfo info = new BoRequestInfo();
		info.service = uri.getHost();
		info.action = uri.getLastPathSegment();
		info.callbackId = uri.getQueryParameter("callbackId");
		info.paramString = uri.getQueryParameter("param");
		// Query values arrive decoded. A param that does not parse leaves paramJSON null.
		info.paramJSON = info.paramString == null ? null : BoJsonTools.doJSONObject(info.paramString);
		return info;
	}
}
