/*
 * Encrypts and decrypts strings with AES, using a key made from the raw bytes of a secret string,
 * and carries ciphertext as Base64 text. encrypt runs encryptCode then Base64-encodes; decrypt
 * decodes inside decryptCode and then rebuilds a string.
 */
package com.android.newsflow.crypto;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String secret, String src) {
		// Flag 0 is Base64.DEFAULT, the same flag decryptCode uses to decode, so output from
		// encrypt can be passed back to decrypt.
		return new String(Base64.encode(encryptCode(secret, src), 0));
	}

	public static String decrypt(String secret, String dest) {

		// trim strips leading and trailing whitespace, so plaintext that begins or ends with
		// spaces does not round-trip exactly.
		return new String(decryptCode(secret, dest)).trim();
	}

	private static byte[] encryptCode(String key, String input) {
		byte[] out = null;
		try {
			Key mKey = buildKey(key);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, mKey);
			// getBytes without a charset uses the platform default, as does new String in decrypt;
			// both sides must agree.
			out = cipher.doFinal(input.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	private static byte[] decryptCode(String key, String input) {
		byte[] out = null;
		try {
			Key mKey = buildKey(key);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, mKey);
			out = cipher.doFinal(Base64.decode(input, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when any step fails, such as a bad key, invalid Base64 or wrong padding;
		// the exception is only printed.
		return out;
	}

	private static Key buildKey(String key) throws Exception {
		Key mKey = null;

		try {
			// The key bytes are used as given, with no hashing, so AES accepts only 16, 24 or 32
			// bytes. Other lengths fail in cipher.init, and the caller catches that.
			mKey = new SecretKeySpec(key.getBytes(), "AES");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return mKey;
	}
}
