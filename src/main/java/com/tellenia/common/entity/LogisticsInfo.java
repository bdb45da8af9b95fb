/*
 * One logistics tracking entry: a timestamp and its text.
 */
package com.tellenia.common.entity;

/**
 * 物流信息
 * 
 * <br>
 */
public class LogisticsInfo extends NetEntity {
	
	public String timestamp;
	public String info;

}
