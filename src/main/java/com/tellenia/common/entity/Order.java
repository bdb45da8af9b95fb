package com.tellenia.common.entity;

/**
 * 订单
 * 
 * <br>
 */
public class Order extends Entity {

	private static final long serialVersionUID = 1L;

	public String id;
	/** 订单编号 */
	public String orderCode;
	/** 状态 */
	public String orderStatus;
	/** 订单类型 */
	public String orderType;
	/** 下单时间 */
	public String orderTime;
	/** 运输方式 */
	public String deliveryMode;
	/** 订单金额 */
	public double amount;
	/** 实际金额 */
	public double useAmount;
	/** 往期货款 */
	public double agency;
	/** 配送费 */
	public double delivery;
	/** 订单赠送积分 */
	public Integer orderPoints;
	/** 订单使用积分 */
	public Integer usePoint;
	/** 优惠券名称 */
	public String couponName;
	/** 优惠券金额 */
	public String couponAmount;
	/***************************************/
	/** service detail 返回字段 */
	/***************************************/
	/** 经销商编号 */
	public String dealerNo;
	/** 经销商名称 */
	public String dealerName;
	/** 是否退货 */
	public String isReturn;
	/** 商品 */
	public Product[] items;
	/** 赠品 */
	public Gift[] giftItems;
	/** 订单密码 */
	public String orderPassword;
	
	/**
	 * Status strings for sending, pickup and receipt.
	 */
	public String sendStatus; //发
	public String pickStatus; //提
	public String recStatus; //收

}
