/*
 * Request body holding a service-centre or store code and the delivery type to make default.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 设置默认配送方式请求参数
 */
public class setDeliveryDefaultRequestParam extends NetEntity {
	private static final long serialVersionUID = 1L;
	public String code;//服务中心/专卖店编码
	public String deliveryType;//配送方式
}
