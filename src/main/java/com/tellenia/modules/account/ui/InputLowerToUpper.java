/*
 * Displays typed lower-case ASCII letters as upper case; the field's underlying text stays as it
 * was typed.
 */
package com.tellenia.modules.account.ui;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters typed into an ID-card field in upper case (a final "x" as "X").
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {

	/**
	 * Pairs with UPPER by index, so both arrays need the same length and order.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
