/*
 * Town entry with a code, name and two status strings.
 */
package com.tellenia.modules.stores.entity;

public class Town {
	public String code;
	public String name;
	public String isMaxActive;
	public String effectiveDate;

	public String toString() {
		return name;
	}
}
