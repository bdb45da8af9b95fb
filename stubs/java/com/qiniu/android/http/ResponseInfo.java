/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.http;

public final class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() { return statusCode == 200 && error == null; }

	@Override
	public String toString() { return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}"; }
}
