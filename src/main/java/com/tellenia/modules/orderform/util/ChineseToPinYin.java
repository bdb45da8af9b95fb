/*
 * Builds name sort keys from the first pinyin reading of each character.
 */
package com.tellenia.modules.orderform.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The pinyin of Chinese text, for sorting names, on pinyin4j.
 */
public class ChineseToPinYin {

	/** The upper-case pinyin of each character; other characters stay as they are. */
	public String getPYChar(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// For example "中" reads "zhong1" and becomes "ZHONG"; characters without a reading,
			// such as "A1", stay and are only upper-cased.
			sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0].replaceAll("\\d", ""));
		}
		return sb.toString().toUpperCase();
	}
}
