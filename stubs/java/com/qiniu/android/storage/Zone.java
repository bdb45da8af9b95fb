/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage;

public final class Zone {
	public static final Zone zone0 = new Zone(System.getProperty("tellenia.server", "http://127.0.0.1:18080") + "/qiniu/upload");

	public final String upHost;

	public Zone(String upHost) { this.upHost = upHost; }
}
