/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage.persistent;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.IOException;

public final class FileRecorder implements Recorder {
	public final String directory;

	public FileRecorder(String directory) throws IOException {
		this.directory = directory;
		File dir = new File(directory);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("mkdir failed: " + directory);
		}
	}
}
