/*
 * Static file helpers that read assets, files and streams into strings or byte arrays, write
 * strings to files, copy assets out to storage, join paths, build locale-specific asset data
 * paths, and create or recursively delete directories. Most methods catch their exceptions and
 * print the stack trace. They then report failure as null, false, an empty array or -1 instead of
 * throwing. getAssertFileLocalPath combines createNewFile, copyAssetsToFilesystem and delete to
 * keep one asset copied in the external cache directory.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {


    /**
     * TYPE_QUICKDIAL and TYPE_GUIDE are the only types getDataDir recognises; any other value
     * gives null.
     */
    public static final int TYPE_QUICKDIAL = 0;
    public static final int TYPE_GUIDE = 1;
    public static final String QUICKDIAL_PATH = "quick_dial";
    public static final String GUIDE_DATA_PATH = "guide";
    public static final String ICON_RES_PATH = "icon";

    public static final String FILENAME_SEQUENCE_SEPARATOR = "-";

    public static int MAXTAIL = 0;

    private static String TAG = "FileUtil";

    public  FileUtil () {

    }

    /**
     * Reads the whole asset in 8 KB chunks until read returns 0 or less. The bytes are decoded
     * with the platform default charset by toString. Any failure returns null after both streams
     * are closed.
     */
    public static String readFromAssert(String strAssertPath) {
        String strRet = null;
        InputStream ims = null;
        ByteArrayOutputStream outputStream = null;
        try {
            ims = ApplicationStatus.getApplicationContext().getResources().getAssets().open(strAssertPath);
            outputStream = new ByteArrayOutputStream();
            int nRead = 0;
            byte[] buff = new byte[8*1024];
            while ((nRead = ims.read(buff)) > 0) {
                outputStream.write(buff, 0, nRead);
            }
            strRet = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != ims) {
                    ims.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return strRet;
    }

    public final static String getDataDir(final Context context, final int type) {
        String strRet = null;
        final Configuration config = context.getResources().getConfiguration();
        final Locale loc = config.locale;
        // TYPE_QUICKDIAL always gives "quick_dial-zh_CN/", whatever the locale. TYPE_GUIDE uses
        // the locale, e.g. en_US gives "guide-en_US/". Any other type leaves null, which
        // getDataPath turns into "nulldata.json".
        switch (type) {
            case TYPE_QUICKDIAL:
                strRet = QUICKDIAL_PATH + "-zh_CN/";
                break;
            case TYPE_GUIDE:
                strRet = GUIDE_DATA_PATH + FILENAME_SEQUENCE_SEPARATOR + loc.toString() + "/";
                break;
        }
        return strRet;
    }

    /**
     * For example, TYPE_GUIDE with locale en_US gives "guide-en_US/data.json".
     */
    public final static String getDataPath(final Context context, final int type) {
        return getDataDir(context, type) + "data.json";
    }

    /**
     * Returns only the last name component of the files directory, not its full path.
     */
    public String getApplicationFilesDir(final Context context) {
        return context.getFilesDir().getName();
    }

    /**
     * The parts are concatenated without adding a separator. ("/a/", "b") checks "/a/b", but
     * ("/a", "b") checks "/ab".
     */
    public static boolean isFileExist(final String strPath, final String strName) {
        File file = new File(strPath + strName);
        return file.exists();
    }

    /**
     * Writes strData, encoded in the default charset, into a path under the app's files directory
     * and replaces any earlier content. Only the text before the first separator is treated as a
     * directory, and it is made with a single mkdir. "cache/x.json" creates "cache", but
     * "a/b/c.json" creates only "a", so the write fails if "a/b" is missing. A name with no
     * separator or a leading one uses the files directory itself. The result is true only when the
     * write succeeds; the results of mkdir and createNewFile are overwritten.
     */
    public static boolean writeData(final Context context, final String strFileName, final String strData) {
        long start = System.currentTimeMillis();
        boolean bRet = false;
        FileOutputStream output = null;
        String strDirPath = "";
        int idx = strFileName.contains(File.separator) ?
                    strFileName.indexOf(File.separator) : -1;
        if (idx > 0) {
            strDirPath = strFileName.substring(0, idx);
        }
        String dir = context.getFilesDir().getAbsolutePath()+File.separator+strDirPath;
        String file = context.getFilesDir().getAbsolutePath()+File.separator+strFileName;
        File fDir = new File(dir);
        if (!fDir.exists()) {
            try {
                bRet = fDir.mkdir();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        File fFile = new File(file);
        if (!fFile.exists()) {
            try {
                bRet = fFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            output = new FileOutputStream(fFile);
            output.write(strData.getBytes());
            bRet = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (output != null) {
                    output.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        LogUtil.d.print(TAG, "writeData(): time=" + (end - start));
        return bRet ;
    }

    /**
     * The name is resolved under the files directory. The result is false when nothing exists
     * there or when the delete fails; a directory is removed only if it is empty.
     */
    public static boolean remove(final Context context, final String strFileName){
        boolean bRet = false;
        final String file = context.getFilesDir().getAbsolutePath() + File.separator + strFileName;
        File deleteFile = new File(file);
        if (deleteFile != null && deleteFile.exists()) {
            bRet = deleteFile.delete();
        }
        return bRet;
    }

    /**
     * Returns the text after the last dot: "a.txt" gives "txt". With no dot, or a dot at the end
     * such as "a.", the whole input is returned unchanged, and null or "" is returned as is.
     * Unlike getFileExtension, the result has no leading dot.
     */
    public static String getExtensionName(final String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Copies the asset in 1 KB chunks and overwrites strFile. It returns true only after both
     * streams close normally. On any exception it closes whatever is open and returns false, and a
     * partly written file may remain, which getAssertFileLocalPath deletes.
     */
    public static boolean copyAssetsToFilesystem(final Context context, final String strAssets, final String strFile) {
        LogUtil.i.print(TAG, "Copy " + strAssets + " to " + strFile);

        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getAssets().open(strAssets);
            output = new FileOutputStream(strFile);

            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }

            input.close();
            output.close();

            return true;

        } catch (final Exception e) {
            e.printStackTrace();
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Trims both parts, strips every trailing separator from the first and every leading separator
     * from the second, then joins them with exactly one. " /a/b// " and "/c" give "/a/b/c", and an
     * empty second part gives "/a/b/". A null argument throws NullPointerException from trim.
     */
    public static String join(final String strFirst, final String strSecond) {
        String strFirstTrim = strFirst.trim();
        String strSecondTrim = strSecond.trim();

        // remove end flag
        while (strFirstTrim.endsWith(File.separator)) {
            strFirstTrim = strFirstTrim.substring(0, strFirstTrim.length() - 1);
        }

        // remove front flag
        while (strSecondTrim.startsWith(File.separator)) {
            strSecondTrim  = strSecondTrim.substring(1);
        }

        return strFirstTrim + File.separator + strSecondTrim;
    }

    /**
     * Builds "<external storage>/Android/data/<package>/cache/" as a string ending in a separator,
     * without creating or checking the directory.
     */
    public static String getExternalCacheDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator +
                "data" + File.separator +
                ApplicationStatus.getApplicationContext().getPackageName() + File.separator
                + "cache" + File.separator;
    }

    /**
     * Returns null when the file cannot be opened. Unlike the stream overload, this one closes the
     * stream it opens.
     */
    public static String readFile(final File file) {
        String strReadData = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            strReadData = readFile(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return strReadData;
    }

    /**
     * Line terminators are dropped, so "a\nb" reads as "ab". The stream is not closed here; the
     * caller keeps ownership. A null stream or a read error gives null.
     */
    public static String readFile(InputStream inputStream) {
        String strReadData = null;
        if (inputStream != null) {
            InputStream inputStreamInNeed = inputStream;
            try {
                StringBuilder sb = new StringBuilder();
                InputStreamReader inputReader = new InputStreamReader(inputStreamInNeed);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                while((line = bufReader.readLine()) != null) {
                    sb.append(line);
                }

                strReadData = sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return strReadData;
    }

    /**
     * Returns the whole file as bytes only when it fits within maxSize. A 5000-byte file with
     * maxSize 4096 gives an empty array. Open and read errors also give an empty array, so an
     * empty result can mean an empty file or a failure.
     */
    public static byte[] readFile(File file, int maxSize) {
        RandomAccessFile aFile = null;

        byte b[] = new byte[0];
        try {
            aFile = new RandomAccessFile(file, "r");
            final long length = aFile.length();
            int len = (int) length;

            // len != length catches files of 2 GiB or more, whose long length is truncated by the
            // int cast.
            if (len != length || len > maxSize)
                throw new IOException("too large size");

            b = new byte[len];
            aFile.readFully(b);
        } catch (IOException e) {
            e.printStackTrace();
            b = new byte[0];
        } finally {
            if (aFile != null) {
                try {
                    aFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Returns the first line containing a match, or null when the file is missing or no line
     * matches; the stream is closed here.
     */
    public static String findPatternInFile(final File file, final String patternString){

        String line = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            line = findPatternInFile(input, patternString);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }

    /**
     * find() matches anywhere in the line, not only the whole line. When no line matches, the loop
     * ends with line null, so null means either no match or a read error. An invalid pattern
     * throws PatternSyntaxException, which is not caught here. The stream is left open for the
     * caller.
     */
    public static String findPatternInFile(final InputStream inputStream, final String patternText) {
        String line = null;
        if (inputStream != null) {
            InputStream inputStreamInNeed = inputStream;
            final Pattern pattern = Pattern.compile(patternText);
            Matcher matcher = null;
            try {
                InputStreamReader inputReader = new InputStreamReader(inputStreamInNeed);
                BufferedReader bufReader = new BufferedReader(inputReader);
                while((line = bufReader.readLine()) != null) {
                    matcher =  pattern.matcher(line);
                    if (matcher.find()) {
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                line = null;
            } catch (IOException e) {
                e.printStackTrace();
                line = null;
            }
        }

        return line;
    }

    /**
     * Keeps the dot and looks only at the last path segment. "/a/b.tar.gz" gives ".gz", and
     * "/a.b/c" gives "" because the last dot comes before the last separator.
     */
    public static String getFileExtension(File file) {
        String filename = file.toString();
        int dot = filename.lastIndexOf('.');
        int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return (dot > sep) ? filename.substring(dot) : "";
    }

    /**
     * Overwrites the file with the string's default-charset bytes. Any exception, including a
     * missing parent directory, gives false.
     */
    public static boolean writeFile(final String strFilePath, final String strWriteData) {
        boolean bRet = true;
        try {
            byte[] bytes = strWriteData.getBytes();
            File file = new File(strFilePath);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        } catch (Exception e){
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    public static boolean renameTo(File source, File des) {
        return source.renameTo(des);
    }

    /**
     * False covers a null path, a directory that already exists and a failed mkdirs, so false does
     * not mean the directory is missing.
     */
    public static boolean mkdir(String dirPath) {
        if (dirPath != null) {
            File fDir = new File(dirPath);
            return mkdir(fDir);
        }
        return false;
    }

    public static boolean mkdir(File dir) {
        if (dir != null && !dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }

    public static void deleteFiles(String path, boolean deleteSelf) {
        if (path != null) {
            deleteFiles(new File(path), deleteSelf);
        } else {
            LogUtil.w.print(TAG, "File path error");
        }
    }

    /**
     * Children are always deleted along with their own contents; deleteSelf only decides whether
     * the top directory itself goes. A plain file is deleted whatever deleteSelf is, and delete
     * results are ignored.
     */
    public static void deleteFiles(File f, boolean deleteSelf) {
        if (f == null || !f.exists()) {
            LogUtil.w.print(TAG, "File not exist!");
            return;
        }

        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] childFiles = f.listFiles();
            if (childFiles != null) {
                for (int i=0; i<childFiles.length; i++) {
                    deleteFiles(childFiles[i], true);
                }
            }

            if (deleteSelf) {
                f.delete();
            }
        }
    }

    /**
     * Asks the media scanner to index the single path. The completion callback does nothing, and
     * any exception is printed and swallowed.
     */
    public static void notifyMediaScan(final Context context, final String path) {
        String[] paths = new String[1];
        paths[0]= path;
        try {

            MediaScannerConnection.scanFile(context, paths, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the string's default-charset bytes to the path unchanged, replacing any earlier
     * content; this method applies no compression.
     */
    public static void saveGzipFile(final String strFilePath, final String strDataInfo) {
        FileOutputStream fos = null;
        try {
            Log.e(TAG, "saveGzipFile !");
            byte[] bytes = strDataInfo.getBytes();
            File file = new File(strFilePath);
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns 0 when the file exists after saving and -1 otherwise. Only existence is checked, so
     * a file that was already there still gives 0 even if the write failed.
     */
    public static int saveDataFileToLocal(String dataDir, String strDataInfo){
        int i = 0;
        saveGzipFile(dataDir, strDataInfo);
        File file = new File(dataDir);
        if(file.exists()) {
            Log.e(TAG, "saveDataFileToLocal save success !");
        } else {
            Log.e(TAG, "saveDataFileToLocal save fail !");
            i = -1;
        }
        return i;
    }

    /**
     * The destination is always "shareIcon.png" in the external cache directory, whatever subPath
     * is. Once that file exists, its path is returned without copying, so a later call with
     * another subPath still gets the first copy. The result is that absolute path, or null when
     * creating or copying fails.
     */
    public static String getAssertFileLocalPath(Context context, String subPath) {
        String dir = null;
        String shareIconRelPath = "shareIcon.png";
        try {
            File localDir = context.getExternalCacheDir();
            if (!localDir.exists()) {
                localDir.mkdir();
            } else if (!localDir.isDirectory()) {
                localDir.mkdir();
            }
            File fileDes = new File(localDir, shareIconRelPath);
            if (!fileDes.exists()) {
                // The empty file is created first; a failed copy removes it so that later calls
                // copy again.
                fileDes.createNewFile();
                String localDirAbs = fileDes.getAbsolutePath();
                if (copyAssetsToFilesystem(context, subPath, fileDes.getAbsolutePath())) {
                    dir = localDirAbs;
                } else {
                    fileDes.delete();
                }
            } else {
                dir = fileDes.getAbsolutePath();
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        return dir;
    }
}
