/*
 * NetEntity subclass with a single public lastUpdateTime string field.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.common.entity.NetEntity;

public class CompanyParam extends NetEntity {

	private static final long serialVersionUID = 1L;

	public String lastUpdateTime;

}
