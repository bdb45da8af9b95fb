/*
 * Order detail entity that adds no fields to Entity.
 */
package com.tellenia.common.entity;

/**
 * 订单详细信息
 * 
 * <br>
 */
public class OrderFormDeatil extends Entity {

	private static final long serialVersionUID = 1L;

}
