package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.Gift;
import com.tellenia.common.entity.Product;

public class DraftEntity  {
	
	/**
	 * This class extends nothing, so serialVersionUID has no effect here unless Serializable is
	 * added.
	 */
	private static final long serialVersionUID = 1L;
	
	public String id ; // 主键
	public String orderCode; //订单号
	public String orderType ; //订货模式
	public String deliveryType; //配送方式
	public String orderTime; //草稿添加时间
	public String orderStatus; // 草稿类型
	public String orderPassword; //工卡密码
	public String dealerNo; //工卡号
	public String dealerName; //工卡姓名
	public String couponName; //优惠卷号
	public String couponAmount; //优惠卷金额
	/**
	 * Amounts and rates are primitive doubles, so a missing value reads as 0.0, not null.
	 */
	public double useAmount; //计取佣金
	public double agency; //费率（%）
	public Integer usePoint; //计取积分
	public double amount; //总金额
	public double delivery; //物流费
	public Integer orderPoints; //总积分
	public Product[] items; //产品列表
	public Gift[] giftItems; //赠品列表
}
