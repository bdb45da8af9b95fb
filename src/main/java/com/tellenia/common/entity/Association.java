package com.tellenia.common.entity;

/**
 * 联想词
 * 
 * <br>
 */
public class Association extends NetEntity {

	/** 关键字 */
	public String keyword;
	/** 数量 */
	public String amount;

}
