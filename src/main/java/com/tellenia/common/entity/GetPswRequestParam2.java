/*
 * Shorter password reset request: name, ID number, verification code and new password, with no
 * account or phone.
 */
package com.tellenia.common.entity;

public class GetPswRequestParam2 extends NetEntity {

	private static final long serialVersionUID = 1L;
	/** 用户名称 */
	public String userName;
	/** 新密码 */
	public String newPwd;
	/** 证件号码 */
	public String certificateNo;
	/** 验证码 */
	public String identifyingCode;

}
