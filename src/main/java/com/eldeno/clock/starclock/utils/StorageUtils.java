/*
 * Resolves a named subfolder under the app's own storage.
 */
package com.eldeno.clock.starclock.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * The folder name under the app's external files folder (its internal files folder when there
     * is no external storage), made if missing.
     */
    public static File getExternalDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders, so name may contain several levels.
            dir.mkdirs();
        }
        return dir;
    }
}
