/* Stand-in for the xUtils library (com.lidroid.xutils, not served by any registry): HttpUtils.download fetches a URL into a file with HttpURLConnection. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
