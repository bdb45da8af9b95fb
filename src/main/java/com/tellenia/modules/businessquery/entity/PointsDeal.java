/*
 * One points-transaction row; every field, the points amount included, is kept as a string.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.Entity;

/**
 * 积分交易记录实体
 */
public class PointsDeal extends Entity {

	private static final long serialVersionUID = 1L;

	public String useType; // 使用类型
	public String useDate; // 使用日期
	public String integral; // 积分
	public String orderNo; // 订单号
}
