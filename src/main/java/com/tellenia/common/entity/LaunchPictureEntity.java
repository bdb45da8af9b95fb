/*
 * Launch picture as sent by the server: its id and image URL.
 */
package com.tellenia.common.entity;

public class LaunchPictureEntity extends Entity {

	private static final long serialVersionUID = 1L;
	/** 添加的ID */
	public String id;
	/** 图片服务器路径 */
	public String imgUrl;
}
