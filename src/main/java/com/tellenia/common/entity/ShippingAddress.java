/*
 * Serializable shipping address entity holding contact details, an array of region ids, and street
 * and address text; postcode and isDefault are nullable Integers.
 */
package com.tellenia.common.entity;

import java.io.Serializable;

public class ShippingAddress extends NetEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer postcode;
	public String consignee;
	public String phone;
	public Integer[] regions;
	public String address;
	public String street;
	public Integer isDefault;

}
