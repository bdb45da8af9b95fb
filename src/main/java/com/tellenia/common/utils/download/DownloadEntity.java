/*
 * Carries one download record between the DAO and its callers, and names the table and columns the
 * DAO reads and writes. Equality and hashing use only the URL, so two entities for the same URL
 * are equal whatever their id, status or progress, matching the DAO's URL-keyed queries.
 */
package com.tellenia.common.utils.download;

import java.io.Serializable;

public class DownloadEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Must match the table name in DownloadDbHelper's CREATE statement; the DAO uses these
	 * constants in every query.
	 */
	public static final String TABLE_NAME = "download_entity";

	/**
	 * Autoincrement primary key; its value is the rowid that add returns.
	 */
	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_URL = "url";//下载附件URL

	public static final String COLUMN_SAVE_DIR_PATH = "saveDirPath";//文件本地保存路径

	public static final String COLUMN_SAVE_FILE_NAME = "saveFileName";

	public static final String COLUMN_STATUS = "status"; //下载附件的当前下载状态，如暂停、删除、下载中

	public static final String COLUMN_PERCENTAGE = "percentage";//下载的百分比

	public static final String COLUMN_PACKAGE_NAME = "packageName";//应用包名

	public static final String COLUMN_WEB_FILE_LENGTH = "webFileLength";//web文件长度

	public static final String COLUMN_LOCAL_FILE_LENGTH = "localFileLength";//本地文件长度

	public static final String COLUMN_ISMEMORY = "isMemory";//是否以内存为缓存

	public static final String COLUMN_AUTO_CHOOSE_FILE_PATH = "autoChooseFilePath"; //是否自动选择文件路径
	
	private int id;// 数据库存储的id 即_id列
	private String url;

	private long webFileLength;

	private long localFileLength;

	private String saveDirPath;

	private String packageName;

	private String saveFileName;

	/**
	 * Plain int code; the DAO rewrites 47 to 43 when the saved file is missing.
	 */
	private int status;

	private int percentage;

	/**
	 * Starts at 0 for entities built in code; entities read by the DAO take the stored column
	 * value.
	 */
	private int isMemory = 0;

	private int autoChooseFilePath;

	/**
	 * 获取下载文件当前状态
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 获取自增的id值
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getWebFileLength() {
		return webFileLength;
	}

	public void setWebFileLength(long webFileLength) {
		this.webFileLength = webFileLength;
	}
	
	/**
	 * 获取当前本地文件已经下载的大小
	 */
	public long getLocalFileLength() {
		return localFileLength;
	}

	public void setLocalFileLength(long localFileLength) {
		this.localFileLength = localFileLength;
	}

	/**
	 * 获取附件保存本地路径
	 */
	public String getSaveDirPath() {
		return saveDirPath;
	}

	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}

	public int getIsMemory() {
		return isMemory;
	}

	public void setIsMemory(int isMemory) {
		this.isMemory = isMemory;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}
	/**
	 * 获取下载进度百分比
	 */
	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getAutoChooseFilePath() {
		return autoChooseFilePath;
	}

	public void setAutoChooseFilePath(int autoChooseFilePath) {
		this.autoChooseFilePath = autoChooseFilePath;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from url alone, so it stays consistent with equals; a null url gives 31 * 1 + 0 =
		// 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so an instance of a subclass never equals a
		// DownloadEntity.
		if (getClass() != obj.getClass())
			return false;
		DownloadEntity other = (DownloadEntity) obj;
		// Two entities whose URLs are both null count as equal.
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}
