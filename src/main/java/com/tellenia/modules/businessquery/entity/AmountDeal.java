/*
 * One balance-transaction row from the history response's data array; its code becomes the
 * balanceCode of the detail query.
 */
package com.tellenia.modules.businessquery.entity;

import com.tellenia.common.entity.Entity;

/**
 * 余额交易记录实体
 */
public class AmountDeal extends Entity {

	private static final long serialVersionUID = 1L;

	public Integer id;
	public String code; // 交易编码
	public String transationType; // 交易类型
	public String transationTime; // 交易时间
	public Double account; // 交易金额
	public Double balance; // 余额
}
