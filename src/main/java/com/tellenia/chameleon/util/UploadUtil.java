/*
 * Builds one multipart body from the files and text parameters, posts it with a new client that
 * sends the shared session cookies, and reports the outcome through the listener. The two public
 * methods only turn their arguments into arrays for upload, and the singleton holds no state.
 */
package com.tellenia.chameleon.util;

import android.content.Context;

import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.network.DefaultHttpsClient;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Uploads files as multipart/form-data POSTs in the login session: each file a part under its key,
 * each parameter a text field. Runs on the caller's thread; the listener gets the HTTP status and
 * the reply body (or the redirect's Location, or the error).
 */
public class UploadUtil {

	public interface OnUploadProcessListener {
		/** Called once with the total bytes to send. */
		void initUpload(int fileSize);

		void onUploadProcess(int uploadSize);

		void onUploadDone(int responseCode, String message);
	}

	private static UploadUtil instance;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (instance == null) {
			instance = new UploadUtil();
		}
		return instance;
	}

	public void uploadFile(Context context, String filePath, String fileKey, String url, Map<String, String> params,
			OnUploadProcessListener listener) {
		upload(context, new String[] { filePath }, new String[] { fileKey }, url, params, listener);
	}

	public void uploadFiles(Context context, List<String> filePaths, List<String> fileKeys, String url,
			Map<String, String> params, OnUploadProcessListener listener) {
		upload(context, filePaths.toArray(new String[0]), fileKeys.toArray(new String[0]), url, params, listener);
	}

	private void upload(Context context, String[] filePaths, String[] fileKeys, String url, Map<String, String> params,
			OnUploadProcessListener listener) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
		long total = 0;
		// fileKeys is read by the same index as filePaths, so it needs at least as many entries. A
		// key repeated for several files sends several parts under that name.
		for (int i = 0; i < filePaths.length; i++) {
			File file = new File(filePaths[i]);
			// total counts only the file bytes, not the parameters or the multipart boundaries. It
			// is the value that initUpload and the single progress report receive.
			total += file.length();
			builder.addBinaryBody(fileKeys[i], file, ContentType.DEFAULT_BINARY, file.getName());
		}
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.addTextBody(param.getKey(), param.getValue() == null ? "" : param.getValue(),
						ContentType.create("text/plain", "UTF-8"));
			}
		}
		listener.initUpload((int) total);
		HttpClient client = new DefaultHttpsClient(context);
		HttpContext httpContext = new BasicHttpContext();
		// The standard cookie-store attribute of the context makes this request send the cookies
		// held by CookiesUtil.
		httpContext.setAttribute("http.cookie-store", CookiesUtil.getCookieStoreCopy());
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		try {
			HttpResponse response = ApacheHttpClientInstrumentation.execute(client, post, httpContext);
			// Progress is reported once, with the whole size, and only after the server has
			// answered; there are no updates in between.
			listener.onUploadProcess((int) total);
			int code = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			Header location = response.getFirstHeader("Location");
			// An empty body with a Location header passes the Location value instead, so a 302
			// with no body hands the listener its target URL.
			listener.onUploadDone(code, location != null && body.length() == 0 ? location.getValue() : body);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onUploadDone(-1, "上传失败：" + e.getMessage());
		} finally {
			// Each call owns its client, so that client's connection manager is shut down after
			// every upload, whether it succeeded or failed.
			client.getConnectionManager().shutdown();
		}
	}
}
