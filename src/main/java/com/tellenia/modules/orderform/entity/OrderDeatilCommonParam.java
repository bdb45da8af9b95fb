/*
 * Extends NetEntity with one orderCode, initialized to an empty string rather than null.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.NetEntity;

public class OrderDeatilCommonParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	public String orderCode = "";

}
