/*
 * Delivery method holding only a name.
 */
package com.tellenia.common.entity;

/**
 * 送货方式
 * 
 * <br>
 */
public class Delivery extends Entity {

	public String name;

}
