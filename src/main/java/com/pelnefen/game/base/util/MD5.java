/*
 * Hashes strings to hex MD5, used for stable names such as download file names.
 */
package com.pelnefen.game.base.util;

import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes; "" when the input is null. */
    public static String md5(String str) {
        if (str == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255 so -1 prints as "ff", and %02x keeps
                // leading zeros, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
