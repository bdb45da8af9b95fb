/*
 * Request body for updating a home-delivery address: recipient name, phone, ID card, default flag
 * and address id.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 更新家庭配送地址请求参数
 */
public class updateHomeDeliveryRequestParam extends NetEntity {
	private static final long serialVersionUID = 1L;
	public String name;//收货人姓名
	public String mobile;//收货人电话
	public String identityCard;//收货人身份证
	public String isDefault;//是否默认
	public String addrSendId;//配送地址id
}
