/*
 * Converts between byte arrays and lowercase hex text, two characters per byte, and passes null
 * through as null.
 */
package cn.com.xy.sms.sdk.net.util;

/**
 * Keys travel as hex text.
 */
public class KeyCodec {
    public static byte[] decode(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd last character is dropped, so "a1b" decodes to the single byte 0xa1; a pair that
        // is not hex throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte in 0 to 255, so (byte) 0xff prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
