/*
 * Plain holder of one order's display fields, all kept as strings, including amount and points.
 */
package com.tellenia.modules.orderform.entity;

/**
 * @ClassName OrderInfo
 * @Description: 订单实体
 */
public class OrderInfo {

	public String month;

	public String shoppingTime;

	public String orderCode;

	public String amount;

	public String address;

	public String orderPoints;
}
