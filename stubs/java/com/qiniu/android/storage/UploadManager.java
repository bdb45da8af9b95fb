/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class UploadManager {
	private final Configuration config;

	public UploadManager() { this(new Configuration.Builder().build()); }

	public UploadManager(Configuration config) { this.config = config; }

	/** Uploads the file on a background thread; the handler is called on the main thread. */
	public void put(final String filePath, final String key, final String token,
			final UpCompletionHandler handler, final UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject body = null;
				try {
					File file = new File(filePath);
					String boundary = "----qiniu" + System.nanoTime();
					// One form post to the zone's host with no retry, chunking or resume:
					// config.recorder and config.keyGen are never read, while Qiniu's SDK uses
					// them to resume large uploads.
					HttpURLConnection c = (HttpURLConnection) new URL(config.zone.upHost).openConnection();
					c.setConnectTimeout(config.connectTimeout * 1000);
					c.setReadTimeout(config.responseTimeout * 1000);
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					DataOutputStream out = new DataOutputStream(c.getOutputStream());
					field(out, boundary, "token", token);
					if (key != null) field(out, boundary, "key", key);
					if (options != null && options.params != null) {
						for (Map.Entry<String, String> e : options.params.entrySet()) field(out, boundary, e.getKey(), e.getValue());
					}
					out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: " + (options != null ? options.mimeType : "application/octet-stream") + "\r\n\r\n");
					long total = Math.max(1, file.length()), sent = 0;
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						sent += n;
						if (options != null && options.progressHandler != null) options.progressHandler.progress(key, (double) sent / total);
					}
					in.close();
					out.writeBytes("\r\n--" + boundary + "--\r\n");
					out.close();
					int code = c.getResponseCode();
					InputStream rin = code < 400 ? c.getInputStream() : c.getErrorStream();
					String text = rin == null ? "" : read(rin);
					if (code == 200 && text.startsWith("{")) body = new JSONObject(text);
					info = new ResponseInfo(code, code == 200 ? null : text);
				} catch (Exception e) {
					info = new ResponseInfo(-1, String.valueOf(e));
				}
				final ResponseInfo result = info;
				final JSONObject response = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() { handler.complete(key, result, response); }
				});
			}
		}).start();
	}

	private static void field(DataOutputStream out, String boundary, String name, String value) throws java.io.IOException {
		out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		out.write(value.getBytes("UTF-8"));
		out.writeBytes("\r\n");
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
		in.close();
		return bos.toString("UTF-8");
	}
}
