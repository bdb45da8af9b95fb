/*
 * Serves three page-side plugin actions by doing the work off the calling thread and answering the
 * page with a javascript:BoCore.callback(id, payload) URL loaded into the same WebView.
 * requestJSON and request each run one connection to the given url and differ only in the reply
 * key, responseJSON or responseString. requestImage loads a bitmap and answers with a local file
 * URL built from the MD5 hex of the image URL plus a fixed suffix. execute returns at once, so
 * results reach the page only through the callback, and requestImage needs setContext to have
 * supplied an Activity first.
 */
package bo.boframework.web.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import bo.boframework.util.System.BoLog;
import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;
import bo.boframework.util.image.BoAsyncImage;
import bo.boframework.web.api.BoIPlugin;
import bo.boframework.web.api.BoPluginResult;
import bo.tuba.data.BoTubaPublicData;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.simple.JSONObject;

/** 
*
* Request plugin:
* <p/>
* {
* id:'83358acb7b8b4958b974e09c29611aca',
* service:'BoRequestPlugin',
* action:'request',
* param:{'url':'...'},
* client:'A',
* version:'10'
* }
* 
*/
@Instrumented
public class BoRequestPlugin implements BoIPlugin {
	/**
	 * Set only through setContext; requestImage casts it to Activity, so it must be an Activity
	 * and be set before that action runs, or the cast fails.
	 */
	private Context context;

	/**
	 * Action names are matched exactly and case-sensitively; any other action does nothing and
	 * execute still returns null.
	 */
	private static final String REQUEST = "request";
	private static final String REQUESTJSON = "requestJSON";
	private static final String REQUESTIMAGE = "requestImage";

	private static final String TAG = BoRequestPlugin.class.getSimpleName();

	public BoRequestPlugin() {
	}

	/**
	 * Dispatches on action and always returns null; the reply for a call is delivered later
	 * through a callback URL carrying callbackId.
	 */
	@Override
	public BoPluginResult execute(String action, final String callbackId,
			JSONObject paramJSON, String paramString, final WebView webView) {

		BoLog.e(TAG, "execute-->" + paramJSON.toString());
		if (action.equals(REQUESTJSON)) {
			BoHttpAsynchronismConnection httpconn = new BoHttpAsynchronismConnection();
			// Only the url key of param is read for this action.
			String urlString = BoJsonTools.doString(paramJSON.get("url"));
			httpconn.setUrl(urlString);
			httpconn.doConnent(null, 111, new BoHttpListener() {

				@Override
				public void complete(String result) {
					if (result != null) {
						BoLog.e(TAG, result);
					}
					// Reply shape is {"status":1000,"result":{"responseJSON":body}}; the body goes
					// in as a string value, so it reaches the page quoted (or as null when result
					// is null) and must be parsed there.
					JSONObject replyObject = new JSONObject();
					replyObject.put("status", 1000);
					JSONObject tmp = new JSONObject();
					tmp.put("responseJSON", result);
					replyObject.put("result", tmp);
					String url = "javascript:BoCore.callback(" + callbackId + ","
							+ replyObject.toJSONString() + ")";
					if (!(webView instanceof WebView)) {
						((WebView) webView).loadUrl(url);
					} else {
						WebviewInstrumentation.loadUrl((WebView) webView, url);
					}
				}

				@Override
				public void abort(int paramInt) {
					// Failures ignore paramInt and pass the bare token error, not a JSON object,
					// as the second argument to BoCore.callback.
					String url = "javascript:BoCore.callback(" + callbackId
							+ ",error)";
					if (!(webView instanceof WebView)) {
						((WebView) webView).loadUrl(url);
					} else {
						WebviewInstrumentation.loadUrl((WebView) webView, url);
					}
				}
			});
		} else if (action.equals(REQUEST)) {
			BoHttpAsynchronismConnection httpconn = new BoHttpAsynchronismConnection();
			String urlString = BoJsonTools.doString(paramJSON.get("url"));
			httpconn.setUrl(urlString);
			httpconn.doConnent(null, 111, new BoHttpListener() {

				@Override
				public void complete(String result) {
					if (result != null) {
						BoLog.e(TAG, result);
					}
					// Same reply as requestJSON except the body sits under responseString.
					JSONObject replyObject = new JSONObject();
					replyObject.put("status", 1000);
					JSONObject tmp = new JSONObject();
					tmp.put("responseString", result);
					replyObject.put("result", tmp);
					String url = "javascript:BoCore.callback(" + callbackId + ","
							+ replyObject.toJSONString() + ")";
					if (!(webView instanceof WebView)) {
						((WebView) webView).loadUrl(url);
					} else {
						WebviewInstrumentation.loadUrl((WebView) webView, url);
					}
				}

				@Override
				public void abort(int paramInt) {
					String url = "javascript:BoCore.callback(" + callbackId
							+ ",error)";
					if (!(webView instanceof WebView)) {
						((WebView) webView).loadUrl(url);
					} else {
						WebviewInstrumentation.loadUrl((WebView) webView, url);
					}
				}
			});
		} else if (action.equals(REQUESTIMAGE)) {

			// Unlike the other actions, url is read with toString(), so a missing url key throws
			// NullPointerException here before the loader runs.
			final String url = paramJSON.get("url").toString();
			BoAsyncImage asynImage = new BoAsyncImage((Activity) context);
			// Two paths answer the page: the imageLoaded callback and, when loadImage returns a
			// non-null bitmap directly, the block after this call; both build the same payload.
			Bitmap bitmap = asynImage.loadImage(url, new BoAsyncImage.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {

					JSONObject replyObject = new JSONObject();
					// status is 200 for images, not 1000 as in the two HTTP actions.
					replyObject.put("status", 200);
					JSONObject tmp = new JSONObject();
					// If hashing throws, the exception is printed and localURL is left out, so the
					// page still gets status 200 with an empty result object.
					try {
						// localURL is the shared local prefix followed by the hashed file name,
						// i.e. prefix + 32 hex chars + .botuba; the loaded bitmap itself is never
						// sent.
						tmp.put("localURL", BoTubaPublicData.localURL
								+ getImageFileName(url));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					replyObject.put("result", tmp);
					BoLog.e(TAG, replyObject.toJSONString());
					// Declared after the localURL lookup, so that lookup still used the image URL;
					// from here on url names the javascript callback string.
					String url = "javascript:BoCore.callback(" + callbackId
							+ "," + replyObject.toJSONString() + ")";
					if (!(webView instanceof WebView)) {
						((WebView) webView).loadUrl(url);
					} else {
						WebviewInstrumentation.loadUrl((WebView) webView, url);
					}
				}
			});
			if (bitmap != null) {
				JSONObject replyObject = new JSONObject();
				replyObject.put("status", 200);
				JSONObject tmp = new JSONObject();
				try {
					tmp.put("localURL", BoTubaPublicData.localURL
							+ getImageFileName(url));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				replyObject.put("result", tmp);
				BoLog.e(TAG, replyObject.toJSONString());
				String url2 = "javascript:BoCore.callback(" + callbackId + ","
						+ replyObject.toJSONString() + ")";
				if (!(webView instanceof WebView)) {
					((WebView) webView).loadUrl(url2);
				} else {
					WebviewInstrumentation.loadUrl((WebView) webView, url2);
				}
			}
		}

		return null;
	}

	/**
	 * Builds the cache file name for an image URL: the 32-character lowercase MD5 hex of
	 * url.getBytes() (platform default charset) followed by .botuba, 39 characters in all.
	 */
	private String getImageFileName(String url) throws IOException,
			NoSuchAlgorithmException {
		String name = md5(url.getBytes());
		if (name == null) {
			return null;
		}
		name += ".botuba";
		return name;
	}

	/**
	 * Hashes source with MD5 and hex-encodes the 16 digest bytes, high nibble first, into 32
	 * lowercase characters.
	 */
	private String md5(byte[] source) throws NoSuchAlgorithmException {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		java.security.MessageDigest md = java.security.MessageDigest
				.getInstance("MD5");
		md.update(source);
		byte tmp[] = md.digest();
		char str[] = new char[32];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = tmp[i];
			// The & 0xf is needed because byte0 is sign-extended before the shift: for 0xA3 (-93),
			// byte0 >>> 4 is 0x0FFFFFFA, masked to 0xA giving 'a', then the low nibble gives '3',
			// so the pair is a3.
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		s = new String(str);
		return s;
	}

	/**
	 * Returns false whatever the action, since all three actions reply through the callback rather
	 * than the return value.
	 */
	@Override
	public boolean isSynch(String paramString) {
		return false;
	}

	@Override
	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
	}

	@Override
	public void onMessage(String paramString, Object paramObject) {
	}

	/**
	 * Stores the context that only requestImage uses.
	 */
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setView(WebView paramWebView) {
	}

}
