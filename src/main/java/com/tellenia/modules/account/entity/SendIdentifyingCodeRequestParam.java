/*
 * Plain NetEntity with three public strings: user name, certificate number and contact mobile.
 * They are read and written directly, with no accessors.
 */
package com.tellenia.modules.account.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 发送动态口令传入实体类
 */
public class SendIdentifyingCodeRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	
	/**用户端名称*/
	public String userName;
	
	/**证件号码*/
	public String certificateNo;
	
	/**用户手机号*/
	public String contactMobile;
}
