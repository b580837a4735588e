/*
 * Wraps RSA operations around a private key passed as a string: KeyCodec decodes it into PKCS#8
 * bytes, and KeyFactory turns those into a PrivateKey. That key then drives chunked OAEP
 * encryption or decryption, or an MD5withRSA signature. The cipher methods split input into
 * fixed-size chunks, run each chunk through its own doFinal and join the outputs. The hex helpers
 * convert between byte arrays and strings of two characters per byte. Nothing is cached between
 * calls, so every call rebuilds the key and the cipher.
 */
package cn.com.xy.sms.sdk.net.util;

import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaCrypto {
    private static String rsaAlgorithm = "RSA";
    private static String signAlgorithm = "MD5withRSA";
    private static final String publicKeyType = "RSAPublicKey";
    private static final String privateKeyType = "RSAPrivateKey";
    /**
     * Plaintext chunk size for encrypt; each chunk of at most this many bytes gets its own doFinal
     * call.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Ciphertext chunk size for decrypt; the input is cut at multiples of this length.
     */
    private static final int MAX_DECRYPT_BLOCK = 256;
    /**
     * Shared by both cipher methods, so changing it changes the padding in both directions.
     */
    private static final String transformation = "RSA/ECB/OAEPPadding";
    private static String provider = "BC";

    /**
     * Any failure, including a bad key or block, returns null.
     */
    public static byte[] decrypt(byte[] enryptedBuff, String privateKey)
    {
        ByteArrayOutputStream oStream = null;
        byte[] returnBuff = enryptedBuff;
        try {
            // A malformed key string, or bytes that are not a valid PKCS#8 key, throw here, and
            // the catch turns that into a null return.
            byte[] privateKeyHex = KeyCodec.decode(privateKey);
            PKCS8EncodedKeySpec e = new PKCS8EncodedKeySpec(privateKeyHex);
            KeyFactory factory = KeyFactory.getInstance(rsaAlgorithm);
            PrivateKey priKey = factory.generatePrivate(e);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            // A null buffer throws a NullPointerException here, which the catch also turns into
            // null.
            int inputLen = enryptedBuff.length;
            int offSet = 0;
            int i = 0;
            oStream = new ByteArrayOutputStream();

            // Each pass decrypts one chunk with a separate doFinal. For example, 600 bytes go as
            // 256, 256 and 88, at offsets 0, 256 and 512.
            while(inputLen - offSet > 0) {
                byte[] cache;
                if(inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(enryptedBuff, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(enryptedBuff, offSet, inputLen - offSet);
                }

                oStream.write(cache, 0, cache.length);
                ++i;
                // The offset comes from the chunk count rather than from adding the chunk length;
                // both give the same value because every chunk except the last is full-sized.
                offSet = i * MAX_DECRYPT_BLOCK;
            }

            returnBuff = oStream.toByteArray();
            return returnBuff;
        } catch (Throwable ignored) {
            returnBuff = null;
        } finally {
            // Runs on both success and failure, so the stream is handed to FileUtils.close either
            // way.
            FileUtils.close(oStream);
        }

        return returnBuff;
    }

    /**
     * An empty result comes back for null input; on any other failure null comes back.
     */
    public static byte[] encrypt(byte[] enryptedBuff, String privateKey) {
        // Null input returns an empty array before any key work is done, whereas decrypt returns
        // null for null input.
        if (enryptedBuff == null) {
            return new byte[0];
        }
        ByteArrayOutputStream oStream = null;
        byte[] returnbuff = enryptedBuff;
        try {
            byte[] e = KeyCodec.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(e);
            KeyFactory factory = KeyFactory.getInstance(rsaAlgorithm);
            PrivateKey priKey = factory.generatePrivate(keySpec);
            // This direction requests the "BC" provider explicitly; if it is absent, the exception
            // is swallowed and null is returned.
            Cipher cipher = Cipher.getInstance(transformation,provider);
            cipher.init(Cipher.ENCRYPT_MODE, priKey);
            int inputLen = enryptedBuff.length;
            int offSet = 0;
            int i = 0;
            oStream = new ByteArrayOutputStream();

            while(inputLen - offSet > 0) {
                byte[] cache;
                // For example, 300 bytes are encrypted as chunks of 117, 117 and 66, and each
                // chunk's ciphertext is appended to the output.
                if(inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(enryptedBuff, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(enryptedBuff, offSet, inputLen - offSet);
                }

                oStream.write(cache, 0, cache.length);
                ++i;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }

            returnbuff = oStream.toByteArray();
            return returnbuff;
        } catch (Throwable ignored) {
            returnbuff = null;
        } finally {
            FileUtils.close(oStream);
        }

        return returnbuff;
    }
    /**
     * Produces lowercase hex, two characters per byte; b must be non-null because b.length is read
     * without a check.
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer hexString = new StringBuffer();

        for(int i = 0; i < b.length; ++i) {
            // Masking with 255 keeps the byte unsigned: byte -1 becomes 255 and gives "ff" rather
            // than the sign-extended "ffffffff".
            String hex = Integer.toHexString(b[i] & 255);
            if(hex.length() == 1) {
                // Pads single-digit values so every byte takes two characters; for example, 10
                // gives "0a".
                hex = '0' + hex;
            }

            hexString.append(hex);
        }

        return hexString.toString();

    }
    public static String bytesToHexUpper(byte[] b) {
        // Null gives an empty string instead of throwing.
        if(b == null) {
            return "";
        } else {
            StringBuffer hexString = new StringBuffer();

            for(int i = 0; i < b.length; ++i) {
                String hex = Integer.toHexString(b[i] & 255);
                if(hex.length() == 1) {
                    hex = '0' + hex;
                }

                // Uses the same masking and padding as bytesToHex, then uppercases, so byte 171
                // gives "AB".
                hexString.append(hex.toUpperCase());
            }

            return hexString.toString();
        }
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null; with an odd length the last character is dropped,
        // because the array size is length / 2.
        if(!StringUtils.isNull(hexString) && hexString.length() > 0) {
            byte[] bytes = new byte[hexString.length() / 2];

            for(int i = 0; i < hexString.length() / 2; ++i) {
                // The even character gives the high nibble, shifted left by 4, and the next
                // character adds the low nibble. "1F" gives (1 << 4) + 15 = 31; "FF" gives 255,
                // which the cast stores as -1. A non-hex character throws NumberFormatException.
                bytes[i] = (byte)((Integer.parseInt(hexString.substring(i << 1, (i << 1) + 1), 16) << 4) + Integer.parseInt(hexString.substring((i << 1) + 1, (i << 1) + 2), 16));
            }

            return bytes;
        } else {
            return null;
        }
    }

    // Signs the data with the PKCS#8 private key and returns the encoded signature
    private static String sign(byte[] data, String privateKey) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        // Unlike encrypt and decrypt, failures here propagate as checked exceptions instead of
        // becoming null.
        byte[] keyBytes = KeyCodec.decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey priKey = KeyFactory.getInstance(rsaAlgorithm).generatePrivate(keySpec);
        // Whoever verifies the signature must use the same signAlgorithm and the matching public
        // key.
        Signature signature = Signature.getInstance(signAlgorithm);
        signature.initSign(priKey);
        signature.update(data);
        return KeyCodec.encode(signature.sign());
    }
}
