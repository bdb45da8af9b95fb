/*
 * Query parameters for a person's order list. Every filter, including the status, type, delivery
 * and return fields, is a String. Only keyword defaults to empty, and the paging fields stay null
 * until set.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.Entity;

public class PersonOrderParam extends Entity {

	private static final long serialVersionUID = 1L;

	public String orderStatus;

	public String orderType;

	public String deliveryType;

	public String recStatus;

	public String pickStatus; 

	public String sendStatus;

	public String isReturn;

	public String orderTime;
	
	public String keyword = "";

	public Integer indexPage;

	public Integer pageSize;

	public CommonParam[] commonParam; // 动态更新描述对象
}
