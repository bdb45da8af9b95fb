/*
 * Network request entity that carries a city code.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.common.entity.NetEntity;

public class AreaParam extends NetEntity {
	private static final long serialVersionUID = 1L;
	public String cityCode;
}
