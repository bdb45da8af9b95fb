/*
 * NetEntity subclass adding one public lastUpdateTime string field.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.common.entity.NetEntity;

public class CountryParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	public String lastUpdateTime;

}
