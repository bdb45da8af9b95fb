/*
 * Holds a country code and name, shows the name through toString, and orders countries by
 * comparing ChineseToPinYin.getPYChar results for each name's first character.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.modules.orderform.util.ChineseToPinYin;

public class CountryEntity implements Comparable<CountryEntity> {
	public String code; // 国家code
	public String name; // 国家名称

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(CountryEntity o) {
		ChineseToPinYin chineseToPinYin = new ChineseToPinYin();
		// Only the first character counts, so names that start alike compare equal.
		String pyThis = chineseToPinYin.getPYChar(this.name.substring(0, 1));
		String pyThat = chineseToPinYin.getPYChar(o.name.substring(0, 1));
		return pyThis.compareTo(pyThat);
	}
}
