package com.tellenia.common.entity;

/**
 * 搜索过滤条件
 * 
 * <br>
 */
public class Option extends NetEntity {

	/** 过滤条件名称 */
	public String value;

}
