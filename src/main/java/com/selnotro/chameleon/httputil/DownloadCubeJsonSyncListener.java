/*
 * Declares three no-argument callbacks signalling a download's start, failure and finish.
 */
package com.selnotro.chameleon.httputil;

public interface DownloadCubeJsonSyncListener {
	void downloadStart();
	void downloadFail();
	void downloadFinish();
}
