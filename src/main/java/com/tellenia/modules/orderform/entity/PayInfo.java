package com.tellenia.modules.orderform.entity;

/**
 * @ClassName PayInfo
 * @Description: 支付信息
 */
public class PayInfo {

	/**
	 * 
	 * @Fields useAmount : 计取佣金
	 */
	public Double useAmount;

	/**
	 * 
	 * @Fields couponAmount : 优惠券面值
	 */
	public Double couponAmount;

	/**
	 * 
	 * @Fields agency : 费率
	 */
	public Double agency;

	/**
	 * 
	 * @Fields usePoint : 计取积分
	 */
	public Double usePoint;
}
