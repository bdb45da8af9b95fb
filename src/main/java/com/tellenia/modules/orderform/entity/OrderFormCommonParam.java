/*
 * Carries an order list query: status and type as Integer codes, time and keyword defaulting to
 * empty strings, page number and size left null until set, and a CommonParam array.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.Entity;

public class OrderFormCommonParam extends Entity {
	
	private static final long serialVersionUID = 1L;
	
	public Integer orderStatus;
	public Integer orderType;
	public String orderTime = "";
	public String keyword = "";
	
	/**
	 * 
	 * @Fields indexPage : 页码数
	 */
	public Integer indexPage;

	/**
	 * 
	 * @Fields pageSize : 每页记录数
	 */
	public Integer pageSize;

	public CommonParam[] commonParam; // 动态更新描述对象
}
