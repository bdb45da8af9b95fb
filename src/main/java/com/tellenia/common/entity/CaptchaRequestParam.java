/*
 * Captcha request carrying a random code, the same field that AccountLoginParam sends beside the
 * captcha answer.
 */
package com.tellenia.common.entity;

public class CaptchaRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	/** 随机码 */
	public String randomCode;

}
