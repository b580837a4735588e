/*
 * Prepares identifiers for reporting: desEncrypt encrypts bytes with DES in ECB mode with PKCS5
 * padding, and byteArr2HexStr then writes the cipher bytes as lower-case hex, two digits per byte.
 */
package com.letv.tracker.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of identifiers before they are reported, and their hex form.
 */
public class Algorithm {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** DES (ECB, PKCS5 padding) of data under the first eight bytes of key. */
    public static byte[] desEncrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // DESKeySpec reads only the first eight key bytes and throws InvalidKeyException, a
        // GeneralSecurityException, when fewer are given.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Padding always adds one to eight bytes, so 10 data bytes give 16 and 16 give 24.
        return cipher.doFinal(data);
    }

    /** Two lower-case hex digits a byte. */
    public static String byteArr2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits that the shift keeps: byte 0xA3 (-93) shifts to -6,
            // which masks to 10 and gives 'a', and the low nibble 3 gives '3', so the result is
            // "a3".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
