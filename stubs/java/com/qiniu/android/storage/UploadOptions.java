/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
	final Map<String, String> params;
	final String mimeType;
	final UpProgressHandler progressHandler;

	/**
	 * checkCrc and cancellationSignal are ignored, while Qiniu uses them for crc32 checks and
	 * cancelling.
	 */
	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
			UpProgressHandler progressHandler, Object cancellationSignal) {
		this.params = params;
		this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
		this.progressHandler = progressHandler;
	}
}
