/*
 * Login request body: the account, its password, and the image captcha answer paired with its
 * random code.
 */
package com.tellenia.common.entity;

/**
 * 请求登陆
 * 
 */
public class AccountLoginParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	/** 账号 */
	public String dealerNo = null;
	/** 用户登录密码 */
	public String password;
	/** 图形验证码 */
	public String captcha;
	/** 随机码 */
	public String randomCode;

}
