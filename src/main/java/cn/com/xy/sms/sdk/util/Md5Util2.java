/*
 * Hashes bytes to lowercase hex MD5, and hashes files by reading them fully through FileUtils.
 */
package cn.com.xy.sms.sdk.util;

import java.io.File;
import java.security.MessageDigest;

public class Md5Util2 {
    public static String md5(byte[] data) {
        try {
            byte[] bs = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Masking with 0xff keeps a negative byte positive, so -1 prints as "ff"; each
                // byte gives two digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The MD5 of the file's bytes. */
    public static String getFileMd5(File file) throws java.io.IOException {
        return md5(FileUtils.readFile(file));
    }
}
