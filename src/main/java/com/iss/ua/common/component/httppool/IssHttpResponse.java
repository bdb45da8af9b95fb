/*
 * Plain holder that the pooled request fills field by field; the body array is stored and returned
 * as is, not copied.
 */
package com.iss.ua.common.component.httppool;

import java.util.HashMap;

/**
 * The reply to a pooled request: HTTP status (-100 when the request failed), headers, and the body
 * bytes (set for status 200 only).
 */
public class IssHttpResponse {

	private int httpStatusCode;
	private HashMap<String, String> headers;
	private byte[] result;

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public byte[] getResult() {
		return result;
	}

	public void setResult(byte[] result) {
		this.result = result;
	}
}
