/*
 * Same kind of public-field NetEntity, but holding only the user name and certificate number, with
 * no mobile number.
 */
package com.tellenia.modules.account.entity;

import com.tellenia.common.entity.NetEntity;

public class SendIdentifyingCodeRequestParam2 extends NetEntity {

	private static final long serialVersionUID = 1L;

	/**用户端名称*/
	public String userName;
	
	/**证件号码*/
	public String certificateNo;
	
}
