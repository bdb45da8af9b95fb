/*
 * Authentication response holding a result string, an error message and a captcha path.
 */
package com.tellenia.common.entity;

public class AuthRequestResult extends NetEntity {

	private static final long serialVersionUID = 1562624355819674079L;
	/** 用户登录结果 */
	public String result;
	/** 出错信息 */
	public String msg;
	/** 验证码路径 */
	public String captcha;

}
