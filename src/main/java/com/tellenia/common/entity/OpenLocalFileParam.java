/*
 * Parameters for opening a local file: flags for an other-type file and a missing file, plus a
 * download URL, local path and file name. All are private fields behind getters and setters. The
 * flags start false and the strings start null.
 */
package com.tellenia.common.entity;

public class OpenLocalFileParam {
	private boolean isOther;
	private boolean isNotExist;
	private String downloadUrl;
	private String localFile;
	private String fileName;

	public boolean isOther() {
		return isOther;
	}

	public void setOther(boolean other) {
		isOther = other;
	}

	public boolean isNotExist() {
		return isNotExist;
	}

	public void setNotExist(boolean notExist) {
		isNotExist = notExist;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
