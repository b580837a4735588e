/*
 * Returns true when external storage is mounted, or when it is built in rather than removable,
 * whatever its current state.
 */
package com.alvonix.calendar.util;

import android.os.Environment;

public class StorageUtil2 {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }
}
