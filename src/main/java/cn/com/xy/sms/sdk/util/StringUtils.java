/*
 * String helpers used across the SDK: a test for blank or "null" text, UTF-8 MD5, phone number
 * normalisation, URL encoding and in-memory GZIP.
 */
package cn.com.xy.sms.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

    public static boolean isNull(String s) {
        // Also true for the literal text "null" in any case and with surrounding spaces, such as "
        // NULL ".
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static String getMD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 bytes keep the hash the same whatever the device charset is; the result is 32
            // lowercase hex digits, or null on failure.
            byte[] bs = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops the country prefix (+86, 0086 or 86 before an 11-digit mobile number) and spaces and
     * dashes, so a number is cached under one key.
     */
    public static String getPhoneNumberNo86(String phone) {
        if (phone == null) {
            return null;
        }
        // Spaces and dashes go first, so "+86 138-0000-0000" becomes "+8613800000000" and then
        // loses the +86.
        String p = phone.replace(" ", "").replace("-", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("0086")) {
            p = p.substring(4);
        } else if (p.startsWith("86") && p.length() == 13) {
            p = p.substring(2);
        }
        return p;
    }

    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            // URLEncoder turns a space into +, not %20.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // On failure the input comes back unchanged.
            return s;
        }
    }

    public static byte[] compressGZip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write(data);
        // Closing the GZIP stream writes its trailer, so the bytes are taken only after close.
        gz.close();
        return bos.toByteArray();
    }

    public static byte[] uncompressGZip(byte[] data) throws IOException {
        GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at -1 or at a read of zero bytes; corrupt or truncated data throws IOException.
        while ((n = gz.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        gz.close();
        return bos.toByteArray();
    }
}
