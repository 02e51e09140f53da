/*
 * String helpers: one XORs the UTF-8 bytes of the content with each byte of a pattern in turn and
 * returns the result Base64-encoded, and the other gives the MD5 digest of a string as lowercase
 * hex.
 */
package com.evrotia.goscreenlock.util;

import java.security.MessageDigest;

public final class HashUtil {
	/**
	 * @Title: xorEncrypt
	 * @Description: xor加密
	 */
	public static String xorEncrypt(String content, String pattern) {
		try {
			byte[] contentBts = content.getBytes("utf-8");
			byte[] patternBts = pattern.getBytes("utf-8");
			int index = 0;
			// Each pattern byte is applied to every content byte in sequence, which equals one XOR
			// with all pattern bytes XORed together. For pattern "ab", 0x61^0x62=0x03. An empty
			// pattern leaves the content unchanged; null arguments are caught and return null.
			while (index < patternBts.length) {
				byte pattern_1 = patternBts[index];
				byte[] resultBts = new byte[contentBts.length];
				for (int i = 0; i < contentBts.length; i++) {
					resultBts[i] = (byte) ((contentBts[i]) ^ pattern_1);
				}
				++index;
				contentBts = resultBts;
			}
			return Base64Encoder.encode(contentBts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String md5Hex(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			// getBytes() with no charset uses the platform default encoding, so non-ASCII input
			// can hash differently on different platforms.
			md.update(str.getBytes());
			byte[] bytes = md.digest();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Single-digit hex values are zero-padded, so byte 0x0a becomes "0a" and the 16
				// digest bytes always give 32 characters.
				if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
					buffer.append("0").append(
							Integer.toHexString(0xFF & bytes[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & bytes[i]));
				}
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final String md5(String str) {
		return md5Hex(str);
	}

}
