/*
 * Coupon record with display fields and a numeric status, made sortable by its lastDate string.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.Entity;

/**
 * 
 * <p>
 * 标题：Soupon.java
 * </p>
 * <p>
 * 功能说明：优惠券实体
 * </p>
 * 
 * @类名称：Soupon
 */
public class Soupon extends Entity implements Comparable<Soupon> {

	private static final long serialVersionUID = 1L;

	public String couponType;
	public String couponId;
	public String couponName;
	public String couponValue;
	public String couponRemark;
	public String lastDate;
	public String useDate;

	public Integer couponStatus;

	/**
	 * Compares lastDate as plain strings, so the order is by date only when every value uses the
	 * same zero-padded format. lastDate must be non-null on both objects.
	 */
	@Override
	public int compareTo(Soupon other) {
		// 按截止日期排序
		return this.lastDate.compareTo(other.lastDate);

	}

}
