/*
 * Encrypts a string with AES and writes each output byte as two upper-case hex digits.
 * enCodeBuildWithTag wraps this for a build value placed in a query.
 */
package com.tellenia.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords and module builds for the server: AES in ECB mode with PKCS5 padding under
 * the app's key, written as upper-case hex. The server holds the same key to read them.
 */
public class ECBUtil {

	private static final byte[] KEY = "TelleniaEcbKey16".getBytes(StandardCharsets.UTF_8);

	public static String enCodeECBByKey(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// PKCS5 padding always adds at least one byte. So 5 bytes of text give one 16-byte
			// block (32 hex digits), and 16 bytes give two blocks (64 digits).
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, a null text included, comes out as an IllegalStateException, so callers
			// need no checked-exception handling.
			throw new IllegalStateException(e);
		}
	}

	/** The query part that names a module build in a download address. */
	public static String enCodeBuildWithTag(Object build) {
		// String.valueOf turns a null build into the text "null", which is then encrypted like any
		// other value.
		return "?build=" + enCodeECBByKey(String.valueOf(build));
	}
}
