/*
 * Home page category: an icon resource id, a label and a count, with the numbers boxed so they may
 * be null.
 */
package com.tellenia.common.entity;

/**
 * 首页类目
 * 
 * <br>
 */
public class HomeCategory extends Entity {

	private static final long serialVersionUID = 1L;

	/** icon */
	public Integer itemIconRecource;
	/** 类目名称 */
	public String itemText;
	/** 数量 */
	public Integer counts;

}
