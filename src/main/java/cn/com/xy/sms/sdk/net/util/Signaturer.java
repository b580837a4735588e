/*
 * Hashes the UTF-8 bytes of the text with SHA-256 and returns them through KeyCodec.encode as 64
 * lowercase hex characters; any failure gives null.
 */
package cn.com.xy.sms.sdk.net.util;

import java.security.MessageDigest;

public class Signaturer {
    /** The SHA-256 of the text (UTF-8) as hex; null for null. */
    public static String sha256Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return KeyCodec.encode(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
