/*
 * Symmetric encryption helpers with hex conversion for keeping cipher text as text. encrypt turns
 * a UTF-8 string into cipher bytes and parseByte2HexStr renders them; the reverse path is
 * parseHexStr2Byte then decrypt. Each call builds its own Cipher, so the methods share no state
 * between threads.
 */
package com.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the licence file. The 128-bit key is the first half of the SHA-256 of the
 * password, so the same password gives the same key on every JVM.
 */
public class AESUtil {

	/**
	 * Both directions must use the same transformation; with PKCS5 padding the output is the input
	 * rounded up to the next 16 bytes, always adding at least one byte, so 20 bytes give 32 and 16
	 * bytes give 32.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(String content, String password) {
		try {
			return cipher(Cipher.ENCRYPT_MODE, password).doFinal(
					content.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives an empty array when the content was not encrypted with this password.
	 */
	public static byte[] decrypt(byte[] content, String password) {
		if (content == null) {
			return new byte[0];
		}
		try {
			return cipher(Cipher.DECRYPT_MODE, password).doFinal(content);
		} catch (GeneralSecurityException e) {
			// Padding or block-size failures from a different key or damaged input end here as an
			// empty array, as a null input does.
			return new byte[0];
		}
	}

	private static Cipher cipher(int mode, String password) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(
				password.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return cipher;
	}

	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking with 0xFF makes the byte unsigned, so each byte gives exactly two uppercase
			// digits, e.g. -1 gives FF and 10 gives 0A.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Gives null for an empty string or one that is not hex.
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		// An odd length cannot split into byte pairs, so it also gives null.
		if (hexStr == null || hexStr.isEmpty() || hexStr.length() % 2 != 0) {
			return null;
		}
		byte[] result = new byte[hexStr.length() / 2];
		try {
			for (int i = 0; i < result.length; i++) {
				// Each pair parses in base 16 and is cast down, e.g. 7F gives 127 and FF gives
				// 255, stored as byte -1.
				result[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return result;
	}
}
