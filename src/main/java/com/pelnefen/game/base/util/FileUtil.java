package com.pelnefen.game.base.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /** One saved file as reported to a game: its path under the store, size and time (s). */
    public static class FileEntry {
        public String filePath;
        public long size;
        public long createTime;

        public FileEntry(String filePath, long size, long createTime) {
            this.filePath = filePath;
            this.size = size;
            this.createTime = createTime;
        }
    }

    public static void write(File file, String content, String encoding) {
        write(file, content, encoding, false);
    }

    public static boolean write(File file, String content, String encoding, boolean append) {
        if (file == null || content == null) return false;
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            os = new FileOutputStream(file, append);
            os.write(content.getBytes(TextUtils.isEmpty(encoding) ? "utf-8" : encoding));
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll(os);
        }
    }

    public static boolean write(String path, String content, String encoding, boolean append) {
        if (TextUtils.isEmpty(path)) return false;
        return write(new File(path), content, encoding, append);
    }

    /** The file as UTF-8 text; "" when it is missing or unreadable. */
    public static String readContent(File file) {
        byte[] bytes = readRawContent(file);
        if (bytes == null) return "";
        try {
            return new String(bytes, "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static byte[] readRawContent(File file) {
        if (file == null || !file.exists() || !file.isFile()) return null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) bos.write(buf, 0, len);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtil.closeAll(is);
        }
    }

    public static boolean copyFile(String src, String dst) {
        File srcFile = new File(src);
        if (!srcFile.exists() || !srcFile.isFile()) return false;
        InputStream is = null;
        OutputStream os = null;
        try {
            File dstFile = new File(dst);
            File parent = dstFile.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(dstFile);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) os.write(buf, 0, len);
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll(is, os);
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (!oldFile.exists()) return false;
        if (newFile.exists()) newFile.delete();
        return oldFile.renameTo(newFile);
    }

    public static boolean createDir(File dir) {
        if (dir == null) return false;
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File f = new File(path);
        return f.exists() && f.delete();
    }

    /** Removes a directory; with recursive false only an empty one goes. */
    public static boolean rmdir(File dir, boolean recursive) {
        if (dir == null || !dir.exists()) return false;
        if (recursive) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) rmdir(child, true);
                    else child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        File f = new File(path);
        if (!f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) size += getFileSize(child.getAbsolutePath());
        }
        return size;
    }

    /** The extension with its dot (".png"), taken from the last path segment; "" when none. */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String name = path;
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        int slash = name.lastIndexOf('/');
        if (slash >= 0) name = name.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getMD5(File file) {
        return digest(readRawContent(file), "MD5");
    }

    public static String getSHA1(String path) {
        return digest(readRawContent(new File(path)), "SHA-1");
    }

    private static String digest(byte[] bytes, String algorithm) {
        if (bytes == null) return "";
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Paths under dir, relative to basePath, of files and folders. */
    public static List<String> readdir(File dir, String basePath, boolean recursive) {
        List<String> result = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) return result;
        String base = basePath == null ? "" : basePath;
        File[] children = dir.listFiles();
        if (children == null) return result;
        for (File child : children) {
            String path = child.getAbsolutePath();
            result.add(path.startsWith(base) ? path.substring(base.length()) : child.getName());
            if (recursive && child.isDirectory()) result.addAll(readdir(child, base, true));
        }
        return result;
    }

    /** Files (not folders) under dir, paths relative to basePath. */
    public static ArrayList<FileEntry> getAllFiles(File dir, String basePath, boolean recursive) {
        ArrayList<FileEntry> result = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) return result;
        String base = basePath == null ? "" : basePath;
        File[] children = dir.listFiles();
        if (children == null) return result;
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) result.addAll(getAllFiles(child, base, true));
            } else {
                String path = child.getAbsolutePath();
                String rel = path.startsWith(base) ? path.substring(base.length()) : child.getName();
                if (rel.startsWith("/")) rel = rel.substring(1);
                result.add(new FileEntry(rel, child.length(), child.lastModified() / 1000));
            }
        }
        return result;
    }
}
