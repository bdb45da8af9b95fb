/*
 * Adds only a serial version id to NetEntity, declaring no fields.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.NetEntity;

public class GiftCommonParam extends NetEntity {
	
	private static final long serialVersionUID = 1L;
}
