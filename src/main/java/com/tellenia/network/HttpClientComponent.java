/*
 * Wraps the inherited HTTP component with app-level session handling: GET calls get their
 * parameters appended to the URL, and each response is checked for signs of a lost session (a
 * "result" of "999", a redirect message containing "/login", or status 302), which clears the
 * shared authentication flag and broadcasts a no-authentication intent. Login posts form
 * credentials through a freshly built client, context and cookie store, which loginOut and
 * getEntity on the same instance then reuse. It copies the resulting cookies into Application and
 * the WebView, then sets the flag to true. Downloads land in a temp path and are renamed to the
 * target only when the file is non-empty and is not a small login-redirect page. Every online
 * request and download is counted per module name in the statistics store.
 */
package com.tellenia.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tellenia.chameleon.Application;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.AccountLoginParam;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.statistics.biz.StatisticsBiz;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.DeviceUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络模块
 */
@Instrumented
public class HttpClientComponent extends
		ISSHttpClientComponent {

	private final String TAG = HttpClientComponent.class.getSimpleName();
	/**
	 * Module name recorded in statistics when the caller gives none.
	 */
	private final String defaultStatModuleName = "other";;

	/**
	 * Static, so every instance shares it; kept in step with the Application's own flag and
	 * changed only through setPassAuthentication.
	 */
	private static Boolean passAuthentication = false;
	
	/**
	 * Substring whose presence in a response body or redirect message is taken to mean the session
	 * has ended and the server sent the login page.
	 */
	private final String EXCEPTION_REDIRECTION="/login";

	private HttpClientComponent(Context context) {
		super(context.getApplicationContext());
	}

	private HttpClientComponent(Context context, boolean isCDNConfig) {
		super(context.getApplicationContext(), isCDNConfig);
	}

	/**
	 * Builds a new instance on every call and copies the Application's current cookie string into
	 * the static cookie field first. The context's application context must be an Application, or
	 * the cast throws ClassCastException.
	 */
	public static HttpClientComponent getInstance(Context context) {
		Application tmpApplication = (Application) context
				.getApplicationContext();
		HttpClientComponent.cookie = tmpApplication.cookie;
		return new HttpClientComponent(context);
	}

	public static HttpClientComponent newInstance(Context context) {
		Application tmpApplication = (Application) context
				.getApplicationContext();
		HttpClientComponent.cookie = tmpApplication.cookie;
		return new HttpClientComponent(context);
	}

	/**
	 * Same setup as newInstance, but passes true to the superclass constructor for the CDN
	 * configuration.
	 */
	public static HttpClientComponent newInstanceForCDN(Context context) {
		Application tmpApplication = (Application) context
				.getApplicationContext();
		HttpClientComponent.cookie = tmpApplication.cookie;
		return new HttpClientComponent(context, true);
	}

	public void setIgnoreAuthentication(boolean _ignoreAuthentication) {
	}

	/*
	 * 设置认证成功状态
	 */
	private void setPassAuthentication(boolean _pass) {
		// Broadcasts by default when the flag drops to false.
		setPassAuthentication(_pass, true);
	}

	/**
	 * Acts only on a change: if the flag already equals _pass, nothing is updated or sent, so a
	 * run of "999" responses yields a single broadcast. The broadcast goes out only on a change to
	 * false with isBroadcast set; loginOut passes false, so a logout the user asked for does not
	 * fire it.
	 */
	private void setPassAuthentication(boolean _pass, boolean isBroadcast) {
		synchronized (passAuthentication) {
			if (passAuthentication != _pass) {
				passAuthentication = _pass;

				Application tmpApp = (Application) context
						.getApplicationContext();
				tmpApp.setPassAuthentication(_pass);

				if (!passAuthentication && isBroadcast) {
					Intent noAuthenticationIntent = new Intent();
					noAuthenticationIntent
							.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
					context.sendBroadcast(noAuthenticationIntent);
					LogUtil.d(TAG, "send no authentication broadcast");
				}
			}
		}
	}

	/**
	 * Sends no extra headers and records the call under the default module.
	 */
	@Override
	public InvokeResult invokeNetMethod(String url) {
		LogUtil.d(TAG, url);
		return this.invokeNetMethodWithHeader(url, null);
	}

	/**
	 * Expects a JSON array of objects and returns a copy with every "dealerNo" key dropped; each
	 * value is copied through getString, so numbers become strings. Example:
	 * [{"a":1,"dealerNo":"x"}] becomes [{"a":"1"}]. If the text is not an array of objects, the
	 * JSONException is caught and the input comes back unchanged.
	 */
	public String delDealNo(String jsonStr) {
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONArray tempArray = new JSONArray();// 新数组
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject_old = jsonArray.getJSONObject(i);
				JSONObject jsonObject_new = new JSONObject();

				@SuppressWarnings("unchecked")
				Iterator<String> propNames = jsonObject_old.keys();// 遍历元素
				while (propNames.hasNext()) {
					String name = propNames.next().toString();// 元素key
					if (!"dealerNo".equals(name)) {
						jsonObject_new.put(name, jsonObject_old.getString(name));
					}
				}
				tempArray.put(jsonObject_new);
			}

			return tempArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	public InvokeResult invokeNetMethod(String url, String jsonString) {
		// With an empty jsonString, the device's common parameters are built, stripped of dealerNo
		// and converted as an array. Otherwise the given JSON is converted. Either way the result
		// is URL-encoded and passed through trans before being joined to the URL.
		String urlParam = null;
		if (TextUtils.isEmpty(jsonString)) {
			CommonParam[] commonParams = UECCommonUtil.buildCommonParam(context);
			urlParam = JsonParser.object2Json(commonParams);
			urlParam = delDealNo(urlParam);
			urlParam = URLEncoder.encode(toNewParams_Array(urlParam));
			urlParam = trans(urlParam);
		} else {
			urlParam = URLEncoder.encode(toNewParams(jsonString));
			urlParam = trans(urlParam);
		}

		// Joining rule: "h/p" becomes "h/p?" + params, "h/p?a=1" becomes "h/p?a=1&" + params, and
		// "h/p?" takes the params directly.
		if (url.contains("?")) {
			if (url.endsWith("?")) {
				url += urlParam;
			} else {
				url += "&" + urlParam;
			}
		} else {
			url += "?" + urlParam;
		}
		// The replacement runs over the whole URL, base path included, after trans has run.
		url = url.replace(" ", "%20").replace("+", "%2B");// 转义参数中的空格和+号
		LogUtil.e(TAG, url);
		return this.invokeNetMethodWithHeader(url, null);
	}

	/**
	 * Splits at the first '?': the prefix up to and including '?' loses all spaces, and everything
	 * after it is URL-encoded. Example: "a b?x=1" gives "ab?x%3D1". With no '?', indexOf is -1, so
	 * the prefix is empty and the whole URL is encoded.
	 */
	public String enCodeUrl(String url) {
		String oldUrl = url.substring(0, url.indexOf("?") + 1)
				.replace(" ", "").trim();
		String newUrl = url.substring(url.indexOf("?") + 1, url.length());
		newUrl = URLEncoder.encode(newUrl);
		return oldUrl + newUrl;
	}

	/**
	 * Appends the encoded JSON with no separator, so url must already end with '?' or a parameter
	 * name and '='.
	 */
	public InvokeResult invokeNetMethodOld(String url, String jsonString) {
		LogUtil.d(TAG, url + jsonString);
		String urlParam = URLEncoder.encode(jsonString);
		url += urlParam;
		LogUtil.d(TAG, url);
		return this.invokeNetMethodWithHeader(url, null);
	}

	/**
	 * Same joining as invokeNetMethodOld, but the request is counted under moduleName.
	 */
	public InvokeResult invokeNetMethod(String url, String jsonString,
			String moduleName) {
		LogUtil.d(TAG, url + jsonString);
		String urlParam = URLEncoder.encode(jsonString);
		url += urlParam;
		LogUtil.d(TAG, url);
		return this.invokeNetMethodWithHeader(url, null, moduleName);
	}

	@Override
	public InvokeResult invokeNetMethod(String url, String jsonString,
			HashMap<String, String> headers) {
		return invokeNetMethod(url, jsonString);
	}

	@Override
	public InvokeResult invokeNetMethodWithHeader(String url,
			HashMap<String, String> headers) {
		return invokeNetMethodWithHeader(url, headers, defaultStatModuleName);
	}

	/**
	 * Offline, it returns status -1 with a message without sending anything, counting statistics
	 * or setting url. Online, the superclass result is post-processed according to its status,
	 * then counted and stamped with the final URL.
	 */
	public InvokeResult invokeNetMethodWithHeader(String url,
			HashMap<String, String> headers, String moduleName) {
		InvokeResult tmpResult;
		if (!isNetworkConnected(context)) {
			tmpResult = new InvokeResult();
			tmpResult.status = -1;
			tmpResult.returnObject = "网络已断开，请检查您的手机网络。";
		} else {
			tmpResult = super.invokeNetMethodWithHeader(url, headers);

			if (tmpResult.status == 0) {
				try {
					// A status-0 body is read as a JSON object with a "result" key. A body that is
					// not JSON, or has no "result", throws JSONException, which is ignored,
					// leaving the result as the superclass returned it.
					JSONObject tmpJsObjectStatus = new JSONObject((String) tmpResult.returnObject);
					String status = tmpJsObjectStatus.getString("result");
					if ("999".equals(status)) {
						// 认证已失效，需重新登录
						tmpResult.status = -1;
						tmpResult.returnObject = "用户认证失效，请重新登录。";
						setPassAuthentication(false);
					}
				} catch (JSONException e) {

				}

			} else if (tmpResult.status == -1) {
				// 返回内容含重定向信息时，认证失效
				if (tmpResult.extendMessage != null) {
					// On failure, the superclass's extendMessage is read as a String. If it
					// contains "/login", the generic error is replaced by the session-expired
					// message and the flag is cleared.
					String tmpRedirectMessage = (String) tmpResult.extendMessage;
					if (checkRedirectInfo(tmpRedirectMessage)) {
						tmpResult.status = -1;
						tmpResult.returnObject = "用户认证失效，请重新登录。";
						setPassAuthentication(false);
					}
				}
			} else if (tmpResult.status == 302) {
				// 认证失效，发送未认证广播
				Intent noAuthenticationIntent = new Intent();
				// Status 302 sends the broadcast directly without touching the flag, so unlike
				// setPassAuthentication it fires on every such response.
				noAuthenticationIntent
						.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
				context.sendBroadcast(noAuthenticationIntent);
			}

			// Counted for every online call, whatever its outcome; this instance is passed to the
			// statistics store.
			StatisticsBiz statBiz = StatisticsBiz.getInstance(DBUtil
					.getDB(context));
			statBiz.increaseStatistics(moduleName, this);

			// Holds the URL with its parameters already appended, so callers see exactly what was
			// requested.
			tmpResult.url = url;
		}
		return tmpResult;
	}

	/**
	 * Replaces this instance's client, context and cookie store with new ones, dropping any
	 * earlier session. The result starts as status 0 with an empty string, which is what a
	 * successful login returns.
	 */
	public InvokeResult login(String url, AccountLoginParam param) {
		InvokeResult tmpResult = new InvokeResult();
		tmpResult.status = 0;
		tmpResult.returnObject = "";

		HttpClient tmpHttpClient = new DefaultHttpsClient(context);
		// Standard HttpClient parameters: compatibility cookie parsing, and expect-continue off so
		// the POST body is sent without waiting for a 100 Continue reply.
		tmpHttpClient.getParams().setParameter("http.protocol.cookie-policy",
				"compatibility");
		tmpHttpClient.getParams().setBooleanParameter(
				"http.protocol.expect-continue", false);

		this.httpClient = tmpHttpClient;

		HttpContext tmpHttpContext = new BasicHttpContext();

		CookieStore tmpCookieStore = new BasicCookieStore();
		// Attaching the store under "http.cookie-store" makes the client fill tmpCookieStore with
		// the response cookies; the GBSS-Cookie check and the cookie string below read it.
		tmpHttpContext.setAttribute("http.cookie-store", tmpCookieStore);

		this.httpContext = tmpHttpContext;
		this.cookieStore = tmpCookieStore;

		HttpPost httpRequest = null;
		try {

			Log.i(TAG,
					"======================= Start Login   ===================");
			Log.i(TAG, url);
			httpRequest = new HttpPost(url); // post request
			List<NameValuePair> params = new ArrayList<NameValuePair>(); // params
			// The account's dealerNo is sent as the username field.
			params.add(new BasicNameValuePair("j_username", param.dealerNo));
			params.add(new BasicNameValuePair("j_password", param.password));
			params.add(new BasicNameValuePair("j_terminal", "MOBILE"));
			params.add(new BasicNameValuePair("captchaId", param.randomCode));
			params.add(new BasicNameValuePair("captchaResponse", param.captcha));
			params.add(new BasicNameValuePair("deviceId", DeviceUtil.getUniqueID(context)));

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			httpRequest.addHeader("Connection", "close");
			httpRequest.addHeader("Accept", "application/json");
			httpRequest.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpRequest.addHeader("Accept-Language", "zh-CN,zh");
			httpRequest.addHeader("X-Requested-With", "XMLHttpRequest");
			httpRequest.addHeader("model", "2");
			// userAgents is filled here only when unset and then stays on the instance, so the
			// later loginOut and getEntity requests send the same value.
			if (userAgents == null) {
				userAgents = "Android " + Build.VERSION.RELEASE;
			}
			httpRequest.addHeader("User-Agent", userAgents);
			Header[] loginHeader=httpRequest.getAllHeaders();
			for(int i=0;i<loginHeader.length;i++){
				LogUtil.e("loginHeader",""+loginHeader[i]);
			}

			HttpResponse tmpHttpResponse;
			// Both branches execute with this.httpContext, so response cookies land in
			// tmpCookieStore.
			if (!(httpClient instanceof HttpClient)) {
				tmpHttpResponse = this.httpClient.execute(httpRequest,
						this.httpContext);
			} else {
				tmpHttpResponse = ApacheHttpClientInstrumentation.execute(this.httpClient,
						httpRequest, this.httpContext);
			}

			String tmpResponse = "";
			// 仅返回500时解析登录结果，其余状态码直接按登录成功处理
			if (tmpHttpResponse.getStatusLine().getStatusCode() == 500) {

				// On a 500, the body must parse as a JSON object, or the call fails with a
				// server-result error. A missing "success" or "exceptionMessage" key throws and
				// ends in the outer catch as a network error.
				tmpResponse = EntityUtils.toString(tmpHttpResponse
						.getEntity());
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(tmpResponse);
				} catch (Exception e) {
				}
				if (jsonObject == null) {
					tmpResult.status = -1;
					tmpResult.returnObject = "服务器返回结果错误。";
					return tmpResult;
				}
				boolean status = jsonObject.getBoolean("success");
				if (!status) {
					tmpResult.status = -1;

					String exceptionMessage = jsonObject
							.getString("exceptionMessage");
					// 异常信息为工号时，返回维护提示
					if (param.dealerNo.equals(exceptionMessage)) {
						tmpResult.returnObject = "系统正在维护中，请稍后再试！先验证是否启动屏保，再验证e帆网密码是否即将过期或是否已过期。";
					} else {
						tmpResult.returnObject = exceptionMessage;
					}
					return tmpResult;
				}

				// Even with "success" true, login fails unless a cookie named "GBSS-Cookie" was
				// stored. The error text then comes from "exceptionMessage", or falls back to the
				// fixed text when that key is absent.
				boolean isFindCookie = false;
				List<Cookie> cookies = cookieStore.getCookies();
				for (Cookie tmpCookie : cookies) {
					if (tmpCookie.getName().equals("GBSS-Cookie")) {
						isFindCookie = true;
						break;
					}
				}

				if (!isFindCookie) {
					tmpResult.status = -1;
					try {
						tmpResult.returnObject = jsonObject.getString("exceptionMessage");
					} catch (Exception e) {
						tmpResult.returnObject = "用户名或密码错误";
					}
					return tmpResult;
				}
			}

			// From here on the login counts as successful. The UIM cookies are added before the
			// store is saved, so the saved copy includes them.
			appendUIMCookies(tmpHttpResponse, tmpCookieStore);
			CookiesUtil.saveCookieStore(tmpCookieStore);
			// 保存pUserName
			Header[] tmpUserNames = tmpHttpResponse
					.getHeaders("pUserName");// 用户名 pUserName

			Log.i(TAG,
					"======================= Get pUserName =======================");
			// Only the first pUserName header is used; it is written both to preferences and to
			// the Application.
			if (0 < tmpUserNames.length) {
				Header name = tmpUserNames[0];
				TelleniaPreferenceManager.instance()
						.savePUserName(context, name.getValue());
				Application.application.pUserName = name.getValue();
			}

			Header[] tmpHeaders = tmpHttpResponse
					.getHeaders("Set-Cookie");
			Log.i(TAG,
					"======================= Get Cookie =======================");
			for (Header h : tmpHeaders) {
				Log.i("HttpCookies", h.getName());
			}
			Log.i(TAG,
					"======================= Get CookieStore =======================");
			List<Cookie> cookies = cookieStore.getCookies();
			String tmpCookieStr = "";
			// Builds "n1=v1;n2=v2;" and then drops the trailing ';', giving e.g. "a=1;b=2". With
			// no cookies, the Application's cookie string is left as it was.
			for (Cookie tmpCookie : cookies) {

				tmpCookieStr = tmpCookieStr
						+ tmpCookie.getName() + "="
						+ tmpCookie.getValue() + ";";

				LogUtil.i(TAG,
						"domain:" + tmpCookie.getDomain(),
						"   ", tmpCookie.getName());
			}
			if (tmpCookieStr.length() > 0) {
				Application.application.cookie = tmpCookieStr
						.substring(0, tmpCookieStr.length() - 1);
			}

			// Runs after the store is saved and the Application cookie is updated.
			CookiesUtil.setWebViewCookies(context);

			// The flag is set last, so any failure above leaves it unchanged. Setting it true
			// never broadcasts.
			setPassAuthentication(true);

			Log.i(TAG,
					"======================= Login Success  ===================");
			Log.i(TAG, tmpResponse);
		} catch (Exception e) {
			e.printStackTrace();
			tmpResult.status = -1;
			tmpResult.returnObject = "网络错误。";
		}

		finally {
			// Aborting in finally releases the connection on every path; any body needed was
			// already read into tmpResponse.
			if (httpRequest != null) {
				httpRequest.abort();
			}
		}

		return tmpResult;
	}

	/**
	 * For each UIM-TGC response header, it adds a cookie named CASTGC carrying that header's value
	 * on a fixed domain, with no path or expiry set. With no such header the store is unchanged.
	 */
	public void appendUIMCookies(HttpResponse httpResponse,
			CookieStore tmpCookieStore) {

		// GET-UIM-COOKIE
		Header[] tmpUIMCookies = httpResponse.getHeaders("UIM-TGC");// UIM认证Cookie
																	// UIM-TGC
		Log.d(TAG,
				"======================= Get UIM-TGC =======================");
		for (Header h : tmpUIMCookies) {
			Log.d("UIM-TGC", h.getName());

			BasicClientCookie newCookie = new BasicClientCookie("CASTGC",
					h.getValue());

			newCookie.setDomain("uim.example");
			tmpCookieStore.addCookie(newCookie);
		}
	}

	public InvokeResult loginOut(String url) {

		// The flag is cleared before the request, so local state reads as logged out even if the
		// request then fails.
		setPassAuthentication(false, false);

		InvokeResult tmpResult = new InvokeResult();

		try {
			Log.i(TAG,
					"======================= Start LoginOut   ===================");
			Log.i(TAG, url);
			HttpPost httpRequest = new HttpPost(url); // post request

			httpRequest.addHeader("Connection", "close");
			httpRequest.addHeader("Accept", "application/json");
			httpRequest.addHeader("Content-Type",	"application/x-www-form-urlencoded;charset=UTF-8");
			httpRequest.addHeader("Accept-Language", "zh-CN,zh");
			httpRequest.addHeader("X-Requested-With", "XMLHttpRequest");
			httpRequest.addHeader("User-Agent", userAgents);

			HttpResponse tmpHttpResponse;
			// Uses the client and context built by the last login on this instance, so the logout
			// request carries that session's cookies.
			if (!(httpClient instanceof HttpClient)) {
				tmpHttpResponse = this.httpClient.execute(httpRequest,
						this.httpContext);
			} else {
				tmpHttpResponse = ApacheHttpClientInstrumentation.execute(this.httpClient,
						httpRequest, this.httpContext);
			}

			// Only a 500 counts as a successful logout, whether or not the body contains "/login";
			// when it does, the body is logged. Any other code is reported as a remote server
			// error.
			if (tmpHttpResponse.getStatusLine().getStatusCode() == 500) {

				String tmpResponse = EntityUtils.toString(tmpHttpResponse
						.getEntity());
				if( tmpResponse.indexOf(EXCEPTION_REDIRECTION)<0){
					tmpResult.status = 0;

					tmpResult.returnObject = "退出成功";
				}else{
					Log.i(TAG, tmpResponse);
					
					tmpResult.status = 0;
					tmpResult.returnObject = "退出成功";
				}
				
			} else {
				tmpResult.status = -1;
				tmpResult.returnObject = "远程服务器错误。";
			}
		} catch (Exception e) {
			e.printStackTrace();
			tmpResult.status = -1;
			tmpResult.returnObject = "网络错误。";
		}
		return tmpResult;
	}

	/**
	 * A GET that reuses the login client and context. It returns the entity only on a 200, and
	 * null for any other code or any exception. The request is not aborted here, so the returned
	 * entity stays readable.
	 */
	public HttpEntity getEntity(String url) {
		HttpGet httpRequest = null;
		try {
			httpRequest = new HttpGet(url); // get request
			LogUtil.d(TAG, "url:", url);

			httpRequest.addHeader("Connection", "close");
			httpRequest.addHeader("Accept", "application/json");
			httpRequest.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpRequest.addHeader("Accept-Language", "zh-CN,zh");
			httpRequest.addHeader("X-Requested-With", "XMLHttpRequest");
			httpRequest.addHeader("User-Agent", userAgents);

			HttpResponse tmpHttpResponse;
			if (!(httpClient instanceof HttpClient)) {
				tmpHttpResponse = this.httpClient.execute(httpRequest,
						this.httpContext);
			} else {
				tmpHttpResponse = ApacheHttpClientInstrumentation.execute(this.httpClient,
						httpRequest, this.httpContext);
			}

			if (tmpHttpResponse.getStatusLine().getStatusCode() == 200) {
				return tmpHttpResponse.getEntity();
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void uploadFile(String url, String fileName) {
	}

	@Override
	public InvokeResult downloadFileWithParam(String url, String jsonString,
			String savePath) {

		// Joining rule: a URL ending in '?' takes the params directly; otherwise '&' is added if
		// it already has a query, and '?' if not.
		String urlParam = URLEncoder.encode(toNewParams(jsonString));
        urlParam = trans(urlParam);
        
		if (!url.endsWith("?")) {
			url += url.contains("?") ? "&" : "?";
		}
		url += urlParam;
		
		LogUtil.e("downloadFileWithParam","URL_ACCOUNT_GETAUTHCODE:" + urlParam);

		return downloadFile(url, savePath);

	}
	
	@Override
	public InvokeResult downloadFile(String url, String savePath) {
		return downloadFile(url, savePath, defaultStatModuleName);
	}

	public InvokeResult downloadFile(final String url, String savePath,
			String moduleName) {
		LogUtil.d(TAG, "Download file :" + url);
		// Adds the URL's character count to the upload traffic counter before any connectivity
		// check.
		trafficUpload += url.length();
		InvokeResult tmpResult;
		if (!isNetworkConnected(context)) {
			tmpResult = new InvokeResult();
			tmpResult.status = -1;
			tmpResult.returnObject = "网络已断开，请检查您的手机网络。";
		} else {

			// Replaces every occurrence of the cache path with cache path + "/temp". Example: with
			// cache "/c", "/c/a.pdf" becomes "/c/temp/a.pdf". A savePath outside the cache path is
			// unchanged, so the download goes straight to savePath.
			String tmpTempSavePath = savePath.replace(
					FileUtil.getFileCachePath(), FileUtil.getFileCachePath()
							+ "/temp");

			tmpResult = super.downloadFile(url, tmpTempSavePath);

			// A superclass failure is returned as is, with no statistics and no log.
			if(tmpResult.status == -1){
				
			}else{
				
				File resultFile = null;
				long fileSize = 0;
	
				resultFile = new File(tmpTempSavePath);
				if(!resultFile.exists()){
					tmpResult.status = -1;
					tmpResult.returnObject = "下载失败";
				}else{
					fileSize = resultFile.length();
					// The size counts toward download traffic even when the file is rejected
					// below.
					trafficDownload += fileSize;

					// An empty file is a failure. Files under 5120 bytes are scanned for "/login",
					// and larger ones are never scanned.
					if(fileSize == 0){
						tmpResult.status = -1;
						tmpResult.returnObject = "下载失败";
					}else if( fileSize<(5*1024) ){
						// 文件小于5k ,判断是否含有重定向
						if(checkRedirectInfo(resultFile)){
							// 设置文件下载失败
							tmpResult.status = -1;
							tmpResult.returnObject = "认证失败或会话过期";
						}
					}

					// 下载失败
					if (tmpResult.status == -1) {
						try {
							// Deleting the rejected file keeps a stale temp copy from remaining.
							resultFile.delete();
						} catch (Exception e) {
						}
					}
				}
	
				// On success, the temp file is moved to savePath and returnObject becomes that
				// path.
				if (resultFile != null && tmpResult.status != -1) {
					try {
						resultFile.renameTo(new File(savePath));
						tmpResult.status = 0;
						tmpResult.returnObject = savePath;
					} catch (Exception e) {
					}
				}
	
				// Counted for every download the superclass did not report as failed, even if it
				// was rejected afterwards.
				StatisticsBiz statBiz = StatisticsBiz.getInstance(DBUtil
						.getDB(context));
				statBiz.increaseStatistics(moduleName, this);
	
				LogUtil.d(TAG, "Download file result:", savePath,
						" size:" + fileSize + "Byte  ", url, "  ",
						(String) tmpResult.returnObject);
			}

		}
		return tmpResult;
	}

	/**
	 * Reads the whole file into one string, joining lines without separators, and applies the
	 * string check. Any read error is caught and leaves the result false, so the file is then
	 * treated as a normal download.
	 */
	private boolean checkRedirectInfo(File file){
		
		InputStream is = null;
		InputStreamReader isReader = null;
		BufferedReader buffReader = null;
		boolean result = false;
		try {

			is = new FileInputStream(file);
			isReader = new InputStreamReader(is);
			buffReader = new BufferedReader(isReader);
			
			StringBuilder buffBuilder = new StringBuilder(64);
			String line = "";
			
			while ((line = buffReader.readLine()) != null) {
				buffBuilder.append(line);
			}

			String readString = buffBuilder.toString();
			result = checkRedirectInfo(readString);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (isReader != null) {
				try {
					isReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Plain substring test: "/login" anywhere matches, including inside a longer path such as
	 * "/loginPage".
	 */
	private boolean checkRedirectInfo(String jsonString) {
		boolean result = false;
		if (jsonString.indexOf(EXCEPTION_REDIRECTION) > -1) {
			result = true;
		}


		return result;
	}

	/**
	 * Returns false for a null context or when there is no active network. Otherwise it reports
	 * isAvailable of the active network.
	 */
	public boolean isNetworkConnected(Context context) {
		boolean netState = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				netState = mNetworkInfo.isAvailable();
			}
		}
		return netState;
	}

	@Override
	public void shoutdown() {
		super.shoutdown();

	}

}
