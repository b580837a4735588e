/*
 * Stream, file and download helpers. A download runs through downFileAndVerifyWithMd5: it opens
 * the connection, reads the whole body into memory with getInputStream, checks its MD5 through
 * Md5Util2 and only then writes the file. The finally block releases the stream, file and
 * connection through close and closeUrlConnection. The delete helpers work on single files, on
 * name-filtered folders and on whole trees.
 */
package cn.com.xy.sms.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    public static void close(Closeable c) {
        if (c != null) {
            try {
                // Close failures are swallowed, so a cleanup in a finally block cannot replace the
                // result the caller was about to return.
                c.close();
            } catch (Throwable e) {
            }
        }
    }

    public static void closeUrlConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    public static byte[] getInputStream(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads to the end of the stream in 4096-byte chunks and holds the whole content in
        // memory; the stream is left open for the caller to close.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Deletes the files in path whose names start with prefix and end with suffix, but keep. */
    public static void deleteFile(String path, String prefix, String suffix, String keep) {
        // A null path, a missing folder or a path that is not a directory all make listFiles give
        // null, so the method returns early.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            // With prefix "a", suffix ".dex" and keep "a2.dex", the files a1.dex and a3.dex are
            // deleted and a2.dex stays; prefix and suffix must not be null.
            if (n.startsWith(prefix) && n.endsWith(suffix) && !n.equals(keep)) {
                f.delete();
            }
        }
    }

    /** The optimised dex files of a jar live in the parse folder's odex folder. */
    public static void deleteDex(String prefix, String suffix, String keep) {
        deleteFile(cn.com.xy.sms.sdk.dex.DexUtil.getFilePath("odex"), prefix, suffix, keep);
    }

    public static void deleteAllFile(String path) {
        if (path != null) {
            deleteAllFile(new File(path));
        }
    }

    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first, because File.delete removes a directory only once it is empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteAllFile(f);
            }
        }
        file.delete();
    }

    public static boolean renameFile(String from, String to) {
        File dest = new File(to);
        // Any existing target is deleted first, since renameTo can fail onto an existing file; the
        // result is false when the rename still fails.
        if (dest.exists()) {
            dest.delete();
        }
        return new File(from).renameTo(dest);
    }

    /**
     * Downloads url to savePath; the file is kept only when its MD5 matches md5 (an empty md5
     * skips the check).
     */
    public static boolean downFileAndVerifyWithMd5(String url, String savePath, String md5, boolean overwrite) {
        File file = new File(savePath);
        // An existing file counts as success, with no download and no MD5 check, unless overwrite
        // is set.
        if (file.exists() && !overwrite) {
            return true;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            in = conn.getInputStream();
            byte[] data = getInputStream(in);
            // The comparison ignores case against Md5Util2's lowercase hex; on a mismatch nothing
            // is written, and any earlier file at savePath stays as it was.
            if (!StringUtils.isNull(md5) && !md5.equalsIgnoreCase(Md5Util2.md5(data))) {
                return false;
            }
            // Missing parent folders are created so that the FileOutputStream can open a new path.
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            close(in);
            close(out);
            closeUrlConnection(conn);
        }
    }

    /** Downloads url as fileName into dir; the file's path, or null when the download failed. */
    public static String downSingleFile(String url, String dir, String fileName) {
        String path = new File(dir, fileName).getAbsolutePath();
        // Always overwrites, and skips the MD5 check by passing null.
        return downFileAndVerifyWithMd5(url, path, null, true) ? path : null;
    }

    public static byte[] readFile(File file) throws java.io.IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return getInputStream(in);
        } finally {
            close(in);
        }
    }
}
