/*
 * Wraps the system DownloadManager in static methods that catch IllegalArgumentException, log it
 * and return a fallback instead: -1 from enqueue, 0 from remove, null from query. One shared
 * DownloadManager is fetched from App.sContext when the class is first loaded, so that context
 * must be set before any method is first called.
 */
package com.alvonix.calendar.module.ad.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alvonix.calendar.App;

/**
 * Wraps DownloadManager calls, logging an IllegalArgumentException instead of throwing it.
 */

public class DownloadManagerHelper {

    private static final String TAG = "DownloadManagerHelper";

    private static DownloadManager sDownloadManager =
            (DownloadManager) App.sContext.getSystemService(Context.DOWNLOAD_SERVICE);

    public static long enqueue(DownloadManager.Request request) {
        // Stays -1 if enqueue throws, so callers must treat -1 as meaning no download was started.
        long downloadId = -1;

        try {
            downloadId = sDownloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "enqueue: exception occurred", e);
        }

        return downloadId;
    }

    public static int remove(long... ids) {
        int result = 0;

        try {
            result = sDownloadManager.remove(ids);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "remove: exception occurred", e);
        }

        return result;
    }

    public static Cursor query(DownloadManager.Query query) {
        // Remains null when the query throws, so callers must null-check before reading rows.
        Cursor cursor = null;

        try {
            cursor = sDownloadManager.query(query);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "query: exception occurred", e);
        }

        return cursor;
    }

}
