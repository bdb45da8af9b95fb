/*
 * Request body for one transaction's details; balanceCode is the code of the row tapped in the
 * history list.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 交易信息查询--余额交易详细参数
 * 
 * @类名称：AmountDealDetailParam
 */
public class AmountDealDetailParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	public String balanceCode; // 交易编码

}
