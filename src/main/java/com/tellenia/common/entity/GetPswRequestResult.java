/*
 * Password request response with a result string and an error message.
 */
package com.tellenia.common.entity;

public class GetPswRequestResult extends NetEntity {

	private static final long serialVersionUID = 1L;
	
	/** 用户登录结果 */
	public String result;
	/** 出错信息 */
	public String msg;
	
}
