/*
 * NetEntity subclass whose only added field is a lastUpdateTime string.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.common.entity.NetEntity;

public class RegionParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	public String lastUpdateTime;

}
