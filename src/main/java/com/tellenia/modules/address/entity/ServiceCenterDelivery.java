/*
 * Holds a service center mailing contact with name, address, mobile, landline, code and default
 * flag, plus a UI selection state that starts false.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 服务中心邮寄信息
 */
public class ServiceCenterDelivery extends NetEntity{
	private static final long serialVersionUID = 1L;
	public String name;//收货人姓名
	public String address;//收货人地址
	public String mobile;//收货人电话
	public String telephone;//座机
	public String code;
	public String isDefault;//默认标记
	public boolean checkStatus = false;//是否选择
}
