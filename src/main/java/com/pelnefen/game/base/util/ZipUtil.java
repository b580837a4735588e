/*
 * Extracts a zip archive from a file path into a folder, entry by entry, and creates parent
 * folders as needed. Both public entry points open the file and hand a ZipInputStream to the
 * private unzip, which always closes that stream. The charset variant reads entry names in the
 * given charset, through a ZipInputStream constructor that Android offers from API 24. Any error,
 * or any entry that resolves outside the folder, ends extraction with false, and files already
 * written stay where they are.
 */
package com.pelnefen.game.base.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public static boolean unzip(String zipPath, String dstDir) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the caller
            // gets false.
            return unzip(new ZipInputStream(new FileInputStream(zipPath)), dstDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static boolean unzipWithCharset(String zipPath, String dstDir, String charset) {
        try {
            // The catch is wider here because Charset.forName throws unchecked exceptions for
            // unknown or illegal charset names.
            return unzip(new ZipInputStream(new FileInputStream(zipPath), Charset.forName(charset)), dstDir);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean unzip(ZipInputStream zis, String dstDir) {
        File root = new File(dstDir);
        try {
            // Canonical paths resolve ".." and symbolic links, so the check below compares the
            // real locations.
            String rootPath = root.getCanonicalPath();
            ZipEntry entry;
            byte[] buf = new byte[4096];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // entries may not leave the destination folder
                String outPath = out.getCanonicalPath();
                // Example: with root /data/x, the entry "../y/a" resolves to /data/y/a and fails
                // the test. The separator is appended so that /data/xz does not pass as being
                // inside /data/x. Returning here still runs the finally block that closes the
                // stream.
                if (!outPath.equals(rootPath) && !outPath.startsWith(
                        rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                // An existing file at this path is overwritten from its start.
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = zis.read(buf)) != -1) os.write(buf, 0, len);
                } finally {
                    // Each output file is closed even when reading the entry fails partway
                    // through.
                    IOUtil.closeAll(os);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll((InputStream) zis);
        }
    }
}
