/*
 * Each instance owns one HttpClient and one HttpContext. A request is built as an HttpGet or
 * HttpPost, gets the common headers from addHeaders, and passes through execute or downloadFile.
 * Those methods read the whole reply, turn it into an InvokeResult through failure or the success
 * branch, and always abort the request to free the connection. GET parameters go through
 * toNewParams, then URLEncoder, then trans. Traffic counters add up per instance until the clean
 * methods reset them; the static cookie is shared by all instances.
 */
package com.tellenia.network;

import android.content.Context;
import android.os.Build;

import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.TrafficStatistics;
import com.tellenia.common.utils.CookiesUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP transport of the app (Apache HttpClient), the base of HttpClientComponent.
 *
 * Wire format: GET requests carry their parameters as a flat, Spring-binding style query made from
 * the request entity's JSON: {"a":1,"b":{"c":2},"list":[{"x":3}]} -> a=1&b.c=2&list[0].x=3 (a bare
 * CommonParam array -> commonParam[0].os=1&...), URL-encoded (space as %20) with the separators '='
 * and '&' kept (see trans). POST bodies are
 * the same flat form (application/x-www-form-urlencoded) for a JSONObject, or the JSON text
 * (application/json) for a String. Every request sends the session cookies of the last login (one
 * shared CookieStore, see CookiesUtil) and redirects are not followed. Result: HTTP 200 gives
 * status 0 with the body String as returnObject; anything else status -1 with realcode = the HTTP
 * status and extendMessage = the body (or the redirect's Location).
 */
public class ISSHttpClientComponent implements TrafficStatistics {

	/** Told how far a download is: total bytes (-1 when unknown) and bytes received. */
	public interface DownloadProgressUpdateListener {
		/**
		 * amount is the entity's content length, so the listener receives -1 when the server sends
		 * no length.
		 */
		void downloadProgressUpdate(long amount, long complete);
	}

	/** The session cookie string of the last login, "n1=v1;n2=v2" (sent when no stored cookie is there). */
	public static String cookie;

	protected Context context;
	protected HttpClient httpClient;
	protected HttpContext httpContext;
	protected CookieStore cookieStore;
	protected String userAgents;
	/**
	 * These are rough counters: uploads add URL and body lengths, and downloads add body
	 * characters or file bytes.
	 */
	protected long trafficUpload;
	protected long trafficDownload;
	private final boolean isCDNConfig;
	private DownloadProgressUpdateListener downloadProgressUpdateListener;

	public ISSHttpClientComponent(Context context) {
		this(context, false);
	}

	/** A CDN client fetches public files and sends no session cookies. */
	public ISSHttpClientComponent(Context context, boolean isCDNConfig) {
		this.context = context;
		this.isCDNConfig = isCDNConfig;
		this.httpClient = new DefaultHttpsClient(context);
		this.httpContext = new BasicHttpContext();
		this.cookieStore = CookiesUtil.getCookieStoreCopy();
		if (!isCDNConfig) {
			// Only non-CDN clients attach the store to the HttpContext, so only they send its
			// cookies and keep the ones set in replies.
			httpContext.setAttribute("http.cookie-store", cookieStore);
		}
		this.userAgents = "Android " + Build.VERSION.RELEASE;
	}

	public void setDownloadProgressUpdateListener(DownloadProgressUpdateListener listener) {
		this.downloadProgressUpdateListener = listener;
	}

	public InvokeResult invokeNetMethod(String url) {
		return invokeNetMethodWithHeader(url, null);
	}

	public InvokeResult invokeNetMethod(String url, String jsonString) {
		return invokeNetMethod(url, jsonString, (HashMap<String, String>) null);
	}

	public InvokeResult invokeNetMethod(String url, String jsonString, HashMap<String, String> headers) {
		// The query is built from the JSON, form-encoded, then turned back into URL encoding by
		// trans; {"a":"x y"} gives a=x%20y. An empty or null jsonString still appends a bare ? or
		// &.
		String param = trans(URLEncoder.encode(toNewParams(jsonString)));
		return invokeNetMethodWithHeader(url + (url.contains("?") ? "&" : "?") + param, headers);
	}

	/** GET url with the common headers plus the given ones. */
	public InvokeResult invokeNetMethodWithHeader(String url, HashMap<String, String> headers) {
		HttpGet request;
		try {
			// HttpGet throws IllegalArgumentException for a malformed URL; this returns a failure
			// with realcode 0 and the URL as extendMessage instead of throwing.
			request = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			return failure(0, "请求地址错误。", url);
		}
		addHeaders(request, headers);
		// The URL's characters are counted as upload traffic.
		trafficUpload += url.length();
		return execute(request);
	}

	/** POST a JSON text (application/json). */
	public InvokeResult invokeNetPost(String url, String json) {
		HttpPost request = new HttpPost(url);
		addHeaders(request, null);
		// setHeader replaces the form Content-Type that addHeaders added.
		request.setHeader("Content-Type", "application/json;charset=UTF-8");
		try {
			// A null json is sent as an empty body.
			request.setEntity(new StringEntity(json == null ? "" : json, "UTF-8"));
		} catch (Exception e) {
			return failure(0, e.toString(), null);
		}
		trafficUpload += url.length() + (json == null ? 0 : json.length());
		return execute(request);
	}

	/** POST a flat JSONObject as a form: each key a field name (e.g. customerInfoVo[0].mobile). */
	public InvokeResult invokeNetPost(String url, JSONObject data) {
		HttpPost request = new HttpPost(url);
		addHeaders(request, null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString sends a nested value as its JSON text, so the object must already be flat.
			params.add(new BasicNameValuePair(key, data.optString(key)));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			request.setEntity(entity);
			// The encoded form body has a known length, so it can be counted before sending.
			trafficUpload += url.length() + entity.getContentLength();
		} catch (Exception e) {
			return failure(0, e.toString(), null);
		}
		return execute(request);
	}

	public InvokeResult downloadFileWithParam(String url, String jsonString, String savePath) {
		// The query is built the same way as in invokeNetMethod, then the reply is saved to
		// savePath.
		String param = trans(URLEncoder.encode(toNewParams(jsonString)));
		return downloadFile(url + (url.contains("?") ? "&" : "?") + param, savePath);
	}

	/** GET url into savePath: status 0 with savePath as returnObject on HTTP 200. */
	public InvokeResult downloadFile(String url, String savePath) {
		HttpGet request = new HttpGet(url);
		addHeaders(request, null);
		InvokeResult result = new InvokeResult();
		result.url = url;
		try {
			HttpResponse response = send(request);
			int code = response.getStatusLine().getStatusCode();
			result.realcode = code;
			if (code != 200) {
				// The body of a non-200 reply is read for the message, but a redirect's Location
				// takes its place.
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				return failure(code, "下载失败", extendMessage(response, body));
			}
			File file = new File(savePath);
			// A bare file name has no parent folder, so no folders are created.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			HttpEntity entity = response.getEntity();
			long amount = entity.getContentLength();
			long complete = 0;
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					complete += n;
					if (downloadProgressUpdateListener != null) {
						// The listener is called after every buffer, on the calling thread.
						downloadProgressUpdateListener.downloadProgressUpdate(amount, complete);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Download traffic is counted only once a download has finished.
			trafficDownload += complete;
			result.status = 0;
			result.success = true;
			result.returnObject = savePath;
		} catch (Exception e) {
			e.printStackTrace();
			result.status = -1;
			result.returnObject = "网络错误。";
		} finally {
			// Aborting releases the connection whatever the outcome, including after the failure
			// return.
			request.abort();
		}
		return result;
	}

	public void shoutdown() {
		httpClient.getConnectionManager().shutdown();
	}

	/** The JSON object of a request entity as a flat query (a=1&b.c=2&list[0].x=3); "" for empty input. */
	public String toNewParams(String jsonString) {
		StringBuilder sb = new StringBuilder();
		try {
			// Null, blank or unparsable input gives ""; a top-level JSON array fails to parse as
			// an object and also gives "".
			if (jsonString != null && jsonString.trim().length() > 0) {
				flatten("", new JSONObject(jsonString), sb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** A CommonParam array as commonParam[0].os=1&commonParam[0].osVersion=... */
	public String toNewParams_Array(String jsonArray) {
		StringBuilder sb = new StringBuilder();
		try {
			// The same flattening with the fixed prefix commonParam; [{"os":1}] gives
			// commonParam[0].os=1.
			flatten("commonParam", new JSONArray(jsonArray), sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Turns URLEncoder's form encoding of a flat query into URL encoding: the separators '=' and '&'
	 * put back, a space as %20, and '%', '&', '=' inside values (escaped by toNewParams) encoded once.
	 */
	public String trans(String encoded) {
		// The separators are restored first. A value's %3D, which URLEncoder turned into %253D, is
		// restored last: value a=b becomes k=a%3Db in flatten, k%3Da%253Db after URLEncoder, and
		// k=a%3Db after this method.
		return encoded.replace("%3D", "=").replace("%26", "&").replace("+", "%20")
				.replace("%253D", "%3D").replace("%2526", "%26").replace("%2525", "%25");
	}

	/**
	 * Recurses through objects, joining keys with dots, and through arrays, adding indexes, and
	 * writes only the leaves. Null and JSONObject.NULL leaves are skipped, and an empty object or
	 * array writes nothing.
	 */
	private static void flatten(String name, Object value, StringBuilder sb) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				flatten(name.length() == 0 ? key : name + "." + key, object.get(key), sb);
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				flatten(name + "[" + i + "]", array.get(i), sb);
			}
		} else if (value != null && value != JSONObject.NULL) {
			// An & goes before every pair except the first, since sb starts empty.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// '%', '&' and '=' inside a value are escaped here; trans turns them into their URL encoding
			sb.append(name).append('=').append(String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("=", "%3D"));
		}
	}

	private void addHeaders(HttpRequestBase request, HashMap<String, String> headers) {
		request.addHeader("Connection", "close");
		request.addHeader("Accept", "application/json");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		request.addHeader("Accept-Language", "zh-CN,zh");
		request.addHeader("X-Requested-With", "XMLHttpRequest");
		request.addHeader("User-Agent", userAgents);
		// The static cookie is a fallback, sent only by a non-CDN client whose store holds no
		// cookies.
		if (!isCDNConfig && cookieStore.getCookies().isEmpty() && cookie != null && cookie.length() > 0) {
			request.addHeader("Cookie", cookie);
		}
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// setHeader lets a caller's header replace a common header of the same name.
				request.setHeader(header.getKey(), header.getValue());
			}
		}
	}

	private HttpResponse send(HttpRequestBase request) throws Exception {
		// The call goes through an instrumentation wrapper around HttpClient.execute with this
		// instance's context, so the cookie store attached there is used.
		return ApacheHttpClientInstrumentation.execute(httpClient, request, httpContext);
	}

	private InvokeResult execute(HttpRequestBase request) {
		try {
			HttpResponse response = send(request);
			int code = response.getStatusLine().getStatusCode();
			// The body is read in full before the status is checked, so an error reply's text can
			// reach extendMessage.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			// Counted in characters of the decoded body, not in bytes.
			trafficDownload += body.length();
			if (code != 200) {
				return failure(code, "远程服务器错误。", extendMessage(response, body));
			}
			InvokeResult result = new InvokeResult();
			result.status = 0;
			result.success = true;
			result.realcode = code;
			result.returnObject = body;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Transport errors use realcode 0, which sets them apart from HTTP status failures.
			return failure(0, "网络错误。", null);
		} finally {
			request.abort();
		}
	}

	private static String extendMessage(HttpResponse response, String body) {
		Header location = response.getFirstHeader("Location");
		// Location is preferred over the body, so a redirect reply reports where it points.
		return location != null ? location.getValue() : body;
	}

	private static InvokeResult failure(int realcode, String message, String extendMessage) {
		InvokeResult result = new InvokeResult();
		result.status = -1;
		result.success = false;
		result.realcode = realcode;
		result.returnObject = message;
		result.extendMessage = extendMessage;
		return result;
	}

	@Override
	public long getTrafficDownload() {
		return trafficDownload;
	}

	@Override
	public long getTrafficUpload() {
		return trafficUpload;
	}

	@Override
	public void cleanDownload() {
		trafficDownload = 0;
	}

	@Override
	public void cleanUpload() {
		trafficUpload = 0;
	}
}
