/*
 * Produces lowercase hex MD5 digests of strings or bytes; Signer uses hashString for request
 * signatures. Strings are encoded as UTF-8 first, and either helper returns an empty string if the
 * encoding or the digest algorithm is unavailable.
 */
package com.alvonix.upgrade.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final String TAG = "Calendar.Upgrade";
    private static final char[] HEX_DIGITS
            = "0123456789abcdef".toCharArray();
    private static final String REQUEST_CHARSET = "UTF-8";

    public static String hashString(String src) {
        String hash = "";
        try {
            hash = md5(src.getBytes(REQUEST_CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static String md5(byte[] src) {
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src);
            byte[] digest = md.digest();
            hash = toHexString(digest);
        } catch (NoSuchAlgorithmException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }
        return hash;
    }

    public static String toHexString(byte[] bytes) {
        final StringBuilder str = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two characters, high nibble first; the masks keep sign extension
            // out. E.g. byte 0xA5 (-91) becomes "a5", so a 16-byte MD5 digest yields 32
            // characters.
            str.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            str.append(HEX_DIGITS[b & 0x0f]);
        }
        return str.toString();
    }
}
