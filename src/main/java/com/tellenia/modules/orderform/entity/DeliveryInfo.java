package com.tellenia.modules.orderform.entity;

/**
 * @ClassName DeliveryInfo
 * @Description: 配送信息
 */
public class DeliveryInfo {

	/**
	 * 
	 * @Fields deliveryMode : 配送方式
	 */
	public String deliveryMode;

	/**
	 * 
	 * @Fields name : 地址名称
	 */
	public String name;

	/**
	 * 
	 * @Fields mobilePhone : 收件人手机
	 */
	public String mobilePhone;

	/**
	 * 
	 * @Fields chargeName : 到付联系人
	 */
	public String chargeName;

	/**
	 * 
	 * @Fields conName : 收件人名称
	 */
	public String conName;

	/**
	 * 
	 * @Fields address : 联系地址
	 */
	public String address;

	/**
	 * 
	 * @Fields pictUpVerifyCode : 提货验证码
	 */
	public String pictUpVerifyCode;
}
