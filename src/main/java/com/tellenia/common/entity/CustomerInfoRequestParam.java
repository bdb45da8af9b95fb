/*
 * Customer-info request carrying the user's login password.
 */
package com.tellenia.common.entity;

public class CustomerInfoRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	/** 用户登录密码 */
	public String pwd;

}
