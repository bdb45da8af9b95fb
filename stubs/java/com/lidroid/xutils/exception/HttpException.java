/* Stand-in for the xUtils library (com.lidroid.xutils, not served by any registry): HttpUtils.download fetches a URL into a file with HttpURLConnection. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() { return exceptionCode; }
}
