/*
 * Launch picture request carrying the last time the ad data was updated.
 */
package com.tellenia.common.entity;

public class GetLaunchPictureParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	/** 广告信息最后一次更新时间 */
	public String lastUpdateTime;
	
}
