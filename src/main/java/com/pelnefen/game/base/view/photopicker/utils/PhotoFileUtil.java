/*
 * Checks that a path is non-empty and names an existing regular file; a directory gives false.
 */
package com.pelnefen.game.base.view.photopicker.utils;

import android.text.TextUtils;

import java.io.File;

public class PhotoFileUtil {

    /** Whether the path names an existing file. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
