/*
 * Holds one download record's fields as public, nullable boxed values that the manager fills and
 * reads; sizes are in bytes and status holds a Status code. toString joins every field as
 * name=value pairs, for example "id=7, filename=a.pdf, ...".
 */
package com.iss.ua.common.component.filedownload;

/**
 * file download vo
 */
public class FileDownloadVO {
	/**
	 * id
	 */
	public Long id;
	/**
	 * file name
	 */
	public String filename;
	/**
	 * path
	 */
	public String path;
	/**
	 * downloadedSize - unit b
	 */
	public Long downloadedSize;
	/**
	 * totalSize - unit b
	 */
	public Long totalSize;
	/**
	 * localPath 
	 */
	public String localPath;
	/**
	 * status
	 */
	public Integer status;
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(id);
		sb.append(", filename=").append(filename);
		sb.append(", path=").append(path);
		sb.append(", downloadedSize=").append(downloadedSize);
		sb.append(", totalSize=").append(totalSize);
		sb.append(", localPath=").append(localPath);
		sb.append(", status=").append(status);
		return sb.toString();
	}
}
