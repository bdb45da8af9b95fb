/*
 * Holds one company row, shows its name through toString, and orders companies by the string
 * ChineseToPinYin.getPYChar returns for each name's first character.
 */
package com.tellenia.modules.recommend.entity;

import com.tellenia.modules.orderform.util.ChineseToPinYin;

public class CompanyEntity implements Comparable<CompanyEntity> {

	public Integer id;
	public String code; // 公司code
	public String name; // 公司名称
	public Integer status; // 当前状态

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(CompanyEntity o) {
		ChineseToPinYin chineseToPinYin = new ChineseToPinYin();
		// A null or empty name throws here, and names sharing a first-character result compare
		// equal.
		String pyThis = chineseToPinYin.getPYChar(this.name.substring(0, 1));
		String pyThat = chineseToPinYin.getPYChar(o.name.substring(0, 1));
		return pyThis.compareTo(pyThat);
	}

}
