/*
 * Static helpers for building resource Uris, hashing text, calendar and countdown arithmetic,
 * alarm-stream volume, storage state, resolving content Uris to paths and copying files. They
 * share no state. The countdown and volume helpers read the application context held in
 * StarClockApplication.sContext, so that field must be set before either is called.
 */
package com.eldeno.clock.starclock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class CommonUtils {

    /**
     * An android.resource Uri naming the resource, e.g. android.resource://PKG/drawable/NAME.
     */
    public static Uri getResourceUri(Context context, int resId) {
        // The Uri is built from the package, type and entry names rather than the numeric id.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resId))
                .appendPath(context.getResources().getResourceTypeName(resId))
                .appendPath(context.getResources().getResourceEntryName(resId))
                .build();
    }

    /**
     * Lower-case hex MD5 of the text, used to name downloaded files after their url.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 gives the same hash for the same text on every device.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff rather than
                // ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // When MD5 or UTF-8 is unavailable, the result is the decimal String.hashCode, which
            // differs in form and length from the hex hash.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * Number of days of a month; month counts from 0 like Calendar.MONTH.
     */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear empties every field, so today's day of month cannot push the month over; a 31st
        // would otherwise roll month 1 into month 2.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The time left until the given moment as the toast text, e.g. "1天2小时3分钟后响铃". A part
     * minute counts as a whole one.
     */
    public static String formatCountdown(long alarmTimeInMillis) {
        Context context = StarClockApplication.sContext;
        long delta = alarmTimeInMillis - System.currentTimeMillis();
        // Adding 59999 before dividing rounds up: 61000 ms left gives 2 minutes, 60000 gives 1,
        // and a time already past gives 0 or less.
        long minutesTotal = (delta + 59999) / 60000;
        if (minutesTotal < 1) {
            return context.getString(R.string.alarm_countdown_soon);
        }
        // For example, 1563 minutes gives 1 day (1563 / 1440), 2 hours (26 % 24) and 3 minutes.
        long days = minutesTotal / (24 * 60);
        long hours = (minutesTotal / 60) % 24;
        long minutes = minutesTotal % 60;
        // Only the largest non-zero unit picks the string; the days form still passes zero hours
        // or minutes.
        if (days > 0) {
            return context.getString(R.string.alarm_countdown_days, days, hours, minutes);
        } else if (hours > 0) {
            return context.getString(R.string.alarm_countdown_hours, hours, minutes);
        }
        return context.getString(R.string.alarm_countdown_minutes, minutes);
    }

    /**
     * Highest volume index of the alarm stream.
     */
    public static int getMaxVolume() {
        AudioManager am = (AudioManager) StarClockApplication.sContext.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file path behind a file or media content Uri; the Uri's path when it has no file.
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column; an exception, an empty cursor or a null value
            // all fall through to the Uri's own path.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.e("CommonUtils", "no path for " + uri);
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early return.
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static String getFileName(Uri uri) {
        return uri.getLastPathSegment();
    }

    /**
     * Copies src over dest; false when either can't be opened or the copy fails.
     */
    public static boolean copyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates dest, so an existing file is replaced, and a failure
            // midway leaves it partly written.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // true is returned only after the loop reaches end of input, and the finally block
            // still closes both streams.
            return true;
        } catch (IOException e) {
            Logger.e("CommonUtils", "copy failed: " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
