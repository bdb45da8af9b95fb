/*
 * Extends Entity with three strings, dealerNo, dealerName and mobilePhone, read from
 * response.userInfo on the draft detail screen.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.Entity;

public class User extends Entity{
	private static final long serialVersionUID = 1L;
	public String dealerNo;
	public String dealerName;
	public String mobilePhone;
}
