/*
 * Carries the method, URL, headers, body and timeouts that the client component reads for one
 * call. The String constructor turns the body into UTF-8 bytes, while the byte[] constructor keeps
 * the array as given. A null body stays null, so a POST is then sent without an entity.
 */
package com.iss.ua.common.component.httppool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * http request
 */
public class IssHttpRequestInfo {
	/**
	 * method name most POST or GET
	 */
	private String methodName;
	/**
	 * called URL
	 */
	private String url;
	/**
	 * request head
	 */
	private HashMap<String, String> headers;
	/**
	 * request content
	 */
	private byte[] body;
	/**
	 * http socket time out
	 */
	private int httpSocketTimeout = 60000;
	/**
	 * http connection time out
	 */
	private int httpConnectionTimeout = 20000;
	
	public IssHttpRequestInfo(String methodName,
			String url, HashMap<String, String> headers, String body) {
		super();
		this.methodName = methodName;
		this.url = url;
		this.headers = headers;
		if(body != null){
			try {
				// The fallback to the platform default charset runs only if the runtime rejects
				// the name "UTF-8".
				this.body = body.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				this.body = body.getBytes();
			}
		}else{
			this.body = null;
		}
	}
	
	public IssHttpRequestInfo(String methodName,
			String url, HashMap<String, String> headers, byte[] body) {
		super();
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

	/**
	 * Timeouts are in milliseconds; the task copies only values above zero onto the client, so 0
	 * or a negative value keeps the client's own 60000 and 20000 defaults.
	 */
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
