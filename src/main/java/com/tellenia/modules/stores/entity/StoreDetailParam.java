/*
 * Network request entity carrying province, city, area, type and dealer filter strings.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.common.entity.NetEntity;

public class StoreDetailParam extends NetEntity {
	private static final long serialVersionUID = 1L;
	public String provinces;
	public String city;
	public String type;
	public String area;
	public String accreditNo;
	public String dealerNo;

}
