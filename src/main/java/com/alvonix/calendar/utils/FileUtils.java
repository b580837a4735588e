/*
 * Reports whether external storage can be used.
 */
package com.alvonix.calendar.utils;

import android.os.Environment;

public class FileUtils {

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // True when storage is mounted, or whenever it is non-removable, whatever its current
        // state.
        return Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable();
    }


}
