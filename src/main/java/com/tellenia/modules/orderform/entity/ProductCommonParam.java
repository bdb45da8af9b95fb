/*
 * Extends NetEntity with a code string and an Integer flowCode.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.NetEntity;

public class ProductCommonParam extends NetEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String code;
	public Integer flowCode;
}
