/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage;

public interface UpProgressHandler {
	void progress(String key, double percent);
}
