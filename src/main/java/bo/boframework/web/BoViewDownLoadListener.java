/*
 * Sends a web page's download links to whatever app handles viewing the URL.
 */
package bo.boframework.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a web page's download link to the browser. */
public class BoViewDownLoadListener implements DownloadListener {
	private final Context context;

	public BoViewDownLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Throws ActivityNotFoundException if no app handles it. From a non-Activity context,
		// startActivity also needs FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
