/*
 * Holds the method, URL, headers and body for one request, plus per-request timeouts in
 * milliseconds. The String constructor stores the body as UTF-8 bytes, and the byte[] constructor
 * keeps the array as given. Neither constructor sets the timeouts, so they keep the 60000/20000
 * defaults unless the setters run before the task reads them.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class IssHttpRequestInfo {

	private String methodName;

	private String url;

	private HashMap<String, String> headers;

	private byte[] body;

	/**
	 * The task copies these into the client only when they are above zero; zero or a negative
	 * value keeps the client's own default.
	 */
	private int httpSocketTimeout = 1000 * 60;

	private int httpConnectionTimeout = 1000 * 20;

	public IssHttpRequestInfo(String methodName, String url, HashMap<String, String> headers, String body) {
		this.methodName = methodName;
		this.url = url;
		this.headers = headers;
		try {
			this.body = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The fallback uses the platform default charset.
			this.body = body.getBytes();
		}
	}

	public IssHttpRequestInfo(String methodName, String url, HashMap<String, String> headers, byte[] body) {
		this.methodName = methodName;
		this.url = url;
		this.headers = headers;
		this.body = body;

	}

	public String getMethodName() {
		return methodName;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}

	public int getHttpSocketTimeout() {
		return httpSocketTimeout;
	}

	public void setHttpSocketTimeout(int httpSocketTimeout) {
		this.httpSocketTimeout = httpSocketTimeout;
	}

	public int getHttpConnectionTimeout() {
		return httpConnectionTimeout;
	}

	public void setHttpConnectionTimeout(int httpConnectionTimeout) {
		this.httpConnectionTimeout = httpConnectionTimeout;
	}

}
