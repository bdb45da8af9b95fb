/*
 * Request body for the account query: the common parameters plus the coupon type.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 我的账户查询参数
 * 
 * @类名称：MyAccountParam
 */
public class MyAccountParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	public String couponType; // 优惠券类型，固定传A
}
