/*
 * Carries the single service code sent to the server as a request parameter.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 传递给服务器的参数
 */
public class ServiceCenterForCodeRequestParam extends NetEntity{

	private static final long serialVersionUID = 1L;
	public String code;//服务编码
}
