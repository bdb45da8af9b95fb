/*
 * Holds the parsed reply of the skin request: message, result and last update time as strings,
 * plus a nested Data with the skin code and the four season change times, also as strings.
 */
package com.tellenia.modules.welcome.ui.biz;

public class SkinThemeBean {

	String msg;
	String result;
	String lastUpdateTime;
	public Data data;

	public static class Data {

		public String skinCode;// 皮肤名称
		String springToSummer;// 春转夏
		String summerToAutumn;// 夏转秋
		String autumnToWinter;// 秋转冬
		String winterToSpring;// 冬转春
	}

}
