/*
 * Callback a download task calls with its record when the download starts, after each read and
 * when the final status is set.
 */
package com.iss.ua.common.component.filedownload;

public interface FileDownloadListener {
	
	void onChange(FileDownloadVO o);
	
}
