/*
 * NetEntity subclass adding only a serialVersionUID and no fields.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.common.entity.NetEntity;

public class MyInfoParam extends NetEntity {

	private static final long serialVersionUID = 1L;

}
