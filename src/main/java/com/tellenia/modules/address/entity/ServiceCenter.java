/*
 * Holds a service center's code and name, one entry of the service center list.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 服务中心VO
 */
public class ServiceCenter extends NetEntity{
	
	private static final long serialVersionUID = 1L;
	public String code;//服务中心编码
	public String name;//名称


}
