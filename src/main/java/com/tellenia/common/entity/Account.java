package com.tellenia.common.entity;

/**
 * 请求登陆
 * 
 */
public class Account extends Entity {

	/** 是否自动登陆 */
	public Boolean isSignInAuto;
	/** 是否保存密码 */
	public Boolean isSavePwd;
	/** 车牌号 */
	public String carNo;
	/** 登陆token */
	public String loginToken;
	/** 最后一次锁屏的时间 */
	public Long lastOperTime;
}
