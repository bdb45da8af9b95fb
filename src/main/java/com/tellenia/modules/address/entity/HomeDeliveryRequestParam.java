/*
 * Carries only the delivery address ID, sent when editing or deleting a home delivery address.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 修改 或者删除 家庭配送地址请求参数
 */
public class HomeDeliveryRequestParam extends NetEntity{
	private static final long serialVersionUID = 1L;
	public String addrSendId;//配送地址id
}
