/*
 * Hashes the UTF-8 bytes of text with MD5 and writes each byte as two hex digits. Any failure,
 * null text included, becomes an IllegalStateException.
 */
package com.tellenia.chameleon.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a text, as 32 lower-case hex digits (used to name cache files).
 */
public class MD5Util {

	public static String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
