/*
 * Hex encoding and decoding of bytes, plus a test for percent escapes. All three accept null and
 * answer with an empty result or false instead of throwing.
 */
package com.vallavan.lib.leto.utils;

public class StringUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) return "";
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits a right shift leaves on a negative byte, so -1 becomes
            // "ff" rather than an index out of range.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The bytes of a hex string; a trailing odd digit is dropped, a bad digit reads as 0. */
    public static byte[] fromHex(String hex) {
        if (hex == null) return new byte[0];
        // Integer division drops a trailing odd digit: "abc" gives one byte, 0xab.
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            // Character.digit gives -1 for a non-hex char, which becomes 0, so "zf" decodes to
            // 0x0f.
            out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
        }
        return out;
    }

    /** Whether the text holds a %XX escape, so it was likely URL-encoded already. */
    public static boolean maybeURLEncoded(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            // Two chars must follow the '%': "a%2" is false, "%2F" is true.
            if (text.charAt(i) == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                return true;
            }
        }
        return false;
    }
}
