package com.tellenia.common.entity;

/**
 * 最近搜索
 * 
 * <br>
 */
public class LatelySearch extends NetEntity {

	/** 关键字 */
	public String keyword;

}
