/*
 * Holds four public fields (id, overDate, dataName, dataType) and no behavior; callers read and
 * write them directly.
 */
package com.tellenia.common.entity;

public class IntegralCoupon extends Entity {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String overDate;
	public String dataName;
	public Integer dataType;

}
