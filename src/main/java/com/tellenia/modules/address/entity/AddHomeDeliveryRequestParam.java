/*
 * Holds the fields sent to add a home delivery address: recipient name, address, ID card, phone,
 * area code, default and max-count flags, and effective date.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 增加家庭配送地址请求参数
 */
public class AddHomeDeliveryRequestParam extends NetEntity{
	private static final long serialVersionUID = 1L;
	public String name;//收货人姓名
	public String address;//收获人收获地址
	public String identityCard;//收货人身份证
	public String mobile;//收货人电话
	public String AddrAreaCode;//收货人地区code
	public String isDefault;//是否默认
	public String isMaxActive;//是否超过最大数量
	public String effectiveDate;//生效日期
}
