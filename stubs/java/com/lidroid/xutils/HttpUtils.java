/* Stand-in for the xUtils library (com.lidroid.xutils, not served by any registry): HttpUtils.download fetches a URL into a file with HttpURLConnection. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into target on a background thread; the callbacks run on the main thread.
	 * autoResume continues a partly written target with a Range request; autoRename takes the
	 * file name the server gives in Content-Disposition.
	 */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		// Returns nothing, so a download cannot be cancelled, while xUtils' HttpUtils.download
		// returns an HttpHandler for that.
		post(new Runnable() { public void run() { callBack.onStart(); } });
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(target);
					long have = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
					int code = c.getResponseCode();
					if (code >= 300) throw new HttpException(code, c.getResponseMessage(), null);
					if (code != 206) have = 0;
					String cd = c.getHeaderField("Content-Disposition");
					if (autoRename && cd != null && cd.contains("filename=")) {
						file = new File(file.getParentFile(), cd.substring(cd.indexOf("filename=") + 9).replace("\"", "").trim());
					}
					if (file.getParentFile() != null) file.getParentFile().mkdirs();
					final long total = have + Math.max(0, c.getContentLength());
					InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(file, have > 0);
					byte[] buf = new byte[8192];
					long done = have;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						final long current = done;
						// Reports after every read of up to 8 KB, while xUtils throttles onLoading
						// by the callback's rate.
						post(new Runnable() { public void run() { callBack.onLoading(total, current, false); } });
					}
					out.close();
					in.close();
					final ResponseInfo<File> info = new ResponseInfo<File>(file, code);
					post(new Runnable() { public void run() { callBack.onSuccess(info); } });
				} catch (final HttpException e) {
					post(new Runnable() { public void run() { callBack.onFailure(e, e.getMessage()); } });
				} catch (final Exception e) {
					post(new Runnable() { public void run() { callBack.onFailure(new HttpException(0, e.getMessage(), e), String.valueOf(e.getMessage())); } });
				}
			}
		}).start();
	}

	private void post(Runnable r) { main.post(r); }
}
