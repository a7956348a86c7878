/*
 * Encrypts and decrypts byte arrays with AES using a key given as a string, and turns bytes into
 * lower-case hex text and back.
 */
package com.evrofen.game.bubble2;

import javax.crypto.spec.SecretKeySpec;

/** AES with a 16-byte key for the save file; bytes travel as lower-case hex text. */
public class Cipher {

	public static byte[] encrypt(String key, byte[] data) throws Exception {
		return cipher(javax.crypto.Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] decrypt(String key, byte[] data) throws Exception {
		return cipher(javax.crypto.Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static javax.crypto.Cipher cipher(int mode, String key) throws Exception {
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are used as they are, so the string must encode to 16, 24 or 32
		// bytes or init throws.
		c.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return c;
	}

	public static String encodeBytes(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Each byte gives two digits, high nibble first; the mask stops sign extension, so -1
			// becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	public static byte[] decodeBytes(String text) {
		// An odd trailing character is ignored, and a non-hex pair makes parseInt throw.
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}
}
