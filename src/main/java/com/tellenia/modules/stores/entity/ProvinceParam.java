/*
 * Network request entity for provinces with no fields beyond those NetEntity supplies.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.common.entity.NetEntity;

public class ProvinceParam extends NetEntity {
	private static final long serialVersionUID = 1L;
}
