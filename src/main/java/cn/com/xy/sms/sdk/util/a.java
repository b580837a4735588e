/*
 * Hands back the same array it receives, neither copied nor changed.
 */
package cn.com.xy.sms.sdk.util;

/**
 * The rule files' string decoder is not part of this program: the bytes pass unchanged.
 */
public class a {
    public static byte[] a(byte[] bs) {
        return bs;
    }
}
