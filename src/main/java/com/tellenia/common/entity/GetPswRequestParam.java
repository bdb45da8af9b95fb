/*
 * Password recovery request carrying the account, name, ID number, phone, current password,
 * verification code and the new service password.
 */
package com.tellenia.common.entity;

public class GetPswRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	/** 账号 */
	public String account;
	/** 用户名称 */
	public String userName;
	/** 证件号码 */
	public String certificateNo;
	/** 联系方式 */
	public String phone;
	/** 用户登录密码 */
	public String password;
	/** 验证码 */
	public String identifyingCode;
	/** 新密码 */
	public String newServicePwd;
}
