/*
 * Stored launch picture: its id and the local file path.
 */
package com.tellenia.common.entity;

public class LaunchPictureDBEntity extends Entity {

	private static final long serialVersionUID = 1L;
	/** 添加的ID */
	public String id;
	/** 图片存储的路径 */
	public String filePath;
}
