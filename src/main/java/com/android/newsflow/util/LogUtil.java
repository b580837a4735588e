package com.android.newsflow.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * A convenience wrapper around {@link Log}.
 *
 * The print methods only write on eng or userdebug builds; the alwaysPrint methods
 * always write.
 */
public final class LogUtil {

    /**
     * Whether the build type is eng or userdebug.
     */
    private static final boolean IS_ENG_OR_USERDEBUG = Build.TYPE.equals("eng")
            || Build.TYPE.equals("userdebug");

    private static final int MAX_LOG_LENGTH = 100;

    /**
     * Determines whether logging is enabled.
     *
     * @param tag identifying the class associated with the log request.
     * @return {@code true} if logging is enabled, {@code false} otherwise.
     */
    static boolean isLoggable(String tag) {
        // The tag check always passes, so only the build type decides.
        return isTagEnabled(tag) && IS_ENG_OR_USERDEBUG;
    }

    /**
     * Determines whether a log is enabled for a given tag. Currently every tag is enabled.
     *
     * @param tag identifying the class associated with the log request.
     * @return always true.
     */
    static boolean isTagEnabled(String tag) {
        return true;
    }

    public static String getExternalLogDir(String subdir) {
        // Builds the path string only; nothing is created on disk. The result ends with a
        // separator.
        return Environment.getExternalStorageDirectory() + File.separator + ".LogOfEUI"
                + File.separator + subdir + File.separator;
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Splits msg into printLength-sized chunks, each written via alwaysPrint regardless of build
     * type. With printLength 100 and a 250-char msg: 100, 100, then 50. printLength must be
     * positive, or the recursion never ends.
     */
    public static void printCompleteLog(String tag, String msg, int printLength) {
        if (msg.length() > printLength) {
            LogUtil.i.alwaysPrint(tag, msg.substring(0, printLength));
            if ((msg.length() - printLength) > printLength) {
                printCompleteLog(tag, msg.substring(printLength, msg.length()), printLength);
            } else {
                LogUtil.i
                        .alwaysPrint(tag, "" + msg.substring(printLength, msg.length()));
            }
        } else {
            LogUtil.i.alwaysPrint(tag, msg);
        }
    }

    public static void printCompleteLog(String tag, String msg) {
        printCompleteLog(tag, msg, MAX_LOG_LENGTH);
    }

    /**
     * No-op defaults; each level class hides these static methods, so calls resolve by the class
     * named, never by overriding.
     */
    static class BaseLog {
        public static void print(String tag, String msg) {
            // Do Nothing
        }

        public static void print(String tag, String msg, Throwable tr) {
            // Do Nothing
        }

        public static void alwaysPrint(String tag, String msg) {
            // Do Nothing
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            // Do Nothing
        }
    }

    /**
     * Info level log.
     */
    public static class i extends BaseLog {
        public static void print(String tag, String msg) {
            // Passing a null Throwable logs just the message.
            LogUtil.i.print(tag, msg, null);
        }

        public static void print(String tag, String msg, Throwable tr) {
            if (LogUtil.isLoggable(tag)) {
                Log.i(tag, msg, tr);
            }
        }

        public static void alwaysPrint(String tag, String msg) {
            LogUtil.i.alwaysPrint(tag, msg, null);
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * Debug log; written at info level.
     */
    public static class d extends BaseLog {
        public static void print(String tag, String msg) {
            LogUtil.d.print(tag, msg, null);
        }

        public static void print(String tag, String msg, Throwable tr) {
            if (LogUtil.isLoggable(tag)) {
                // Debug messages go out at info level, so they still show when the debug level is
                // filtered.
                Log.i(tag, msg, tr);
            }
        }

        public static void alwaysPrint(String tag, String msg) {
            LogUtil.d.alwaysPrint(tag, msg, null);
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * Warning level log.
     */
    public static class w extends BaseLog {
        public static void print(String tag, String msg) {
            LogUtil.w.print(tag, msg, null);
        }

        public static void print(String tag, String msg, Throwable tr) {
            if (LogUtil.isLoggable(tag)) {
                Log.w(tag, msg, tr);
            }
        }

        public static void alwaysPrint(String tag, String msg) {
            LogUtil.w.alwaysPrint(tag, msg, null);
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * Error level log.
     */
    public static class e extends BaseLog {
        public static void print(String tag, String msg) {
            LogUtil.e.print(tag, msg, null);
        }

        public static void print(String tag, String msg, Throwable tr) {
            if (LogUtil.isLoggable(tag)) {
                Log.e(tag, msg, tr);
            }
        }

        public static void alwaysPrint(String tag, String msg) {
            LogUtil.e.alwaysPrint(tag, msg, null);
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Verbose level log.
     */
    public static class v extends BaseLog {
        public static void print(String tag, String msg) {
            // Unqualified calls resolve to this class's own static overloads, same as the
            // qualified form in the other level classes.
            print(tag, msg, null);
        }

        public static void print(String tag, String msg, Throwable tr) {
            if (LogUtil.isLoggable(tag)) {
                Log.v(tag, msg, tr);
            }
        }

        public static void alwaysPrint(String tag, String msg) {
            alwaysPrint(tag, msg, null);
        }

        public static void alwaysPrint(String tag, String msg, Throwable tr) {
            Log.v(tag, msg, tr);
        }
    }
}
