/*
 * Treats null, blank text and the word "null" in any case or padding as missing. For example, "
 * NULL " gives false and "0" gives true.
 */
package com.tellenia.common.utils;

/**
 * Checks on text values from the server, the web pages and the user.
 */
public class TextUtil {

	/** True when the text holds something other than blanks and is not the word "null". */
	public static boolean isValidate(String text) {
		return text != null && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim());
	}
}
