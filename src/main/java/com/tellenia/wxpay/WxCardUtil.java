/*
 * Creates a card through a remote HTTP API in two chained background requests. The first fetches
 * an access token using the app id and key held on the application object; only when a token
 * arrives does the second post the card JSON with it. Each step runs in its own AsyncTask, so the
 * callback runs in onPostExecute with the new card id, or with null when either step fails.
 */
package com.tellenia.wxpay;

import android.os.AsyncTask;

import com.tellenia.chameleon.Application;
import com.tellenia.common.utils.TextUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WxCardUtil {

	private static final String TAG = WxCardUtil.class.getSimpleName();

	/**
	 * Returns at once; the result arrives only through the callback, which may be null.
	 */
	public static void createWxCard(final String jsonCard,
			final Callback callback) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				HttpClient httpClient = getDefaultHttpClinet();
				String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid="
						+ Application.application.WX_APP_ID
						+ "&secret="
						+ Application.application.API_KEY;
				HttpGet get = new HttpGet(url);

				try {
					HttpResponse response = !(httpClient instanceof HttpClient) ? httpClient.execute(get) : ApacheHttpClientInstrumentation.execute((HttpClient)httpClient, get);
					// Any status other than 200, an unparsable body or a reply without
					// access_token gives null, and onPostExecute treats null as failure.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(
								response.getEntity(), "UTF-8");
						JSONObject json = new JSONObject(strResult);
						return json.getString("access_token");
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.toString());
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (TextUtil.isValidate(result)) {
					// The second request starts here as a new AsyncTask, after the first one has
					// delivered its result.
					WxCardUtil.getWxCard(result, jsonCard, callback);
				} else {
					if (callback != null) {
						callback.handle(null);
					}
				}
			}
		};
		task.execute();
	}

	private static void getWxCard(final String accessToken,
			final String jsonCard, final Callback callback) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				HttpClient httpClient = getDefaultHttpClinet();
				String url = "https://api.weixin.qq.com/card/create?access_token="
						+ accessToken;
				HttpPost post = new HttpPost(url);

				try {
					StringEntity semt = new StringEntity(jsonCard, "utf-8");
					semt.setContentEncoding("UTF-8");
					semt.setContentType("application/json");
					post.setEntity(semt);

					HttpResponse response = !(httpClient instanceof HttpClient) ? httpClient.execute(post) : ApacheHttpClientInstrumentation.execute((HttpClient)httpClient, post);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(
								response.getEntity(), "UTF-8");
						JSONObject json = new JSONObject(strResult);
						// A 200 reply still fails unless errcode is 0. A missing errcode or
						// card_id throws inside the try and also gives null.
						int errcode = json.getInt("errcode");
						if (errcode == 0) {
							return json.getString("card_id");
						}
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e.toString());
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (callback != null) {
					callback.handle(result);
				}
			}
		};
		task.execute();
	}

	/**
	 * Builds a new client for each request, with a 20-second connect timeout and a 60-second
	 * socket read timeout.
	 */
	private static HttpClient getDefaultHttpClinet() {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);

		return httpClient;
	}

	/**
	 * Receives the created card id, or null when either step fails.
	 */
	public interface Callback {

		public void handle(String cardId);
	}

}
