/*
 * Store record extending Entity: a numeric id plus strings for address, name, phone numbers, type,
 * validity flag and dealer identifiers.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.common.entity.Entity;

public class StoreDetail extends Entity {
	private static final long serialVersionUID = 1L;
	public Integer			  id;
	public String address;
	public String code;
	public String isValid;
	public String name;
	public String telephone;
	public String contactPhone;
	public String type;
	public String accreditNo;
	public String dealerNo;

}
