package com.tellenia.common.entity;

import com.tellenia.common.constants.AppConstants;

/**
 * 评论
 * 
 * <br>
 */
public class Comment extends NetEntity {

	public String productId;
	/**
	 * Defaults to 1, a product comment, when no type is set.
	 */
	public Integer type = 1; // 1=商品,2=促销
	public String content;
	public Integer stars; // 0-5
	public String date;

	public String uname;
	public Comment[] answers;

	/**
	 * Comments are loaded page by page, starting at AppConstants.PAGE_START.
	 */
	public Comment() {
		curPage = AppConstants.PAGE_START;
	}
}
