/*
 * Computes lowercase hex MD5 digests of strings, of Base64-decoded data and of file contents, and
 * converts between hex strings and byte arrays. Every digest path turns its bytes into text
 * through byteArrayToHexString. The file digest returns an empty string on a null file or any
 * exception.
 */
package com.android.newsflow.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 使用md5的算法进行加密
 */
public class Md5Util {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            int n = b[i];
            // Maps a signed byte to 0..255 before splitting it into two hex digits. For example,
            // byte -1 becomes 255, giving d1=15 and d2=15, so "ff".
            if (n < 0)
                n = 256 + n;
            int d1 = n / 16;
            int d2 = n % 16;
            resultSb.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
        }

        return resultSb.toString();
    }

    public static byte[] hexStringtoByteArray(String s) {
        byte[] buf = null;

        // An odd length returns null. Each pair of characters yields one byte, so "0aff" gives a
        // 2-byte array.
        if (s.length() % 2 != 0) {
            return null;
        } else {
            buf = new byte[s.length() / 2];
            for (int i = 0; i < s.length() - 1; i += 2) {
                char d1 = s.charAt(i);
                char d2 = s.charAt(i + 1);

                // Characters are lowercased first, so 'F' and 'f' both become 15. Digits map by
                // subtracting '0', and letters map by their offset from 'a' plus 10.
                int n1 = Character.toLowerCase(d1);
                int n2 = Character.toLowerCase(d2);

                if (n1 <= 0x39) // '9'
                    n1 -= 0x30; // '0'
                else
                    n1 = (n1 - 0x61) + 10; // 'a'

                n1 <<= 4;

                if (n2 <= 0x39) // '9'
                    n1 += n2 - 48; // '0'
                else
                    n1 += (n2 - 0x61) + 10; // 'a'
                // Values above 127 are shifted into the signed byte range, so "ff" gives 255,
                // which is stored as -1.
                if (n1 > 0x7f)
                    n1 += -256;

                buf[i / 2] = (byte) n1;
            }
        }
        return buf;
    }

    /**
     * md5 加密算法
     *
     * @param origin 要加密的字符串
     * @return 经过md5加密后的字符串
     */
    public static String encode(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is hashed as its bytes in the platform default charset.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

    public static String encodeBase64String(String originBase64) {
        // The input is Base64 text, and the digest covers the decoded bytes, not the string
        // itself.
        byte[] origin = Base64.decode(originBase64, Base64.DEFAULT);
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteArrayToHexString(md.digest(origin));
        } catch (Exception ex) {
        }
        return resultString;
    }

    /**
     * 计算出文件的MD5值
     *
     * @param file 文件
     * @return md5 字符传
     */
    public static String encode(File file) {
        // A null file gives an empty string, as does any exception while opening or reading the
        // file.
        if (file == null) {
            return "";
        } else {
            FileInputStream in = null;
            try {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Reads the file in 1024-byte chunks and feeds each one into the digest. The loop
                // stops once read returns 0 or -1.
                while ((len = in.read(buffer)) > 0) {
                    messagedigest.update(buffer, 0, len);
                }
                return byteArrayToHexString(messagedigest.digest());
            } catch (Exception e) {
                return "";
            } finally {
                // The stream is closed whether hashing succeeds or not, and errors from close are
                // ignored.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e1) {
                    // Do nothing
                }
            }
        }
    }
    
}
