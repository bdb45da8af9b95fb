/*
 * Holds one city entry with a code and display name, and orders cities by the pinyin of the first
 * character of their names.
 */
package com.tellenia.modules.stores.entity;

import com.tellenia.modules.orderform.util.ChineseToPinYin;

public class City implements Comparable<City> {
	public String code;
	public String name;

	public String toString() {
		return name;
	}

	/**
	 * Requires both names to be non-empty; equal first-character pinyin compares as 0.
	 */
	@Override
	public int compareTo(City another) {
		ChineseToPinYin ctp = new ChineseToPinYin();
		String pin1 = ctp.getPYChar(name.substring(0, 1));
		String pin2 = ctp.getPYChar(another.name.substring(0, 1));
		return pin1.compareTo(pin2);
	}
}
