/*
 * Serializable base for the entities here. Any tag value must itself be Serializable, or
 * serialization fails.
 */
package com.tellenia.common.entity;

import java.io.Serializable;

public class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 通用附加数据
	 */
	public Object tag = null;

}
