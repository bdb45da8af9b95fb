/*
 * Hashes the UTF-8 bytes of text with SHA-1 into 40 hex digits; failures, null text included,
 * become IllegalStateException.
 */
package com.tellenia.chameleon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-1 digests in lower-case hex, for the push server's sign keys.
 */
public class SHAUtil {

	public static String toSHA(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Formatter prints a negative byte as unsigned, so -1 comes out as ff.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
