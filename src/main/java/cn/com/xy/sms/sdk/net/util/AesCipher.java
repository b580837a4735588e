/*
 * Encrypts and decrypts byte arrays with AES in CBC mode; both public methods only pick the mode
 * and share run, which builds a new Cipher on every call and passes every failure to the caller.
 */
package cn.com.xy.sms.sdk.net.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding, with the key and iv the server handed out at login.
 */
public class AesCipher {
    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the iv 16 bytes, or init throws.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }
}
