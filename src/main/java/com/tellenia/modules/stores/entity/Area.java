/*
 * Holds one area entry with its code, display name and three extra strings, and orders areas by
 * the pinyin of the first character of their names.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.modules.orderform.util.ChineseToPinYin;

public class Area implements Comparable<Area> {
	public String code;
	public String name;
	public String isMaxActive;
	public String effectiveDate;
	public String saleBranchNo;

	public String toString() {
		return name;
	}

	/**
	 * Requires both names to be non-null and non-empty; names whose first characters give the same
	 * pinyin compare equal.
	 */
	@Override
	public int compareTo(Area another) {
		ChineseToPinYin ctp = new ChineseToPinYin();
		String pin1 = ctp.getPYChar(name.substring(0, 1));
		String pin2 = ctp.getPYChar(another.name.substring(0, 1));
		return pin1.compareTo(pin2);
	}
}
