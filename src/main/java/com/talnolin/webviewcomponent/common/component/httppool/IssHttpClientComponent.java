/*
 * Performs one blocking HTTP GET or POST with Apache HttpClient and packs the status, the headers
 * and, on a 200, the body into an IssHttpResponse. request() checks the info, builds a fresh
 * client from the timeout fields, builds the request and executes it. It then calls abort() in
 * finally, which shuts that client's connection manager down. The client and request are held in
 * fields so that abort() can reach them. The timeout setters must run before request() to have any
 * effect.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class IssHttpClientComponent {
	private HttpClient httpClient;
	private HttpRequestBase httpRequest;
	/**
	 * Milliseconds, read by getHttpClient(): a 60000 socket read timeout and a 20000 connect
	 * timeout.
	 */
	private int httpSocketTimeout = 1000 * 60;
	private int httpConnectionTimeout = 1000 * 20;

	public IssHttpResponse request(IssHttpRequestInfo httpInfo) throws InvalidParameterException {
		if (httpInfo == null || httpInfo.getMethodName() == null || httpInfo.getUrl() == null) {
			throw new InvalidParameterException("Invalid Parameter ----- HttpRequestInfo invalid -----");
		}

		httpClient = getHttpClient();

		// The method match is case-sensitive, so "post" falls through to the invalid-method
		// branch.
		if ("POST".equals(httpInfo.getMethodName())) {
			HttpPost post = new HttpPost(httpInfo.getUrl());

			byte[] body = httpInfo.getBody();
			// A POST with a null body is sent with no entity at all.
			if (body != null) {
				ByteArrayEntity arrayEntity = new ByteArrayEntity(body);
				arrayEntity.setContentType("application/octet-stream");
				post.setEntity(arrayEntity);
			}

			httpRequest = post;
		} else if ("GET".equals(httpInfo.getMethodName())) {
			httpRequest = new HttpGet(httpInfo.getUrl());
		} else {
			throw new InvalidParameterException("Invalid Parameter ----- MethodName invalid -----");
		}

		HashMap<String, String> headers = httpInfo.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				// setHeader replaces any header of the same name already set on the request.
				httpRequest.setHeader(entry.getKey(), entry.getValue());
			}
		}

		IssHttpResponse result = new IssHttpResponse();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			result.setHttpStatusCode(statusCode);

			Header[] httpResponseHeaders = httpResponse.getAllHeaders();
			if (httpResponseHeaders != null && httpResponseHeaders.length > 0) {
				HashMap<String, String> respHeaders = new HashMap<String, String>();
				for (int i = 0; i < httpResponseHeaders.length; i++) {
					// Repeated response header names collapse into one map entry, so with two
					// Set-Cookie headers only the last value is kept.
					respHeaders.put(httpResponseHeaders[i].getName(), httpResponseHeaders[i].getValue());
				}
				result.setHeaders(respHeaders);
			}

			// Any other status leaves the result body unset, and the caller sees only the code and
			// the headers.
			if (statusCode == 200) {
				result.setResult(EntityUtils.toByteArray(httpResponse.getEntity()));
			}
		} catch (Exception e) {
			// Any failure, timeouts included, is reported as status -100 instead of being thrown.
			result.setHttpStatusCode(-100);
		} finally {
			abort();
		}

		return result;
	}

	public void abort() {
		try {
			if (httpRequest != null) {
				httpRequest.abort();
			}
			if (httpClient != null) {
				// A new client is built for each call, so shutting its manager down here releases
				// its connection and nothing is reused.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private HttpClient getHttpClient() {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, httpSocketTimeout);
		client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, httpConnectionTimeout);
		return client;
	}

	public void setHttpSocketTimeout(int httpSocketTimeout) {
		this.httpSocketTimeout = httpSocketTimeout;
	}

	public void setHttpConnectionTimeout(int httpConnectionTimeout) {
		this.httpConnectionTimeout = httpConnectionTimeout;
	}

}
