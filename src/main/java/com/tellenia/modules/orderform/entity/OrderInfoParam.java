/*
 * Query parameters for orders by shopping time, with page number and size left null until set,
 * plus a CommonParam array.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.Entity;

public class OrderInfoParam extends Entity {

	private static final long serialVersionUID = 1L;

	public String shoppingTime;

	public Integer indexPage;

	public Integer pageSize;

	public CommonParam[] commonParam; // 动态更新描述对象
}
